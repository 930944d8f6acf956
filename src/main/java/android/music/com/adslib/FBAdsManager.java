/*
 * An eagerly created singleton that manages one Audience Network interstitial at a time, held in
 * the public interstitialAd field. Each loading method destroys the current interstitial, creates
 * a new one for a fixed placement, attaches a listener and starts the load. That listener forwards
 * dismiss, error and click events to whichever OnAdLoadedListener was stored last. startLoadAd
 * shows an ad that has already loaded or falls back to loadAd, whose ad shows itself as soon as it
 * loads, while reloadAd loops back into startLoadAd on load. Show times are recorded through
 * PreferencesUtility.
 */
package android.music.com.adslib;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class FBAdsManager {

    private static final String TAG = "FBAdsManager";
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static FBAdsManager adsInstance = new FBAdsManager();
    private NativeAd mNativeAd;
    private Context context;
    private String adsId;
    /**
     * Public, and replaced by every loading method, so a reference a caller keeps can point at a
     * destroyed ad after the next call.
     */
    public InterstitialAd interstitialAd;
    /**
     * Read by every listener below at callback time rather than captured. Whichever of
     * startLoadAd, loadAd or reloadAd ran last therefore receives onClose, onFailed and onClicked,
     * even for an ad created earlier.
     */
    private OnAdLoadedListener onAdLoadedListener;

    private FBAdsManager() {

    }

    public static FBAdsManager getInstance() {
        return adsInstance;
    }

    /**
     * True only when an interstitial exists and the SDK reports it loaded. It is false right after
     * any loading method runs, until that new load completes.
     */
    public boolean isAdLoaded() {

        Log.d(FBAdsManager.TAG, " interstitialAd  : " + interstitialAd);

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Log.d(FBAdsManager.TAG, " interstitialAd.isAdLoaded  : " + interstitialAd.isAdLoaded());
            return true;
        }
        return false;
    }

    /**
     * Initializes the Audience Network SDK with the given context.
     */
    public void init(Context context) {
        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);
    }

    /**
     * Replaces the current interstitial with placement A and loads it with all media cached. The
     * previous ad, loaded or not, is destroyed first.
     */
    public void initInterstitialAd(final Context context) {
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, "YOUR_FB_PLACEMENT_ID_A");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDisplayed-------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDismissed-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(FBAdsManager.TAG, "-------onError-------" + adError.getErrorMessage());
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onFailed();
                }
            }

            // Only logs, so the ad is held until startLoadAd shows it. No method of this class
            // ever calls onSuccess on onAdLoadedListener.
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdLoaded-------");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdClicked-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onLoggingImpression-------");
            }
        });
        // Unlike reInit, loadAd and reloadAd, which call loadAd with no flag.
        interstitialAd.loadAd(CacheFlag.ALL);
    }

    /**
     * Works like initInterstitialAd but uses placement B and the default load. A loaded ad is
     * likewise held, not shown, until startLoadAd.
     */
    public void reInit(final Context context) {
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, "YOUR_FB_PLACEMENT_ID_B");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDisplayed-------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDismissed-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(FBAdsManager.TAG, "-------onError-------" + adError.getErrorMessage());
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdLoaded-------");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdClicked-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onLoggingImpression-------");
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Takes the builder's listener first, so even an ad prepared by initInterstitialAd or reInit
     * reports to this caller. For example, once initInterstitialAd has finished loading, this
     * shows the placement-A ad at once. If that ad is still loading, loadAd destroys it and
     * requests placement C instead.
     */
    public void startLoadAd(AdBuilder adBuilder) {
        onAdLoadedListener = adBuilder.onAdLoadedListener;
        if (null != interstitialAd && interstitialAd.isAdLoaded()) {
            try {
                interstitialAd.show();
                PreferencesUtility.setAdShowCurrentTime(adBuilder.context, System.currentTimeMillis());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            PreferencesUtility.setAdShowCurrentTime(adBuilder.context, System.currentTimeMillis());
        } else {
            loadAd(adBuilder);
        }
    }

    /**
     * Always discards the current interstitial, even one that has loaded, and requests placement
     * C. The new ad shows itself from its own onAdLoaded.
     */
    public void loadAd(final AdBuilder adBuilder) {
        onAdLoadedListener = adBuilder.onAdLoadedListener;
        // Registers the test device hash before the request is built, as AdLayout does.
        AdSettings.addTestDevice(AdLayout.TEST_DEVICE_HASH);
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(adBuilder.context, "YOUR_FB_PLACEMENT_ID_C");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDisplayed-------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onInterstitialDismissed-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(FBAdsManager.TAG, "-------onError-------" + adError.getErrorMessage());
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onFailed();
                }

                // After onFailed, builds a Google PublisherInterstitialAd with its own unit id and
                // attaches a listener to it.
                final PublisherInterstitialAd publisherInterstitialAd = new PublisherInterstitialAd(adBuilder.context);
                publisherInterstitialAd.setAdUnitId("YOUR_ADMOB_FALLBACK_AD_UNIT_ID");
                publisherInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        try {
                            if (!publisherInterstitialAd.isLoaded()) {
                                PublisherAdRequest pbRequest = new PublisherAdRequest.Builder().build();
                                publisherInterstitialAd.loadAd(pbRequest);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdLoaded-------");
                // Checks the field rather than the callback's ad, so it shows whichever
                // interstitial is current when the callback arrives.
                if (null != interstitialAd && interstitialAd.isAdLoaded()) {
                    try {
                        interstitialAd.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdClicked-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onLoggingImpression-------");
            }
        });
        interstitialAd.loadAd();

        // Stored when the request is issued, before the ad has loaded or shown, and even if the
        // load later fails.
        PreferencesUtility.setAdShowCurrentTime(adBuilder.context, System.currentTimeMillis());
    }

    /**
     * Requests placement B. When that ad loads, onAdLoaded hands the same builder to startLoadAd,
     * which shows it.
     */
    public void reloadAd(final AdBuilder adBuilder) {
        onAdLoadedListener = adBuilder.onAdLoadedListener;
        AdSettings.addTestDevice(AdLayout.TEST_DEVICE_HASH);
        String adId = AdUtils.base64Decode(Constants.FACEBOOK_AD_MAP.get(adBuilder.adIdKey));

        Log.d(FBAdsManager.TAG, " adId : " + adId);
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(adBuilder.context, "YOUR_FB_PLACEMENT_ID_B");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                Log.d(FBAdsManager.TAG, "-------onInterstitialDisplayed-------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.d(FBAdsManager.TAG, "-------onInterstitialDismissed-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(FBAdsManager.TAG, "-------onError-------" + adError.getErrorMessage());

                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdLoaded-------");
                // startLoadAd stores the same listener again and finds this ad loaded, so it shows
                // the ad and records the time. If isAdLoaded returned false, it would call loadAd
                // instead and replace this ad with placement C.
                startLoadAd(adBuilder);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onAdClicked-------");
                if (null != onAdLoadedListener) {
                    onAdLoadedListener.onClicked();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(FBAdsManager.TAG, "-------onLoggingImpression-------");
            }
        });
        interstitialAd.loadAd();
    }


    /**
     * A separate callback shape. The listeners above report through onAdLoadedListener and not
     * through this interface.
     */
    public interface FbAdListener {
        void onError();

        void onAdLoaded(Ad ad);

        void onAdClicked();

        void onLoggingImpression();
    }
}
