package com.ly.mmusic.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player shown over the lock screen, started by MusicService when the screen goes off. It shows
 * the playing song's cover, title and singer with previous, play/pause and next, follows the
 * service's status and position events, and closes on unlock, a horizontal swipe or back.
 */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView lock_cover_iv;
    private TextView lock_title_tv;
    private TextView lock_singer_tv;
    private ImageView lock_play_iv;
    private GestureDetector mGestureDetector;
    // The user unlocked the device: the lock-screen player is no longer needed.
    private final BroadcastReceiver mUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown above the keyguard without dismissing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setTranslucentBar();
        setContentView(R.layout.activity_lock_screen);

        lock_cover_iv = findViewById(R.id.lock_cover_iv);
        lock_title_tv = findViewById(R.id.lock_title_tv);
        lock_singer_tv = findViewById(R.id.lock_singer_tv);
        lock_play_iv = findViewById(R.id.lock_play_iv);
        findViewById(R.id.lock_previous_iv).setOnClickListener(this);
        findViewById(R.id.lock_next_iv).setOnClickListener(this);
        lock_play_iv.setOnClickListener(this);

        // A fling mostly sideways closes the screen, from anywhere on it.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });

        EventBus.getDefault().register(this);
        registerReceiver(mUnlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events may have been missed while the screen was off, so the views are read afresh.
        updateMusicInfo();
        updatePlayButton(ServiceManager.getInstance().isPlaying());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_previous_iv:
                ServiceManager.getInstance().previous();
                break;
            case R.id.lock_play_iv:
                // ACTION_PLAY toggles between playing and paused.
                ServiceManager.getInstance().play();
                break;
            case R.id.lock_next_iv:
                ServiceManager.getInstance().next();
                break;
        }
    }

    /**
     * With nothing queued the app's name is shown in place of a title.
     */
    private void updateMusicInfo() {
        MusicInfoBean bean = PlayListManager.getInstance().getPlayingMusicInfo();
        if (bean == null) {
            lock_title_tv.setText(R.string.app_name);
            lock_singer_tv.setText("");
            lock_cover_iv.setImageResource(R.mipmap.icon_loading_default);
            return;
        }
        lock_title_tv.setText(bean.title);
        lock_singer_tv.setText(bean.singer);
        ImageLoaderManager.imageLoader(lock_cover_iv, R.mipmap.icon_loading_default, bean.artwork_url);
    }

    private void updatePlayButton(boolean isPlaying) {
        lock_play_iv.setImageResource(isPlaying ? R.drawable.play_rdi_btn_pause : R.drawable.play_rdi_btn_play);
    }

    /**
     * PLAY shows the pause button; PAUSE, DISMISS and NONE show the play button. START (a track
     * loading) leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStatus(PlayStatus status) {
        if (status == PlayStatus.PLAY) {
            updatePlayButton(true);
        } else if (status == PlayStatus.PAUSE || status == PlayStatus.DISMISS || status == PlayStatus.NONE) {
            updatePlayButton(false);
        }
    }

    /**
     * The queue position changed: another song is now the playing one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChanged(Integer position) {
        updateMusicInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mUnlockReceiver);
        super.onDestroy();
    }
}
