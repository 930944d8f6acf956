/*
 * AdMob identifiers: one app ID plus ad unit IDs for native ads on two screens, a general unit and
 * interstitials.
 */
package com.ly.mmusic.manager.constant;

/**
 * 广告的常量.
 */
public class ADConstants {

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    //发现界面的原生广告ID
    public static final String ADMOB_NATIVE_CHARTS = "YOUR_ADMOB_NATIVE_CHARTS_UNIT_ID";

    //library的原生广告ID
    public static final String ADMOB_NATIVE_LIBRARY = "YOUR_ADMOB_NATIVE_LIBRARY_UNIT_ID";

    /**
     * General ad unit, separate from the native and interstitial units.
     */
    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    //插屏广告
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

}
