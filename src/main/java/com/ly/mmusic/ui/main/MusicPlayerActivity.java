/*
 * Full-screen activity that hosts the music player fragment in content_frame and asks
 * AdShowManager to show an interstitial ad when it is destroyed. Pressing back while this is the
 * only activity on the ActivityManager stack opens MainActivity instead of running the default
 * back handling.
 */
package com.ly.mmusic.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.ad.AdShowManager;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.manager.ActivityManager;

/**
 * 音乐播放界面
 */
public class MusicPlayerActivity extends BaseActivity {
    private static final String TAG = "MusicPlayerActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentBar();
        setContentView(R.layout.activity_music_player);
        // The player UI lives in a single MusicPlayerFragment added under the tag
        // "musicPlayerFragment"; after a rotation the manager has already restored it.
        if (savedInstanceState == null) {
            MusicPlayerFragment musicPlayerFragment = new MusicPlayerFragment();
            getSupportFragmentManager().beginTransaction()
            .add(R.id.content_frame,musicPlayerFragment,"musicPlayerFragment").commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //退出后台展示插屏
        AdShowManager.getInstance().showAdmobInterstitialAd();;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A count of 0 or 1 means no other tracked activity sits below this one, so MainActivity
        // is started and the key is consumed. With two or more, the default back behaviour runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && ActivityManager.getInstance().getStackActivityCount() <= 1){
            startActivity(new Intent(this,MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
