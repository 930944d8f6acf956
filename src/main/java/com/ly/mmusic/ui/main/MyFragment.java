/*
 * Builds the "My" page: six tinted tiles that open other fragments, and four count labels. The
 * favorite, recent-play and playlist counts are read synchronously from MusicDataSourceImpl on
 * creation and refreshed when a matching CountEvent arrives on EventBus. The library count needs
 * storage permission, so it goes through checkPermissionAndThenLoad. The isGetSongCount flag tells
 * that method what to do once permission is held: count local songs at startup, or open the
 * library after a tile click. Registration with EventBus in onActivityCreated is paired with
 * unregistering in onDestroy.
 */
package com.ly.mmusic.ui.main;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.bean.CommonBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.permission.PermissionCallback;
import com.ly.mmusic.permission.PermissionManager;
import com.ly.mmusic.ui.widget.SquareRelativeLayout;
import com.ly.mmusic.util.MusicUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener{

    private SquareRelativeLayout library_view;
    private SquareRelativeLayout playlist_view;
    private SquareRelativeLayout favorite_view;
    private SquareRelativeLayout play_ranking_view;
    private SquareRelativeLayout recent_play_view;
    private SquareRelativeLayout recent_add_view;

    private TextView library_count_TextView;
    private TextView favorite_count_TextView;
    private TextView recent_play_count_TextView;
    private TextView playlist_count_TextView;

    /**
     * true means the permission flow ends by counting songs; false means it opens MY_LIBRARY. It
     * is set before every call to checkPermissionAndThenLoad.
     */
    private boolean isGetSongCount = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my,container,false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        View root = getView();
        ImageView library_ImageView = root.findViewById(R.id.library_ImageView);
        ImageView playlist_ImageView = root.findViewById(R.id.playlist_ImageView);
        ImageView favorite_ImageView = root.findViewById(R.id.favorite_ImageView);
        ImageView recent_play_ImageView = root.findViewById(R.id.recent_play_ImageView);
        ImageView recent_add_ImageView= root.findViewById(R.id.recent_add_ImageView);
        ImageView play_ranking_ImageView = root.findViewById(R.id.play_ranking_ImageView);

        // Each icon is recolored to colorPrimary before the tiles get their listeners.
        changeImageColor(library_ImageView);
        changeImageColor(playlist_ImageView);
        changeImageColor(favorite_ImageView);
        changeImageColor(recent_play_ImageView);
        changeImageColor(recent_add_ImageView);
        changeImageColor(play_ranking_ImageView);

        library_view = root.findViewById(R.id.library_view);
        playlist_view = root.findViewById(R.id.playlist_view);
        favorite_view = root.findViewById(R.id.favorite_view);
        recent_play_view = root.findViewById(R.id.recent_play_view);
        recent_add_view = root.findViewById(R.id.recent_add_view);
        play_ranking_view = root.findViewById(R.id.play_ranking_view);

        library_count_TextView = root.findViewById(R.id.library_count_TextView);
        favorite_count_TextView = root.findViewById(R.id.favorite_count_TextView);
        recent_play_count_TextView = root.findViewById(R.id.recent_play_count_TextView);
        playlist_count_TextView = root.findViewById(R.id.playlist_count_TextView);

        library_view.setOnClickListener(this);
        playlist_view.setOnClickListener(this);
        favorite_view.setOnClickListener(this);
        recent_play_view.setOnClickListener(this);
        recent_add_view.setOnClickListener(this);
        play_ranking_view.setOnClickListener(this);
        // Reset to true because a library tile click may have left it false.
        isGetSongCount = true;
        checkPermissionAndThenLoad();
        getFavoriteCount();
        getRecentPlayCount();
        getPlayListCount();
    }

    private void changeImageColor(ImageView imageView){
        // Wraps the icon through MusicUtils.tintDrawable with a single-color ColorStateList; needs
        // an attached context.
        Drawable drawable = MusicUtils.tintDrawable(imageView.getDrawable(), ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary)));
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.library_view:
                // The library tile goes through the permission check with the flag false, so a
                // granted permission opens MY_LIBRARY instead of counting.
                isGetSongCount = false;
                checkPermissionAndThenLoad();
                break;
            case R.id.playlist_view:
                mOnAddFragmentListener.onAddFragment(FragmentConstants.PLAY_LIST, "", v);
                break;
            case R.id.favorite_view:
                // CommonBean carries the sub-fragment constant and title; favorites and recent
                // play both open the shared COMMON_FRAGMENT with different beans.
                CommonBean commonBean = new CommonBean(FragmentConstants.CommonFragmentConstants.FAVORITE_FRAGMENT, "Favorite");
                mOnAddFragmentListener.onAddFragment(FragmentConstants.COMMON_FRAGMENT, commonBean, v);
                break;
            case R.id.recent_play_view:
                commonBean = new CommonBean(FragmentConstants.CommonFragmentConstants.RECENT_PLAY_FRAGMENT, "Recent Play");
                mOnAddFragmentListener.onAddFragment(FragmentConstants.COMMON_FRAGMENT, commonBean, v);
                break;
        }
    }

    private void getFavoriteCount() {
        // Synchronous read, formatted for the label by MusicUtils.getSongs; getRecentPlayCount and
        // getPlayListCount below work the same way.
        long count = MusicDataSourceImpl.getInstance(MusicApp.mContext).getFavoriteCount();
        favorite_count_TextView.setText(MusicUtils.getSongs(count));
    }

    private void getSongCount(){
        // Subscribes to the local song list and shows its size; an exception thrown while
        // subscribing is only printed and leaves the label unchanged.
        try {
            LocalSongsDataSourceImpl.getInstance().getSongs().subscribe(new Consumer<List<MusicInfoBean>>() {
                @Override
                public void accept(List<MusicInfoBean> musicInfoBeans) {
                    library_count_TextView.setText(MusicUtils.getSongs(musicInfoBeans.size()));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getRecentPlayCount(){
        long count = MusicDataSourceImpl.getInstance(MusicApp.mContext).getRecentPlayCount();
        recent_play_count_TextView.setText(MusicUtils.getSongs(count));
    }

    private void getPlayListCount(){
        long count = MusicDataSourceImpl.getInstance(MusicApp.mContext).getPlayListCount();
        playlist_count_TextView.setText(MusicUtils.getSongs(count));
    }

    /**
     * Three branches: with permission, act on isGetSongCount. If a rationale should be shown, show
     * an indefinite Snackbar whose OK action requests permission. Otherwise, request it directly.
     * Requests are made only on JELLY_BEAN or later, and the result arrives in
     * permissionReadstorageCallback.
     */
    private void checkPermissionAndThenLoad() {
        if (PermissionManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if(isGetSongCount) {
                getSongCount();
            }else {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.MY_LIBRARY, "", null);
            }
        } else if (PermissionManager.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(getView(), "Listener will need to read external storage to display songs on your device.", Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                PermissionManager.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, permissionReadstorageCallback);
                            }
                        }
                    }).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PermissionManager.askForPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, permissionReadstorageCallback);
            }
        }
    }

    /**
     * When granted, the counting path re-enters checkPermissionAndThenLoad, which now passes the
     * check, and the library path opens MY_LIBRARY directly; a refusal leaves the labels as they
     * are.
     */
    private final PermissionCallback permissionReadstorageCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            if(isGetSongCount) {
                checkPermissionAndThenLoad();
            }else {
                mOnAddFragmentListener.onAddFragment(FragmentConstants.MY_LIBRARY, "", null);
            }
        }

        @Override
        public void permissionRefused() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountEvent event) {
        if (event == CountEvent.FAVORITE_COUNT) {
            getFavoriteCount();
        } if (event == CountEvent.RECENTPLAY_COUNT) {
            getRecentPlayCount();
        } if (event == CountEvent.PLAYLIST_COUNT) {
            getPlayListCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
