/*
 * Default IShowAd implementation whose two methods do nothing, for subclasses such as AdManager to
 * override.
 */
package com.ly.mmusic.ad;

import android.content.Context;

public class ShowAdImpl implements IShowAd {

    @Override
    public void showInterstitialAd(Context context, String adId) {

    }

    @Override
    public void showFacebookInterstitialAd() {

    }
}
