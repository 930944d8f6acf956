/*
 * Shows a full-screen splash with a native ad and a skip countdown, then opens MainActivity or,
 * when started with a non-empty "formPage" extra, simply closes. onCreate reads the splash ad
 * settings from AdConfigManager, falls back to built-in unit ids, and picks which network to try
 * first from the first "_"-separated token of the sort string. The network tried first falls back
 * to the other on failure, with no third attempt. The countdown and the skip tap both end in
 * gotoMainActivity, which stops the timer before leaving. onDestroy releases the Google loader,
 * disposes the timers and clears the static showing flag.
 */
package com.ly.mmusic.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.music.com.adslib.AdBuilder;
import android.music.com.adslib.AdLayout;
import android.music.com.adslib.Constants;
import android.music.com.adslib.IAdLoader;
import android.music.com.adslib.OnAdLoadedListener;
import android.music.com.adslib.google.loader.GoogleNativeAdLoader;
import android.music.com.adslib.view.FullScreenAdLayout;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.NativeAdLayout;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.bean.AdConfigBean;
import com.ly.mmusic.manager.AdConfigManager;
import com.ly.mmusic.manager.FireBaseRemoteConfigManager;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.SizeUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    public static boolean isScreenOn = true;
    /**
     * Public and static, so it can be read without an instance; set true in onCreate and back to
     * false in onDestroy.
     */
    public static boolean isSplashShowing = false;
    /**
     * True when the launching intent carries a non-empty "formPage" extra; gotoMainActivity then
     * just finishes instead of starting MainActivity.
     */
    private boolean isFromBackground = false;
    /**
     * Seconds left on the skip label. Each tick lowers it first, so the label shows 4 down to 0,
     * and the sixth tick, at -1, leaves the splash.
     */
    int count = 5;
    private NativeAdLayout ad_layout;
    private TextView countdown_tv;
    /**
     * Set only when a Google native loader is created, on either ad path, so onDestroy can destroy
     * it.
     */
    private IAdLoader iAdLoader;
    /**
     * Holds the countdown subscription; cleared in gotoMainActivity and disposed in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Optional "tag" extra from the launching intent, passed on to MainActivity when non-empty.
     */
    private String tag = "";

    private String googleUnitId;
    private String facebookUnitId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        FireBaseRemoteConfigManager.Companion.init();

        super.onCreate(savedInstanceState);


        setTranslucentBar();
        hideBottomUIMenu();
        setContentView(R.layout.activity_splash);

        isSplashShowing = true;
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("formPage"))) {
                isFromBackground = true;
            }
            tag = getIntent().getStringExtra("tag");
        }

        mCompositeDisposable = new CompositeDisposable();
        ad_layout = findViewById(R.id.ad_layout);
        countdown_tv = findViewById(R.id.countdown_tv);
        // The countdown starts one second after onCreate, and its interval waits another second
        // before the first tick. The label first reads "4 skip" about two seconds in, and
        // MainActivity opens after about seven seconds unless skipped.
        countdown_tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown_tv.setVisibility(View.VISIBLE);
                countdown();
            }
        }, 1000);

        // The Google and Facebook unit ids each fall back to a built-in value when there is no
        // config or the configured id is empty, so both loaders get a non-empty id.
        AdConfigBean adConfig = AdConfigManager.Companion.get().getAdConfig();
        if (adConfig != null) {
            googleUnitId = adConfig.getConfig().getSplashAdInfo().getGoogleUnitId();
            if (TextUtils.isEmpty(googleUnitId)) {
                googleUnitId = "ca-app-pub-0000000000000000/0000000000";
            }
        } else {
            googleUnitId = "ca-app-pub-0000000000000000/0000000000";
        }
        if (adConfig != null) {
            facebookUnitId = adConfig.getConfig().getSplashAdInfo().getFacebookUnitId();
            if (TextUtils.isEmpty(facebookUnitId)) {
                facebookUnitId = "YOUR_FACEBOOK_PLACEMENT_ID";
            }
        } else {
            facebookUnitId = "YOUR_FACEBOOK_PLACEMENT_ID";
        }

        // The sort string picks which network goes first. "google_facebook" splits to ["google",
        // "facebook"] and loads Google first, while any other first token, an empty sort or no
        // config at all loads Facebook first. A sort made only of separators, such as "_", splits
        // to an empty array and also lands in loadAd.
        if (adConfig != null) {
            if (TextUtils.isEmpty(adConfig.getConfig().getSplashAdInfo().getSort())) {
                loadAd();
            } else {
                String[] split = adConfig.getConfig().getSplashAdInfo().getSort().split("_");
                if (split.length > 0) {
                    if (split[0].equals("facebook")) {
                        loadAd();
                    } else if (split[0].equals("google")) {
                        loadGoogleAdFirst();
                    } else {
                        loadAd();
                    }
                } else {
                    loadAd();
                }
            }
        } else {
            loadAd();
        }

        // Tapping the countdown label skips the rest of the wait.
        countdown_tv.setOnClickListener(v -> {
            gotoMainActivity();
        });
    }


    /**
     * Tries the Facebook full-screen ad first with facebookUnitId; the layout is added to
     * ad_layout only after it reports success.
     */
    private void loadAd() {
        FullScreenAdLayout fullScreenAdLayout = new FullScreenAdLayout(SplashActivity.this);
        fullScreenAdLayout.setOnNativeAdLoadedListener(new AdLayout.OnNativeAdLoadedListener() {
            @Override
            public void onInit() {

            }

            // On Facebook failure it falls back to a Google big native ad. This fallback's own
            // failure is ignored, leaving the countdown to move on.
            @Override
            public void onError() {
                L.d(SplashActivity.class.getSimpleName(), "---------onError--------");
                iAdLoader = new GoogleNativeAdLoader();
                AdBuilder adBuilder = new AdBuilder.Builder(SplashActivity.this, "ca-app-pub-0000000000000000/0000000000")
                        .setAdType(Constants.AdsTypeConstants.NATIVE_AD_BIG)
                        .setOnAdLoadedListener(new OnAdLoadedListener() {
                            @Override
                            public void onClicked() {

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFailed() {

                            }

                            @Override
                            public void onSuccess(View adView) {
                                // Clears ad_layout first so the Google view replaces whatever it
                                // held.
                                ad_layout.removeAllViews();
                                ad_layout.addView(adView);
                            }
                        })
                        .build();
                iAdLoader.loadAd(adBuilder);
            }

            @Override
            public void onSuccess() {
                L.d(SplashActivity.class.getSimpleName(), "---------onSuccess--------");
                if (ad_layout != null) {
                    ad_layout.addView(fullScreenAdLayout);
                }
            }

        });
        fullScreenAdLayout.initAd("full_screen", facebookUnitId, ad_layout);

        // Pads the ad by 20 dp at the sides, 24 dp on top and 80 dp at the bottom. This uses the
        // same Lollipop check as setTranslucentBar, which draws the layout under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullScreenAdLayout.setPadding(SizeUtils.dp2Px(MusicApp.mContext, 20.0F),
                    SizeUtils.dp2Px(MusicApp.mContext, 24.0F),
                    SizeUtils.dp2Px(MusicApp.mContext, 20.0F),
                    SizeUtils.dp2Px(MusicApp.mContext, 80.0F));
        }
    }

    /**
     * Mirror of loadAd with the order swapped: it loads a Google native ad first with
     * googleUnitId, then the Facebook full-screen layout if Google fails. A Facebook failure on
     * this path is ignored.
     */
    private void loadGoogleAdFirst() {
        L.d(SplashActivity.class.getSimpleName(), "---------onError--------");
        iAdLoader = new GoogleNativeAdLoader();
        AdBuilder adBuilder = new AdBuilder.Builder(SplashActivity.this, googleUnitId)
                .setAdType(Constants.AdsTypeConstants.NATIVE_AD_BIG)
                .setOnAdLoadedListener(new OnAdLoadedListener() {
                    @Override
                    public void onFailed() {
                        FullScreenAdLayout fullScreenAdLayout = new FullScreenAdLayout(SplashActivity.this);
                        fullScreenAdLayout.setOnNativeAdLoadedListener(new AdLayout.OnNativeAdLoadedListener() {
                            @Override
                            public void onInit() {

                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onSuccess() {
                                L.d(SplashActivity.class.getSimpleName(), "---------onSuccess--------");
                                if (ad_layout != null) {
                                    ad_layout.addView(fullScreenAdLayout);
                                }
                            }
                        });
                        fullScreenAdLayout.initAd("full_screen", facebookUnitId, ad_layout);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fullScreenAdLayout.setPadding(SizeUtils.dp2Px(MusicApp.mContext, 20.0F),
                                    SizeUtils.dp2Px(MusicApp.mContext, 24.0F),
                                    SizeUtils.dp2Px(MusicApp.mContext, 20.0F),
                                    SizeUtils.dp2Px(MusicApp.mContext, 80.0F));
                        }
                    }

                    @Override
                    public void onSuccess(View adView) {
                        // Replaces any earlier content of ad_layout with the Google ad view.
                        ad_layout.removeAllViews();
                        ad_layout.addView(adView);
                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onClose() {

                    }
                })
                .build();
        iAdLoader.loadAd(adBuilder);
    }

    /**
     * Lets the layout extend under a transparent status bar on Lollipop and later; earlier
     * versions keep the default bar.
     */
    @Override
    public void setTranslucentBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Hides the navigation bar. setSystemUiVisibility replaces the whole flag set, so the
     * newer-API branch repeats SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN to keep what setTranslucentBar
     * set, which is why onCreate calls this second. SYSTEM_UI_FLAG_IMMERSIVE keeps the bar hidden
     * while the user interacts, until they swipe from the edge.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Emits a tick every second after a one-second delay, delivered on the main thread so the
     * label can be updated directly.
     */
    private void countdown() {
        Disposable subscribe = Flowable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    count--;
                    // Once count drops below zero the splash ends; gotoMainActivity clears the
                    // subscription, so no further ticks arrive.
                    if (count < 0) {
                        gotoMainActivity();
                    } else {
                        countdown_tv.setText(count + " skip");
                    }
                });
        mCompositeDisposable.add(subscribe);
    }

    /**
     * Shared exit for the countdown and the skip tap.
     */
    private void gotoMainActivity() {
        // Stops the countdown first so a pending tick cannot run this method a second time.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (isFromBackground) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // A deep link's "appName" query parameter is forwarded as "jumpFrom".
            Uri data = getIntent().getData();
            if (data != null) {
                intent.putExtra("jumpFrom", data.getQueryParameter("appName"));
            }

            if (!TextUtils.isEmpty(tag)) {
                intent.putExtra("tag", tag);
            }
            // All extras of the launching intent are copied last, so a same-named extra there
            // replaces the "jumpFrom" or "tag" set above.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only if a Google loader was created on either ad path.
        if (iAdLoader != null) {
            iAdLoader.destroy();
        }
        // Stops the countdown; one that the delayed start begins later is disposed at once.
        mCompositeDisposable.dispose();
        isSplashShowing = false;
        L.d(MusicApp.class.getSimpleName(), " Splash onDestroy ");
    }
}
