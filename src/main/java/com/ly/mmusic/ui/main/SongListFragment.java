/*
 * Detail page that lists the tracks of an album, a playlist, a selection item or a rank list, and
 * plays them on request. initBundle reads the arguments: it picks the mode from the runtime type
 * of the "tracks" bean, or it reads plain strings, and it sets the title and header image.
 * onActivityCreated builds the toolbar and list, then chooses one loading path. Each path that
 * finds track ids ends in getTracks, which fetches the tracks by a comma-joined id list, fills the
 * adapter and loads the header image. The floating button starts playback of the loaded list from
 * a random index.
 */
package com.ly.mmusic.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseAdsFragment;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.SongListBean;
import com.ly.mmusic.bean.soundcloud.AlbumInfoBean;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.manager.AssetManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.network.SoundCloudRequestService;
import com.ly.mmusic.ui.adapter.RemoteMusicAdapter;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.decoration.ListItemDivider;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *  描述：showing the detail of the collection type
 */
public class SongListFragment extends BaseAdsFragment{
    private static final String TAG = "SongListFragment";

    /**
     * title and image come from either argument form; id and type are read only from the string
     * form, and getData overwrites type.
     */
    private String title, image, id, type;
    /**
     * At most one of these is set, by initBundle, and the branch in onActivityCreated checks them
     * in the order album, playlist, selection item, then falls back to getData.
     */
    private PlayListBean.PlayListInfoBean playListInfoBean;
    private AlbumInfoBean searchAlbumBean;
    private SelectionPlaylistBean.SelectionPlaylistInfoItemBean soundCloudGenresBean;

    /**
     * Holds the shown tracks; the floating button hands this same list to PlayListManager.
     */
    private RemoteMusicAdapter mAdapter;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView logo_ImageView;
    private FloatingActionButton fab_play;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.transition.TransitionInflater exists only from API 21, so older devices get no
        // shared-element transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

