/*
 * Stand-in for play-services-ads (com.google.android.gms.ads), which no registry here serves: the
 * ad callbacks FBAdsManager overrides. The stand-in ad service never fills a request.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
