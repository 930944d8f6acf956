/*
 * Runs the mini player bar: the current song's title, singer and round cover, a progress view, and
 * play/pause, next and playlist buttons. onActivityCreated binds the views and sets the play icon
 * from ServiceManager's status. It then restores the last song saved in preferences and, once
 * storage permission is granted, loads local songs into PlayListManager, paused at that song.
 * After that, callbacks drive the bar: onProgress moves the progress view, onMusicEvent shows the
 * new song, and the EventBus handler onMusicStatus swaps icons, shows a spinner while a song
 * starts, and hides the controls when the status is NONE.
 */
package com.ly.mmusic.ui.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.MusicManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.permission.PermissionCallback;
import com.ly.mmusic.permission.PermissionManager;
import com.ly.mmusic.ui.widget.MusicProgressView;
import com.ly.mmusic.ui.widget.PlaylistPopupWindow;
import com.ly.mmusic.util.GsonUtils;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.PreferencesUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能说明：控制页面,有播放暂停下一首控制，还有进度条、播放歌曲名、专辑、封面
 */
public class ControlFragment extends ProgressFragment implements View.OnClickListener {

    /**
     * The view fields stay null until onActivityCreated binds them, which is why the update and
     * show/hide methods check them before use.
     */
    private ImageView play_list_imageView;
    private MusicProgressView mMusicProgressView;
    private ImageView play_imageView;
    private ImageView skip_next_imageView;
    private ImageView logo_ImageView;
    private TextView title_TextView;
    private TextView singer_TextView;
    private TextView app_name_TextView;
    private ProgressBar progressBar;

    /**
     * The song restored from preferences in initData. loadLocalSongs uses it to choose the start
     * index, or prepends it when no local song has the same path.
     */
    private MusicInfoBean musicInfoBean;

    /**
     * Returns a new fragment on every call; no instance is shared.
     */
    public static ControlFragment getInstance() {
        return new ControlFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_player_controller, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is not null here because onCreateView has already returned the inflated layout.
        View view = getView();
        mMusicProgressView = view.findViewById(R.id.music_progress);
        skip_next_imageView = view.findViewById(R.id.skip_next_imageView);
        logo_ImageView = view.findViewById(R.id.logo_ImageView);
        title_TextView = view.findViewById(R.id.title_TextView);
        singer_TextView = view.findViewById(R.id.singer_TextView);

        play_list_imageView = view.findViewById(R.id.play_list_imageView);
        play_imageView = view.findViewById(R.id.play_imageView);
        app_name_TextView = view.findViewById(R.id.app_name_TextView);
        progressBar = view.findViewById(R.id.progressBar);
        RelativeLayout root_RelativeLayout = view.findViewById(R.id.root_RelativeLayout);
        play_list_imageView.setOnClickListener(this);
        play_imageView.setOnClickListener(this);
        skip_next_imageView.setOnClickListener(this);
        // A tap anywhere on the bar outside the buttons goes through onClick and opens the full
        // player.
        root_RelativeLayout.setOnClickListener(this);

        // The icon shows the action a tap will take: the pause icon while playing, the play icon
        // in any other status.
        if (ServiceManager.getInstance().getStatus() == PlayStatus.PLAY) {
            play_imageView.setImageResource(R.drawable.play_rdi_btn_pause);
        } else {
            play_imageView.setImageResource(R.drawable.play_rdi_btn_play);
        }
        // This must run after binding, since initData writes to app_name_TextView and calls
        // onMusicEvent.
        initData();
    }

    /**
     * When no song JSON is saved, nothing is restored and local songs are not loaded here; the
     * play button loads them later. When the JSON does not parse to a bean, the app name label
     * stays visible and onMusicEvent does nothing.
     */
    private void initData() {
        String musicJosn = PreferencesUtility.getInstance(MusicApp.mContext).getMusicJosn();
        if (musicJosn != null) {
            musicInfoBean = GsonUtils.getObject(musicJosn, MusicInfoBean.class);
            if (musicInfoBean != null) {
                app_name_TextView.setVisibility(View.INVISIBLE);
            } else {
                app_name_TextView.setVisibility(View.VISIBLE);
            }
            // The type argument is 0; onMusicEvent does not read it.
            onMusicEvent(musicInfoBean, 0);
            checkPermissionAndThenLoad();
        }
    }

