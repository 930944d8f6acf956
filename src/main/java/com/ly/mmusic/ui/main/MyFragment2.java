/*
 * Builds the "my music" page: a list of playlists framed by a header with three count tiles and a
 * footer that opens the create-playlist dialog. onActivityCreated wires the adapter, then fills
 * the tiles and the list. Later refreshes arrive as CountEvent posts on the default EventBus, and
 * each one runs only the matching query. The isGetSongCount flag is shared by the library tile,
 * checkPermissionAndThenLoad and the permission callback: true means count local songs, false
 * means open the library page once storage access is granted.
 */
package com.ly.mmusic.ui.main;

import android.Manifest;
import android.content.res.ColorStateList;
import android.music.com.mta.MTAManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.CommonBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.DownloadDBHelper;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.listener.OnItemClickListener;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.permission.PermissionCallback;
import com.ly.mmusic.permission.PermissionManager;
import com.ly.mmusic.ui.adapter.Playlist2Adapter;
import com.ly.mmusic.ui.dialog.CreatePlaylistDialog;
import com.ly.mmusic.ui.widget.MyLinearLayoutManager;
import com.ly.mmusic.ui.widget.SquareRelativeLayout;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment2 extends BaseFragment implements View.OnClickListener, OnItemClickListener {
    private RecyclerView mRecyclerView;
    private Playlist2Adapter mPlayListAdapter;
    private View headerView, footerView;
    private SquareRelativeLayout library_view, favorite_view, recent_play_view;
    private TextView library_count_TextView, favorite_count_TextView, recent_play_count_TextView;

    /**
     * When true, a granted storage permission leads to counting songs; the library tile sets it
     * false so the same check opens the library page instead.
     */
    private boolean isGetSongCount = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so CountEvent posts reach onMessageEvent
        // only between those two points.
        EventBus.getDefault().register(this);
        View view = getView();
        // The header and footer fields must be inflated before addHeaderView and addFooterView
        // below receive them.
        initHeaderView();
        initFooterView();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mPlayListAdapter = new Playlist2Adapter(getContext(), R.layout.item_play_list);
        mPlayListAdapter.addHeaderView(headerView);
        mPlayListAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(mPlayListAdapter);
        mPlayListAdapter.setOnItemClickListener(this);
        // Reset to true so the permission check below loads the song count rather than navigating.
        isGetSongCount = true;
        checkPermissionAndThenLoad();
        // The favorite and recent-play counts are read synchronously, while the song count and
        // playlist names come from reactive queries.
        getFavoriteCount();
        getRecentPlayCount();
        checkPermissionAndThenLoad();
        getData();
    }

    private void initHeaderView() {
        this.headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist_top, null);
        ImageView library_ImageView = headerView.findViewById(R.id.library_ImageView);
        ImageView favorite_ImageView = headerView.findViewById(R.id.favorite_ImageView);
        ImageView recent_play_ImageView = headerView.findViewById(R.id.recent_play_ImageView);
        // Each header icon is tinted with colorPrimary through changeImageColor.
        changeImageColor(library_ImageView);
        changeImageColor(favorite_ImageView);
        changeImageColor(recent_play_ImageView);

        this.library_view = headerView.findViewById(R.id.library_view);
        this.favorite_view = headerView.findViewById(R.id.favorite_view);
        this.recent_play_view = headerView.findViewById(R.id.recent_play_view);
        this.library_count_TextView = headerView.findViewById(R.id.library_count_TextView);
        this.favorite_count_TextView = headerView.findViewById(R.id.favorite_count_TextView);
        this.recent_play_count_TextView = headerView.findViewById(R.id.recent_play_count_TextView);
        // All three tiles share this fragment's onClick, which dispatches on view id.
        library_view.setOnClickListener(this);
        favorite_view.setOnClickListener(this);
        recent_play_view.setOnClickListener(this);
    }

    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist_bottom, null);
        ImageView logo_ImageView = footerView.findViewById(R.id.logo_ImageView);
        changeImageColor(logo_ImageView);
        // A tap anywhere in the footer shows CreatePlaylistDialog in the child fragment manager
        // under the tag "create_playlist".
        footerView.setOnClickListener(v -> CreatePlaylistDialog.newInstance().show(getChildFragmentManager(), "create_playlist"));
    }

    /**
     * Replaces the image with a tinted version of its current drawable, using colorPrimary as a
     * single-color state list, so the ImageView must already hold a drawable.
     */
    private void changeImageColor(ImageView imageView) {
        imageView.setImageDrawable(MusicUtils.tintDrawable(imageView.getDrawable(), ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary))));
    }


    /**
     * Loads all playlist titles and hands them to the adapter. No scheduler is set here, so the
     * consumer runs on whatever thread getAllPlayListName emits on. getPlayList also calls this on
     * PLAYLIST_COUNT events.
     */
    private void getData() {
        MusicDataSourceImpl
                .getInstance(MusicApp.mContext)
                .getAllPlayListName()
                .subscribe(new Consumer<List<PlayListTitleBean>>() {
                    @Override
                    public void accept(List<PlayListTitleBean> list) {
                        Log.d("MyFragment2", " lise size : " + list.size());
                        mPlayListAdapter.setData(list);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The library tile goes through the permission check. The favorite and recent-play tiles
        // open the common fragment with a CommonBean naming which list to show. Each branch also
        // records a custom event through MTAManager.
        switch (v.getId()) {
            case R.id.library_view:
                // Switching the flag makes checkPermissionAndThenLoad navigate to MY_LIBRARY
                // instead of counting songs.
                isGetSongCount = false;
                checkPermissionAndThenLoad();
                MTAManager.getInstance().trackCustomKVEvent(getContext(), "go_to_my_library");
                break;
            case R.id.favorite_view:
                CommonBean commonBean = new CommonBean(FragmentConstants.CommonFragmentConstants.FAVORITE_FRAGMENT, "Favorite");
                // The clicked tile is passed along as the view argument.
                mOnAddFragmentListener.onAddFragment(FragmentConstants.COMMON_FRAGMENT, commonBean, v);
                MTAManager.getInstance().trackCustomKVEvent(getContext(), "go_to_favorite");
                break;
            case R.id.recent_play_view:
                CommonBean commonBean2 = new CommonBean(FragmentConstants.CommonFragmentConstants.RECENT_PLAY_FRAGMENT, "Recent Play");
                mOnAddFragmentListener.onAddFragment(FragmentConstants.COMMON_FRAGMENT, commonBean2, v);
                MTAManager.getInstance().trackCustomKVEvent(getContext(), "go_to_recent_play");
                break;
        }
    }

    /**
     * There are three outcomes. With READ_EXTERNAL_STORAGE granted, it counts songs or opens the
     * library depending on isGetSongCount. If a rationale should be shown, an indefinite Snackbar
     * appears and its OK action requests the permission. Otherwise the permission is requested at
     * once. Requests are made only on Jelly Bean and later, and their result goes to
     * permissionReadstorageCallback.
     */
    private void checkPermissionAndThenLoad() {
        if (PermissionManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (isGetSongCount) {
                getSongCount();
            } else {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.MY_LIBRARY, "", null);
            }
        } else if (PermissionManager.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(getView(), "Listener will need to read external storage to display songs on your device.", Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, view -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    PermissionManager.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, permissionReadstorageCallback);
                }
            }).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PermissionManager.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, permissionReadstorageCallback);
            }
        }
    }

    /**
     * Each CountEvent refreshes only its own part.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountEvent event) {
        // Delivery is on the main thread because the count methods set TextView text directly.
        if (event == CountEvent.FAVORITE_COUNT) {
            getFavoriteCount();
        }
        if (event == CountEvent.SONG_COUNT) {
            getSongCount();
        }
        if (event == CountEvent.RECENTPLAY_COUNT) {
            getRecentPlayCount();
        }
        if (event == CountEvent.PLAYLIST_COUNT) {
            getPlayList();
        }
    }

    /**
     * Reads the favorite count synchronously on the calling thread, then formats it with
     * MusicUtils.getSongs for the favorite tile.
     */
    private void getFavoriteCount() {
        long sum = MusicDataSourceImpl.getInstance(MusicApp.mContext).getFavoriteCount();
        String songs = MusicUtils.getSongs(sum);
        favorite_count_TextView.setText(songs);
    }

    /**
     * Counts local songs plus downloaded songs. The local query runs on the io scheduler, the map
     * adds the size of DownloadDBHelper's list, and the sum is shown on the main thread. For
     * example, 120 local songs and 5 downloads show the getSongs text for 125.
     */
    private void getSongCount() {
        // The catch covers only exceptions thrown while the chain is built. Errors emitted later
        // by either query do not reach it; the error consumer takes them.
        try {
            LocalSongsDataSourceImpl.getInstance().getSongs()
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<MusicInfoBean>, Integer>() {
                        @Override
                        public Integer apply(List<MusicInfoBean> musicInfoBeans) throws Exception {
                            List<MusicInfoBean> musics = DownloadDBHelper.getInstance().getMusics();
                            // A null download list counts as zero, so only the local songs are
                            // counted.
                            return musicInfoBeans.size() + (musics == null ? 0 : musics.size());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer ->
                            library_count_TextView.setText(MusicUtils.getSongs(integer)), Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same synchronous pattern as getFavoriteCount, for the recent-play tile.
     */
    private void getRecentPlayCount() {
        long recentPlayCount = MusicDataSourceImpl.getInstance(MusicApp.mContext).getRecentPlayCount();
        recent_play_count_TextView.setText(MusicUtils.getSongs(recentPlayCount));
    }


    /**
     * A playlist refresh simply reloads all titles through getData.
     */
    private void getPlayList() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after a permission request. On a grant with isGetSongCount true, it reruns the check,
     * which now passes and counts songs; otherwise it opens the library page. A refusal does
     * nothing.
     */
    private final PermissionCallback permissionReadstorageCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            if (isGetSongCount) {
                checkPermissionAndThenLoad();
            } else {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.MY_LIBRARY, "", null);
            }
        }

        @Override
        public void permissionRefused() {
        }
    };

    @Override
    public void onItemClick(View v, int position) {
        // Passes the item at that position in the adapter's data list to the PLAYlIST page,
        // together with the clicked view.
        mOnAddFragmentListener.onAddFragment(FragmentConstants.PLAYlIST, mPlayListAdapter.getData().get(position), v);
    }
}
