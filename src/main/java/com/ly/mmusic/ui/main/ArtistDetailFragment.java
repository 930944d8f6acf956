/*
 * Shows one artist's detail screen: a collapsing toolbar titled with the "artistId" argument, a
 * header image, and one list adapter that gets both the artist's albums and the artist's songs.
 * onActivityCreated wires the views, then starts two local-data queries keyed by that same string.
 * Albums go to setAlbumData and songs to setData, and the first song's album art then fills the
 * header. The floating button and the shuffle view start random play over the adapter's songs,
 * tapped albums open an album detail fragment, and music events re-mark the playing song and
 * redraw the list.
 */
package com.ly.mmusic.ui.main;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.DividerItemDecoration;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.AlbumDetailAdapter;
import com.ly.mmusic.util.MusicUtils;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ArtistDetailFragment extends EventBusFragment
        implements OnItemClickListener, View.OnClickListener {
    private ImageView logo_ImageView;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private FloatingActionButton fab_play;
    private RecyclerView artistRecyclerView;
    /**
     * Holds two data sets: album data, which item clicks index into, and song data, which random
     * play and music events use. It is created in onActivityCreated before either query is
     * subscribed.
     */
    private AlbumDetailAdapter mAdapter;
    private View shuffleView;
    private View albumView;
    private View adView;
    private RecyclerView albumRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // getArguments() must be non-null here. The one "artistId" string is used three ways: as
        // the toolbar title, as the album query id and as the artist name for the song query.
        String artistId = getArguments().getString("artistId");

        initShuffleView();
        initAlbumView();

        logo_ImageView = (ImageView) view.findViewById(R.id.logo_ImageView);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbarLayout);
        mCollapsingToolbarLayout.setTitle(artistId);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // On API 21 and later the toolbar is pushed down by a 24dp top margin, converted to pixels
        // by SizeUtils.dp2Px. Older versions keep the margins from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams)
                    mToolbar.getLayoutParams();
            params.setMargins(0, SizeUtils.dp2Px(MusicApp.mContext, 24), 0, 0);
            mToolbar.setLayoutParams(params);
        }
        fab_play = (FloatingActionButton) view.findViewById(R.id.fab_play);
        fab_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps a tap from failing before the adapter exists. randomPlay
                // gets whatever song list the song query last set, which is empty or unset until
                // that query delivers.
                if (mAdapter != null) {
                    PlayListManager.getInstance().randomPlay(mAdapter.getData());
                }
            }
        });

        artistRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        artistRecyclerView.setHasFixedSize(true);
        artistRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, true));
        artistRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AlbumDetailAdapter(getContext(), R.layout.layout_list_linear_item);
        mAdapter.addHeaderView(null);
        artistRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Neither query sets a scheduler here, yet both callbacks touch the adapter and image
        // view, so the data source has to deliver on the main thread. The results feed separate
        // adapter setters, so one does not replace the other.
        getAlbumsByArtistId(artistId);
        getSongsByArtistName(artistId);
    }

    private void initShuffleView() {
        shuffleView = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_shuffle, null);

        shuffleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListManager.getInstance().randomPlay(mAdapter.getData());
            }
        });
    }

    private void initAlbumView() {
        albumView = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_horizontal_album_header, null);
        albumRecyclerView = (RecyclerView)
                albumView.findViewById(R.id.horizontalRecyclerView);
    }

    private void getAlbumsByArtistId(final String artistID) {
        LocalSongsDataSourceImpl.getInstance().getAlbumsByArtistId(artistID)
                .subscribe(new Consumer<List<AlbumBean>>() {
                    @Override
                    public void accept(List<AlbumBean> data) throws Exception {
                        mAdapter.setAlbumData(data);
                    }
                });
    }

    /**
     * A non-empty result first marks the currently playing song in the list by its file path, then
     * hands the list to the adapter and loads the header from the first song's album art. An empty
     * result leaves both the list and the header untouched.
     */
    private void getSongsByArtistName(String artistName) {
        LocalSongsDataSourceImpl.getInstance().getSongsByArtistName(artistName)
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> list) throws Exception {
                        if (list.size() > 0) {
                            if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                                MusicUtils.updateList(list, PlayListManager.getInstance().
                                        getPlayingMusicInfo().path);
                            }
                            mAdapter.setData(list);
                            String url = "content://media/external/audio/media/" +
                                    list.get(0).songId + "/albumart";
                            Log.d("Artist", " ArtistDetailFragment url : " + url);
                            Uri uri = Uri.parse(url);
                            ImageLoaderManager.imageLoader(logo_ImageView,
                                    R.mipmap.icon_loading_default, uri);
                        }
                    }
                });
    }

    /**
     * The clicked position indexes the adapter's album data, not its songs. The matching AlbumBean
     * and the clicked view go to the host listener, which is asked to add an ALBUM_DETAIL
     * fragment.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        mOnAddFragmentListener.onAddFragment(FragmentConstants.ALBUM_DETAIL,
                mAdapter.getAlbumData().get(position), itemView);
    }

    @Override
    public void onClick(View v) {
        // The toolbar id triggers back navigation, the same as the navigation icon above. Any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.toolbar:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Re-marks the song whose path matches the event in the adapter's current song list, then
     * redraws every row. The state argument is not consulted.
     */
    @Override
    public void onMusicEvent(MusicInfoBean musicInfoBean, int state) {
        List<MusicInfoBean> currentList = mAdapter.getData();
        MusicUtils.updateList(currentList, musicInfoBean.path);
        mAdapter.notifyDataSetChanged();
    }
}