        // Must run before initHeaderImage and the loading branch below, since both read the fields
        // it sets.
        initBundle();
        final View view = getView();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Shown here and hidden by whichever loading path ends, including the early exits.
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // List rows are separated by an 8dp divider converted to pixels.
        recyclerView.addItemDecoration(new ListItemDivider(SizeUtils.dp2Px(MusicApp.mContext, 8), false));
        mAdapter = new RemoteMusicAdapter(getContext(), R.layout.layout_local_music_item);
        mAdapter.setOnAddFragmentListener(mOnAddFragmentListener);
        recyclerView.setAdapter(mAdapter);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbarLayout);
        logo_ImageView = (ImageView) view.findViewById(R.id.logo_ImageView);
        fab_play = (FloatingActionButton) view.findViewById(R.id.fab_play);
        fab_play.setOnClickListener( v-> {
            // Picks a start index from getRandom over 0 and the current list size, then passes the
            // whole loaded list with that index to PlayListManager.
            final int random = MusicUtils.getRandom(0, mAdapter.getData().size());
            PlayListManager.getInstance().setList(mAdapter.getData(), random).continuePlay();
        });

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back icon forwards to the activity's onBackPressed.
        toolbar.setNavigationOnClickListener(v-> getActivity().onBackPressed());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above the toolbar gets a 24dp top margin inside the collapsing layout.
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, SizeUtils.dp2Px(MusicApp.mContext, 24), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        // Sets the collapsing title before any request starts.
        initHeaderImage();
        if (searchAlbumBean != null) {
            // Albums are loaded by their numeric id through getPlaylist, whose onNext then fetches
            // the tracks.
            getPlaylist(String.valueOf(searchAlbumBean.id));
        } else if (playListInfoBean != null) {
            if (playListInfoBean.tracks != null && playListInfoBean.tracks.size() > 0) {
                // Joins the track ids with a comma only between entries, so ids 11, 22 and 33 give
                // "11,22,33" with no trailing comma.
                StringBuilder stringBuilder = new StringBuilder();
                final int size = playListInfoBean.tracks.size();
                for (int i = 0; i < size; i++) {
                    stringBuilder.append(playListInfoBean.tracks.get(i).id);
                    if (i < size - 1) {
                        stringBuilder.append(",");
                    }
                }

                getTracks(stringBuilder.toString());
            } else {
                // A playlist that came without tracks is fetched by its id first; getPlaylist then
                // calls getTracks.
                getPlaylist(playListInfoBean.id);
            }
        } else if (soundCloudGenresBean != null) {
            // A selection item with null tracks starts no request, so the progress bar hides
            // at once.
            if (soundCloudGenresBean.tracks != null) {
                // An empty but non-null track list yields an empty string, and getTracks then only
                // hides the progress bar.
                StringBuilder stringBuilder = new StringBuilder();
                final int size = soundCloudGenresBean.tracks.size();
                for (int i = 0; i < size; i++) {
                    stringBuilder.append(soundCloudGenresBean.tracks.get(i).id);
                    if (i < size - 1) {
                        stringBuilder.append(",");
                    }
                }

                getTracks(stringBuilder.toString());
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // With no bean in the arguments, the list is read through AssetManager using the id
            // string argument.
            getData();
        }
    }

    private void initBundle() {
        // If there are no arguments, every field stays null and the getData path runs.
        final Bundle arguments = getArguments();
        if(arguments != null) {
            // A bean under the "tracks" key takes precedence; the plain string arguments are read
            // only when it is absent.
            final Serializable tracks = arguments.getSerializable("tracks");
            if (tracks != null) {
                if (tracks instanceof AlbumInfoBean) {
                    searchAlbumBean = (AlbumInfoBean) tracks;
                    // Album title order: label_name if non-empty, else the user's full_name, else
                    // "NONE".
                    if(searchAlbumBean.label_name != null && searchAlbumBean.label_name.length() > 0) {
                        title = searchAlbumBean.label_name;
                    } else if (searchAlbumBean.user != null && searchAlbumBean.user.full_name != null) {
                        title = searchAlbumBean.user.full_name;
                    } else {
                        title = "NONE";
                    }
                    image = searchAlbumBean.artwork_url;
                }
                if (tracks instanceof PlayListBean.PlayListInfoBean) {
                    playListInfoBean = (PlayListBean.PlayListInfoBean) tracks;
                    // The playlist image is set only when the track list is non-empty, falling
                    // back to calculated_artwork_url when artwork_url is empty; otherwise image
                    // stays null.
                    if (playListInfoBean.tracks != null && playListInfoBean.tracks.size() > 0) {
                        image = playListInfoBean.artwork_url;
                        if(TextUtils.isEmpty(image)) {
                            image = playListInfoBean.calculated_artwork_url;
                        }
                    }
                    if (playListInfoBean.title != null) {
                        title = playListInfoBean.title;
                    } else {
                        title = "NONE";
                    }
                }
                if (tracks instanceof SelectionPlaylistBean.SelectionPlaylistInfoItemBean) {
                    soundCloudGenresBean = (SelectionPlaylistBean.SelectionPlaylistInfoItemBean) tracks;
                    // Title and image are copied as they are and may be null.
                    title = soundCloudGenresBean.title;
                    image = soundCloudGenresBean.calculated_artwork_url;
                }
            } else {
                title = arguments.getString("title");
                image = arguments.getString("image");
                id = arguments.getString("id");
                type = arguments.getString("type");
            }
        }
    }

    private void initHeaderImage() {
        // A null image becomes an empty string, so getTracks hands ImageLoaderManager a non-null
        // value.
        if (image == null) {
            image = "";
        }
        mCollapsingToolbarLayout.setTitle(title);
    }

    private void getData() {
        // type is forced to "rank" whatever the argument held, so an id of "5" gives the url
        // "rank/rank_5.json".
        type = "rank";
        final String url = type + "/" + type + "_" + id + ".json";
        L.d(TAG, " url : " + url);
        AssetManager.getInstance().getSongList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SongListBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(SongListBean songListBean) {
                        L.d(TAG, " songListBean : " + songListBean);
                        final StringBuilder stringBuilder = new StringBuilder();
                        // The path of each list entry is joined with commas and sent to getTracks
                        // as its id list.
                        final int size = songListBean.data.list.size();
                        for(int i = 0; i < size; i++) {
                            stringBuilder.append(songListBean.data.list.get(i).path);
                            if(i < size - 1) {
                                stringBuilder.append(",");
                            }
                        }
                        getTracks(stringBuilder.toString());
                        // This hides the progress bar while the track request is still running.
                        // getTracks hides it again when that request ends.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error the list simply stays empty.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The id parameter hides the id field; callers pass an album id or a playlist id.
     */
    private void getPlaylist(String id) {
        SoundCloudRequestService.createSoundCloudV2Service()
                .getPlaylists(id)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayListBean.PlayListInfoBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PlayListBean.PlayListInfoBean playListInfoBean) {
                        // A null playlist or an empty track list starts no further request, and
                        // the progress bar hides at once.
                        if (playListInfoBean != null && playListInfoBean.tracks != null && playListInfoBean.tracks.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            final int size = playListInfoBean.tracks.size();
                            for (int i = 0; i < size; i++) {
                                stringBuilder.append(playListInfoBean.tracks.get(i).id);
                                if (i < size - 1) {
                                    stringBuilder.append(",");
                                }
                            }

                            getTracks(stringBuilder.toString());
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     *  描述：检索当前歌单中播放track所对应的歌曲列表信息
     */
    private void getTracks(String id) {
        // An empty id list skips the request and only hides the progress bar.
        if (!TextUtils.isEmpty(id)) {
            // One request fetches all tracks named in the comma-separated list.
            SoundCloudRequestService.createSoundCloudV2Service()
                    .getTracks(id)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MusicInfoBean>>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(List<MusicInfoBean> musicInfoBeans) {
                            L.d(TAG, " onNext  : " + musicInfoBeans);
                            // A null result leaves the adapter unchanged but still hides the
                            // progress bar below.
                            if (musicInfoBeans != null) {
                                for(int i = 0; i < musicInfoBeans.size(); i++) {
                                    final MusicInfoBean musicInfoBean = musicInfoBeans.get(i);
                                    // singer is overwritten only when both the user and the
                                    // username exist.
                                    if(musicInfoBean.user != null && musicInfoBean.user.username != null) {
                                        musicInfoBean.singer = musicInfoBean.user.username;
                                    }
                                    // Each track's play path is its uri with "/stream" appended.
                                    musicInfoBean.path = musicInfoBean.uri + "/stream";
                                }
                                L.d(TAG, " musicInfoBeans size : " + musicInfoBeans.size());
                                mAdapter.setData(musicInfoBeans);
                                // The header image loads only once tracks arrive, using the image
                                // chosen in initBundle and R.mipmap.header.
                                ImageLoaderManager.imageLoader(logo_ImageView, R.mipmap.header, image);
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // On error the list keeps whatever it showed before.
                            progressBar.setVisibility(View.GONE);
                            L.d(TAG, " onError  : " + t.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