    /**
     * The list is set paused, so nothing starts playing on its own. If the restored song's path
     * equals the path of entry i, for example entry 3, the call is setList(list, 3). If no entry
     * matches, the restored song is inserted at index 0 and the list starts there. With no
     * restored song, the list is used as given. No schedulers are applied, so accept runs on
     * whatever thread getSongs emits on.
     */
    private void loadLocalSongs() {
        LocalSongsDataSourceImpl.getInstance().getSongs().subscribe(new Consumer<List<MusicInfoBean>>() {
            @Override
            public void accept(List<MusicInfoBean> musicInfoBeans) {
                if (musicInfoBean != null) {
                    for (int i = 0; i < musicInfoBeans.size(); i++) {
                        // Paths that are null on either side never match, so those entries are
                        // skipped.
                        if (musicInfoBean.path != null && musicInfoBeans.get(i).path != null) {
                            if (musicInfoBeans.get(i).path.equals(musicInfoBean.path)) {
                                PlayListManager.getInstance().setList(musicInfoBeans, i).pause();
                                return;
                            }
                        }
                    }
                    // This adds to the list getSongs delivered, so that list must accept add.
                    musicInfoBeans.add(0, musicInfoBean);
                }
                PlayListManager.getInstance().setList(musicInfoBeans).pause();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_list_imageView: {
                PlaylistPopupWindow popupWindow = new PlaylistPopupWindow(getContext());
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.play_imageView: {
                // With nothing in the playlist, play is not called. The tap runs the permission
                // check, which loads local songs paused, and a second tap then plays.
                if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                    ServiceManager.getInstance().play();
                } else {
                    checkPermissionAndThenLoad();
                }
            }
            break;
            case R.id.skip_next_imageView:
                ServiceManager.getInstance().next();
                break;
            case R.id.root_RelativeLayout:
                if (PlayListManager.getInstance().getPlayingMusicInfo() != null) {
                    // With no song in the playlist the tap does nothing, so the player screen
                    // never opens empty.
                    getActivity().startActivity(new Intent(getActivity(), MusicPlayerActivity.class));
                }
                break;
        }
    }

    /**
     * Loads songs through MusicManager on the io thread, delivers them on the main thread,
     * replaces the playlist with them and starts playing at once.
     */
    private void getLocalMusic() {
        MusicManager.getInstance().getLocalMusic()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<MusicInfoBean>>() {
                    @Override
                    public void accept(List<MusicInfoBean> musicBeans) {
                        PlayListManager.getInstance().setList(musicBeans).play();
                    }
                });
    }

    @Override
    public void onProgress(long progress, long duration) {
        if (mMusicProgressView != null) {
            mMusicProgressView.setProgress(progress, duration);
        }
    }

    @Override
    public void onMusicEvent(MusicInfoBean bean, int type) {
        // A null bean, as from a failed restore in initData, leaves the bar unchanged.
        if (bean != null) {
            if (title_TextView != null && bean.title != null) {
                title_TextView.setText(bean.title);
            }
            // When the singer is null the text is cleared, so the previous song's singer does not
            // stay on screen.
            if (singer_TextView != null && bean.singer != null) {
                singer_TextView.setText(bean.singer);
            } else {
                singer_TextView.setText("");
            }
            // A null artwork URL leaves the previous cover in place.
            if (logo_ImageView != null && bean.artwork_url != null) {
                //设置成圆形
                ImageLoaderManager.imageLoaderCircle(logo_ImageView, R.drawable.circle_logo, bean.artwork_url);
            }
            if (mMusicProgressView != null) {
                // The progress is cleared so the new song starts from zero until the next
                // onProgress.
                mMusicProgressView.reset();
            }
            app_name_TextView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Delivered on the main thread so the views can be changed directly. START shows the spinner
     * and removes the play button's listener, so taps are ignored until DISMISS, PAUSE or PLAY
     * puts the listener back. Every status except NONE ends by showing the controls, START
     * included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatus(PlayStatus status) {
        L.d(ControlFragment.class.getSimpleName(), " status : " + status);
        if (status == PlayStatus.START) {
            progressBar.setVisibility(View.VISIBLE);
            play_imageView.setOnClickListener(null);
        }
        if (status == PlayStatus.DISMISS) {
            play_imageView.setImageResource(R.drawable.play_rdi_btn_play);
            progressBar.setVisibility(View.GONE);
            play_imageView.setOnClickListener(this);
        }
        if (status == PlayStatus.PAUSE) {
            play_imageView.setImageResource(R.drawable.play_rdi_btn_play);
            progressBar.setVisibility(View.GONE);
            play_imageView.setOnClickListener(this);
        }
        if (status == PlayStatus.PLAY) {
            play_imageView.setImageResource(R.drawable.play_rdi_btn_pause);
            progressBar.setVisibility(View.GONE);
            play_imageView.setOnClickListener(this);
        }
        if (status == PlayStatus.NONE) {
            hideControlView();
        } else {
            showControlView();
        }
    }

    /**
     * There are three paths: with permission, songs load at once; when a rationale is due, an
     * indefinite snackbar asks first and its OK button makes the request; otherwise the request is
     * made directly. Requests are made only on JELLY_BEAN or later, and the answer comes to
     * permissionReadstorageCallback.
     */
    private void checkPermissionAndThenLoad() {
        if (PermissionManager.checkPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            //已有读取存储权限，直接加载本地歌曲
            loadLocalSongs();
        } else if (PermissionManager.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
            Snackbar snackbar = Snackbar.make(getView(), "FreeMusic will need to read external storage to display songs on your device.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        PermissionManager.askForPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE", permissionReadstorageCallback);
                    }
                }
            }).show();

        } else {
            // No rationale needed: request the storage permission directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                PermissionManager.askForPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE", permissionReadstorageCallback);
            }
        }
    }

    /**
     * A grant loads the local songs. A refusal does nothing, so the next tap on play runs the
     * check again.
     */
    private final PermissionCallback permissionReadstorageCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            loadLocalSongs();
        }

        @Override
        public void permissionRefused() {
        }
    };

    /**
     * Only the round default logo and the app name stay visible, and the spinner is removed as
     * well.
     */
    private void hideControlView() {
        if (play_list_imageView != null) {
            play_list_imageView.setVisibility(View.INVISIBLE);
        }
        if (play_imageView != null) {
            play_imageView.setVisibility(View.INVISIBLE);
        }
        if (skip_next_imageView != null) {
            skip_next_imageView.setVisibility(View.INVISIBLE);
        }
        if (mMusicProgressView != null) {
            mMusicProgressView.setVisibility(View.INVISIBLE);
        }
        if (title_TextView != null) {
            title_TextView.setVisibility(View.INVISIBLE);
        }
        if (singer_TextView != null) {
            singer_TextView.setVisibility(View.INVISIBLE);
        }
        if (app_name_TextView != null) {
            app_name_TextView.setVisibility(View.VISIBLE);
        }
        if (logo_ImageView != null) {
            //设置成圆形
            ImageLoaderManager.imageLoaderCircle(logo_ImageView, R.drawable.circle_logo);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This does not touch the logo or the spinner; onMusicStatus has already set the spinner's
     * visibility before calling it.
     */
    private void showControlView() {
        if (play_list_imageView != null) {
            play_list_imageView.setVisibility(View.VISIBLE);
        }
        if (play_imageView != null) {
            play_imageView.setVisibility(View.VISIBLE);
        }
        if (skip_next_imageView != null) {
            skip_next_imageView.setVisibility(View.VISIBLE);
        }
        if (mMusicProgressView != null) {
            mMusicProgressView.setVisibility(View.VISIBLE);
        }
        if (title_TextView != null) {
            title_TextView.setVisibility(View.VISIBLE);
        }
        if (singer_TextView != null) {
            singer_TextView.setVisibility(View.VISIBLE);
        }
        if (app_name_TextView != null) {
            app_name_TextView.setVisibility(View.INVISIBLE);
        }
    }
}
