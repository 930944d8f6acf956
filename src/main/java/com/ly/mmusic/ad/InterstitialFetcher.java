/*
 * Callback reporting whether fetching an interstitial ad succeeded or failed.
 */
package com.ly.mmusic.ad;

public interface InterstitialFetcher {
    void onFetchSuccess();

    void onFetchFailure();
}
