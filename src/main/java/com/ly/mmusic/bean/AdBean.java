/*
 * Holds five ad slot settings, each an AdInfoBean of three string fields, with toString methods
 * that print the whole tree as text.
 */
package com.ly.mmusic.bean;

public class AdBean {

    public AdInfoBean native_small_ad;
    public AdInfoBean native_midl_ad;
    public AdInfoBean native_big_ad;
    public AdInfoBean interstitial_ad;
    public AdInfoBean banner_ad;

    @Override
    public String toString() {
        return "AdBean{" +
                "native_small_ad=" + native_small_ad +
                ", native_midl_ad=" + native_midl_ad +
                ", native_big_ad=" + native_big_ad +
                ", interstitial_ad=" + interstitial_ad +
                ", banner_ad=" + banner_ad +
                '}';
    }

    /**
     * Non-static inner class, so each AdInfoBean is tied to an enclosing AdBean and cannot be
     * constructed without one; toString quotes the three fields and prints null for any that is
     * unset.
     */
    public class AdInfoBean {

        public String ad_open;
        public String ad_id;
        public String facebook_ad;

        @Override
        public String toString() {
            return "AdInfoBean{" +
                    "ad_open='" + ad_open + '\'' +
                    ", ad_id='" + ad_id + '\'' +
                    ", facebook_ad='" + facebook_ad + '\'' +
                    '}';
        }
    }
}
