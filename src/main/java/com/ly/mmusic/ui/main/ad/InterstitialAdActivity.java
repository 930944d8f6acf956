/*
 * Hands an internal Google interstitial ad to the shared ad manager and closes right away.
 * onCreate applies the translucent bar and inflates the layout, then showInterstitialAd builds the
 * ad request and calls finish().
 */
package com.ly.mmusic.ui.main.ad;

import android.music.com.adslib.AdBuilder;
import android.music.com.adslib.Constants;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ly.mmusic.R;
import com.ly.mmusic.ad.AdShowManager;
import com.ly.mmusic.base.BaseActivity;

public class InterstitialAdActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentBar();
        setContentView(R.layout.activity_interstitial_ad);
        showInterstitialAd();
    }

    private void showInterstitialAd() {
        // The request pairs the internal interstitial ad key with the Google ad type.
        AdBuilder adBuilder = new AdBuilder.Builder(this, Constants.AdsIdKeyConstants.INTERSTITIAL_INTERNAL_AD)
                .setType(Constants.TypeConstants.GOOGLE).build();
        AdShowManager.getInstance().showInterstitialAd(adBuilder);
        // finish() runs right after the hand-off, so this screen is only a launch point and does
        // not wait for the ad.
        finish();
    }
}
