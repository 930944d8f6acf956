/*
 * Starts and binds MusicService once, then acts as the single access point to it. Playback
 * commands are sent as Intents with an action through startService, while progress and status
 * queries go through the IPlayService binder stored once the connection callback arrives. Until
 * that callback, queries return 0, false or null and slide is ignored. startMusicService must run
 * before bindMusicService, since binding reuses the Intent it builds.
 */
package com.ly.mmusic.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.manager.constant.PlayConstants.PlayActionConstants;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.service.IPlayService;
import com.ly.mmusic.service.MusicService;
import com.ly.mmusic.util.AppProcessUtil;
import com.ly.mmusic.util.L;

/**
 * MusicService管理器
 */

public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static ServiceManager INSTANCE = null;
    private IPlayService mService;
    private MusicServiceConnection mMusicServiceConnection = null;
    private Intent intent = null;
    private boolean mIsBound = false;

    /**
     * Lazily creates the single instance; synchronized so concurrent callers share one.
     */
    public static synchronized ServiceManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceManager();
        }
        return INSTANCE;
    }

    /**
     * 开启并绑定MusicService服务
     */
    public void startMusicService() {
        try {
            intent = new Intent(MusicApp.mContext, MusicService.class);
            // From API 26 on, a service started while the app may be in the background must be
            // started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MusicApp.mContext.startForegroundService(intent);
            } else {
                MusicApp.mContext.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindMusicService();
    }

    /**
     * 绑定服务
     */
    private void bindMusicService() {
        mMusicServiceConnection = new MusicServiceConnection();
        MusicApp.mContext.bindService(intent, mMusicServiceConnection, Context.BIND_AUTO_CREATE);
        // Set when binding is requested, not when the connection arrives.
        mIsBound = true;
    }

    /**
     * 解绑和关闭MusicService服务
     */
    public void unbindMusicService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag keeps a second call from reaching it; the service is then also stopped.
        if (mMusicServiceConnection != null && mIsBound) {
            MusicApp.mContext.unbindService(mMusicServiceConnection);
            MusicApp.mContext.stopService(new Intent(MusicApp.mContext, MusicService.class));
            mIsBound = false;
        }
    }


    /**
     * 滑动
     */
    public void slide(int time) {
        if (mService != null) {
            mService.slide(time);
        }
    }

    /**
     * 返回当前进度
     */
    public long getCurrentPosition() {
        if (mService == null) {
            return 0;
        }
        return mService.getCurrentPosition();
    }

    /**
     * 返回当前时长
     */
    public long getDuration() {
        if (mService == null) {
            return 0;
        }
        return mService.getDuration();
    }

    /**
     * 播放音频文件
     */
    public void play() {
        // Commands use the service's start path with an action rather than the binder, so they do
        // not depend on mService being connected.
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_PLAY);
        MusicApp.mContext.startService(intent);
    }

    /**
     * 播放下一首音频文件
     */
    public void next() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_NEXT);
        MusicApp.mContext.startService(intent);
    }

    /**
     * 播放上一首音频文件
     */
    public void previous() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_PREVIOUS);
        MusicApp.mContext.startService(intent);
    }

    public void continuePlay() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_CONTINUE);
        MusicApp.mContext.startService(intent);
    }

    /**
     * 暂停播放音频文件
     */
    public void pause() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_PAUSE);
        MusicApp.mContext.startService(intent);
    }

    public void dismiss() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_DISMISS);
        MusicApp.mContext.startService(intent);
    }

    public void clear() {
        Intent intent = new Intent(MusicApp.mContext, MusicService.class);
        intent.setAction(PlayActionConstants.ACTION_CLEAR);
        MusicApp.mContext.startService(intent);
    }

    /**
     * 返回当前播放状态
     */
    public PlayStatus getStatus() {
        // Null means the binder has not connected yet, which callers comparing with
        // PlayStatus.NONE see as not NONE.
        if (mService != null) {
            return mService.getStatus();
        }
        return null;
    }

    /**
     * 返回当前是否暂停
     */
    public boolean isPause() {
        if (mService != null) {
            return mService.isPause();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mService != null) {
            return mService.isPlaying();
        }
        return false;
    }

    /**
     * MusicService的连接
     */
    private class MusicServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            L.d(TAG, " MusicApp.mContext.getPackageName() : " + MusicApp.mContext.getPackageName());
            L.d(TAG, " AppProcessUtil.getProcessName(MusicApp.mContext) : " + AppProcessUtil.getProcessName(MusicApp.mContext));
            //获得myBinder实例，即MusicService实现的IPlayService接口
            MusicService.MyBinder myBinder = (MusicService.MyBinder) iBinder;
            mService = myBinder;
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
