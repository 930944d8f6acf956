/*
 * Singleton that decides whether a local interstitial may be shown and routes an AdBuilder to the
 * ad network manager for its type. showAdmobInterstitialAd throttles by comparing the current time
 * with the last show time stored in the adslib preferences. It then builds a Facebook AdBuilder
 * and passes it to showInterstitialAd, which switches on the builder's type.
 */
package com.ly.mmusic.ad;

import android.content.Context;
import android.music.com.adslib.AdBuilder;
import android.music.com.adslib.Constants;
import android.music.com.adslib.FBAdsManager;
import android.music.com.adslib.GoogleAdsManager;
import android.music.com.adslib.PreferencesUtility;
import android.music.com.adslib.inmobi.InmobiAdsManager;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.util.L;

import io.reactivex.disposables.Disposable;

/**
 * 广告显示管理类
 */
public class AdShowManager {
    private static AdShowManager INSTANCE;
    private Disposable mDisposable;

    /**
     * 30 × 60 × 1000 = 1,800,000 milliseconds.
     */
    public static long MIN = 30 * 60 * 1000;
    /**
     * 55 × 60 × 1000 = 3,300,000 milliseconds.
     */
    public static long FIFTY_FIVE_MINUTES = 55 * 60 * 1000;

    public static AdShowManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdShowManager();
        }
        return INSTANCE;
    }

    public void initInterstitialAd(Context context) {
        FBAdsManager.getInstance().initInterstitialAd(context);
    }

    /**
     * @return true 弹窗展示成功  false 为弹窗未展示成功
     */
    public boolean showAdmobInterstitialAd() {
        long currentTime = System.currentTimeMillis();
        L.d("AdShowManager", " currentTime - PreferencesUtility.getADShowCurrentTime(MusicApp.mContext) : " +
                (currentTime - PreferencesUtility.getADShowCurrentTime(MusicApp.mContext)));
        //本地弹窗必须间隔30分钟以上
        if (currentTime - PreferencesUtility.getADShowCurrentTime(MusicApp.mContext) > MIN) {
            AdBuilder adSource = new AdBuilder.Builder(MusicApp.mContext, Constants.AdsIdKeyConstants.INTERSTITIAL_INTERNAL_AD)
                    .setType(Constants.TypeConstants.FACEBOOK)
                    .build();
            AdShowManager.getInstance().showInterstitialAd(adSource);
            // true is returned once the request is handed off, whether or not the Facebook ad was
            // already loaded.
            return true;
        }
        return false;
    }

    public void showInterstitialAd(AdBuilder adSource) {
        switch (adSource.type) {
            case Constants.TypeConstants.FACEBOOK:
                // A loaded Facebook ad goes to startLoadAd; otherwise loadAd is called with the
                // same builder.
                if (FBAdsManager.getInstance().isAdLoaded()) {
                    FBAdsManager.getInstance().startLoadAd(adSource);
                } else {
                    FBAdsManager.getInstance().loadAd(adSource);
                }
                break;
            case Constants.TypeConstants.GOOGLE:
                GoogleAdsManager.getInstance().showInterstitialAd(adSource);
                break;
            case Constants.TypeConstants.INMOBI:
                InmobiAdsManager.getInstance().showInterstitial(adSource);
                break;
            // APPNEXT is accepted but triggers nothing.
            case Constants.TypeConstants.APPNEXT:
                break;
            // Any unrecognised type falls back to Google.
            default:
                GoogleAdsManager.getInstance().showInterstitialAd(adSource);
                break;
        }

    }


}
