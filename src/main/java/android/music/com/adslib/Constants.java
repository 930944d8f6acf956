/*
 * Holds the ad keys and identifiers shared across the library. Two lookup maps take an
 * interstitial key to an encoded unit id, one map per network, and nested classes group string and
 * int constants for unit ids, test devices, ad sizes, network types and outbound targets.
 */
package android.music.com.adslib;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * FBAdsManager.reloadAd passes the entry for its key through AdUtils.base64Decode. A key that
     * is not in the map gives null from get.
     */
    public static final Map<String, String> FACEBOOK_AD_MAP = new HashMap<>();

    /**
     * Filled under the same two keys as FACEBOOK_AD_MAP, so a key resolves in both maps or in
     * neither.
     */
    public static final Map<String, String> GOOGLE_AD_MAP = new HashMap<>();

    static {
        FACEBOOK_AD_MAP.put(AdsIdKeyConstants.INTERSTITIAL_INTERNAL_AD, "MTM2OTY3ODI2MzExNTk1NV8xNDc3MTg2MjcyMzY1MTUz");
        GOOGLE_AD_MAP.put(AdsIdKeyConstants.INTERSTITIAL_INTERNAL_AD, "Y2EtYXBwLXB1Yi0xNjU3MTUwNTM2OTE3OTQ0LzQ2MDgwMzg0Mzc=");

        FACEBOOK_AD_MAP.put(AdsIdKeyConstants.INTERSTITIAL_EXTERNAL_AD, "MTM2OTY3ODI2MzExNTk1NV8xNjc3OTUyNjE1NjIxODUw");
        GOOGLE_AD_MAP.put(AdsIdKeyConstants.INTERSTITIAL_EXTERNAL_AD, "Y2EtYXBwLXB1Yi0zMzcwNjM0NjAzMzA5NTMxLzg2NTIwMTUyMTQ=");
    }

    /**
     * Keys into FACEBOOK_AD_MAP and GOOGLE_AD_MAP.
     */
    public static class AdsIdKeyConstants {
        public static final String INTERSTITIAL_INTERNAL_AD = "interstitial_internal_ad";
        public static final String INTERSTITIAL_EXTERNAL_AD = "interstitial_external_ad";
    }

    public static class GoogleAdsUnitIdConstants {

        public static final String AD_ID_APP_INTERNAL_ID = "YOUR_ADMOB_INTERNAL_AD_UNIT_ID";

    }

    public static class ADTestDeviceConstants {

        public static final String FACEBOOK_TEST_DEVICE = "YOUR_FACEBOOK_TEST_DEVICE_ID";

        public static final String GOOGLE_TEST_DEVICE = "YOUR_GOOGLE_TEST_DEVICE_ID";
    }

    public static class FacebookAdsUnitIdConstants {

        public static final String AD_ID_APP_INTERNAL_ID = "YOUR_ADMOB_INTERNAL_AD_UNIT_ID";

    }

    /**
     * Plain int codes instead of an enum, numbered 1 through 5 and all distinct.
     */
    public static class AdsTypeConstants {
        public static final int NATIVE_AD_SMALL = 1;
        public static final int NATIVE_AD_MID = 2;
        public static final int NATIVE_AD_BIG = 3;
        public static final int NATIVE_AD_DOWNLOADER_DIALOG = 4;
        public static final int NATIVE_AD_SCREEN_LOCK = 5;
    }

    /**
     * Network codes numbered 1 through 4, compared as plain ints.
     */
    public static class TypeConstants {
        public static final int FACEBOOK = 1;
        public static final int GOOGLE = 2;
        public static final int INMOBI = 3;
        public static final int APPNEXT = 4;
    }

    public static class OutGotoAppConstants {
        public static final String SPOTIFY="spotify";
        public static final String ITUNES="itunes";
        public static final String NEW_HOT="new_hot";
        public static final String BILLBOARD="billboard";
        public static final String SEARCH="search";
    }
}
