/*
 * A RelativeLayout that loads an Audience Network native ad for a configured unit and relays the
 * SDK callbacks to an optional OnNativeAdLoadedListener. The unit and type come from XML
 * attributes at inflation, or from the public initAd or refresh. Every path ends in the private
 * initAd, which destroys any previous NativeAd before it creates and loads a new one. Only a load
 * result for the current nativeAd counts as success, and the ad is released when the view leaves
 * its window.
 */
package android.music.com.adslib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

/**
 * The layout sets itself as the NativeAd's listener, so every SDK callback below arrives on this
 * instance.
 */
public class AdLayout extends RelativeLayout implements NativeAdListener {

    public static final String AD_TYPE_SMALL = "small";
    public static final String AD_TYPE_BIG = "big";
    public static final String AD_FULL_SCREEN = "full_screen";
    public static final String TEST_DEVICE_HASH = "YOUR_FACEBOOK_TEST_DEVICE_HASH";

    private static final String TAG = "AdLayout";
    public NativeAdLayout nativeAdLayout;
    @Nullable
    public AdOptionsView adOptionsView;
    @Nullable
    public NativeAd nativeAd;
    /**
     * Starts as small, but inflation from XML overwrites it with the attribute value, which is
     * null when the attribute is absent.
     */
    public String adType = AD_TYPE_SMALL;
    /**
     * Stays null until an XML attribute, refresh or the public initAd sets it, and the
     * constructors start no load while it is null.
     */
    public String adUnit = null;
    /**
     * The constructors run init before any setter can run, so a load started from XML attributes
     * never delivers onInit to this listener.
     */
    public OnNativeAdLoadedListener mOnNativeAdLoadedListener;

    public AdLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Only the inflation constructors pass attributes. With the single-Context constructor,
        // adUnit is still null at the check below, so no load starts.
        if (null != attrs) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AdLayout);
            adType = attributes.getString(R.styleable.AdLayout_ad_type);
            adUnit = attributes.getString(R.styleable.AdLayout_ad_unit);
            // A TypedArray must be recycled after reading so the framework can reuse it.
            attributes.recycle();
        }

        // Both attributes must be present. For example, a tag with ad_unit but no ad_type leaves
        // adType null, and nothing is requested until refresh or the public initAd runs.
        if (null != adType && null != adUnit) {
            initAd();
        }
    }

    /**
     * Each call releases the previous nativeAd and replaces it with a new instance that reports to
     * this layout.
     */
    private void initAd() {
        AdSettings.addTestDevice(TEST_DEVICE_HASH);
        if (null != nativeAd) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(getContext(), adUnit);
        nativeAd.setAdListener(this);

        try {
            // loadAd returns before the result is known, which arrives later through onAdLoaded or
            // onError. onInit fires right after the request is issued and is skipped if loadAd
            // throws, because the catch only logs.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            if (null != mOnNativeAdLoadedListener) {
                mOnNativeAdLoadedListener.onInit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "----------Exception----------" + ex.getMessage());
        }
    }

    /**
     * A null argument keeps the current unit, so refresh(null) reloads the same placement. A
     * non-null unit is kept for later refreshes.
     */
    public void refresh(String adUnit) {
        if (null != adUnit) {
            this.adUnit = adUnit;
        }
        initAd();
    }

    /**
     * Overwrites type, unit and container without any check, even with nulls, and then loads.
     */
    public void initAd(String adType, String adUnit, NativeAdLayout nativeAdContainer) {
        this.adType = adType;
        this.adUnit = adUnit;
        this.nativeAdLayout = nativeAdContainer;
        initAd();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "----------onMediaDownloaded----------");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d(TAG, "----------onError----------" + adError.getErrorMessage());

        if (null != mOnNativeAdLoadedListener) {
            mOnNativeAdLoadedListener.onError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "----------onAdLoaded----------");
        // Drops a callback from an ad that initAd has since replaced, such as a late result for
        // the instance that refresh destroyed.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Unregister last ad
        nativeAd.unregisterView();

        if (null != mOnNativeAdLoadedListener) {
            mOnNativeAdLoadedListener.onSuccess();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "----------onAdClicked----------");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "----------onLoggingImpression----------");
    }

    public void setOnNativeAdLoadedListener(OnNativeAdLoadedListener onNativeAdLoadedListener) {
        mOnNativeAdLoadedListener = onNativeAdLoadedListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != nativeAd) {
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    /**
     * For each request, onInit comes once it is issued, then onSuccess or onError for the ad that
     * is still current.
     */
    public interface OnNativeAdLoadedListener {
        void onSuccess();

        void onError();

        void onInit();
    }
}
