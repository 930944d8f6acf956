package android.music.com.adslib;

import android.content.Context;

/**
 * One ad request: the context it runs in, the ad id or id key, the network type and the native ad
 * type, and the listener that hears the outcome. Built with AdBuilder.Builder.
 */
public class AdBuilder {

    public Context context;
    /**
     * An ad unit id, or a key of Constants.AdsIdKeyConstants for the interstitial maps.
     */
    public String adIdKey;
    /**
     * Network code from Constants.TypeConstants; AdShowManager switches on it.
     */
    public int type;
    /**
     * Native ad size from Constants.AdsTypeConstants.
     */
    public int adType;
    public OnAdLoadedListener onAdLoadedListener;

    private AdBuilder(Builder builder) {
        this.context = builder.context;
        this.adIdKey = builder.adIdKey;
        this.type = builder.type;
        this.adType = builder.adType;
        this.onAdLoadedListener = builder.onAdLoadedListener;
    }

    public static class Builder {
        private Context context;
        private String adIdKey;
        private int type;
        private int adType;
        private OnAdLoadedListener onAdLoadedListener;

        public Builder(Context context, String adIdKey) {
            this.context = context;
            this.adIdKey = adIdKey;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setOnAdLoadedListener(OnAdLoadedListener onAdLoadedListener) {
            this.onAdLoadedListener = onAdLoadedListener;
            return this;
        }

        public AdBuilder build() {
            return new AdBuilder(this);
        }
    }
}
