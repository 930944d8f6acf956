/*
 * Application subclass that sets up the app's SDKs and helpers at startup and tracks whether any
 * activity is started, so it can tell foreground from background. onCreate stores this instance in
 * the static fields, records the launch time as the background timestamp, runs the initialisers
 * and then registers the lifecycle callbacks. The callbacks keep a counter of started activities.
 * When the counter drops to zero they set IS_BACKGROUND and save the time. When the first activity
 * starts again they may relaunch SplashActivity, if enough time has passed. IS_BACKGROUND and
 * mAdStatus are public statics shared with the rest of the app.
 */
package com.ly.mmusic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.music.com.adslib.FBAdsManager;
import android.music.com.adslib.inmobi.InmobiAdsManager;
import android.music.com.mta.MTAManager;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.ly.mmusic.bean.AdBean;
import com.ly.mmusic.manager.NotificationHelper;
import com.ly.mmusic.manager.constant.AdStatus;
import com.ly.mmusic.manager.constant.TimeConstants;
import com.ly.mmusic.permission.PermissionManager;
import com.ly.mmusic.ui.main.SplashActivity;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.PreferencesUtility;

public class MusicApp extends MultiDexApplication {

    public static Context mContext;
    private static MusicApp mMusicApp;
    /**
     * Shared ad state, starting at AdStatus.NONE; nothing in this class changes it.
     */
    public static AdStatus mAdStatus = AdStatus.NONE;
    public static boolean IS_BACKGROUND = false;


    private AdBean adBean;

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * Returns the instance that onCreate stored; if called before onCreate has run, it constructs
     * a new MusicApp instead.
     */
    public static MusicApp getInstance() {
        if (null == mMusicApp) {
            mMusicApp = new MusicApp();
        }
        return mMusicApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer runs, so code that reads MusicApp.mContext or getInstance()
        // during startup sees this application.
        mContext = this;
        mMusicApp = this;

        FirebaseApp.initializeApp(this);
        // Seeds the background timestamp with the launch time, so the first foreground check in
        // onActivityStarted measures from startup rather than from an older stored value.
        PreferencesUtility.setAppInBackgroundTime(System.currentTimeMillis());

        MTAManager.getInstance().initMTA(this);
        MTAManager.getInstance().initBugly(this);
        PermissionManager.init(this);
        NotificationHelper.getInstance().init(this);

        InmobiAdsManager.getInstance().init(this);
        FBAdsManager.getInstance().init(this);
        FileDownloader.setupOnApplicationOnCreate(this);

        Stetho.initializeWithDefaults(this);
        registerActivityLifecycleCallback();
    }

    // Number of started activities; zero means the app is in the background
    private int count = 0;

    private void registerActivityLifecycleCallback() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step up from zero started activities, a return from background, is
                // checked; a start while another activity is already visible just increments the
                // counter.
                if (count == 0) {
                    // When SplashActivity.isScreenOn is false, the app is not marked as foreground
                    // and no splash is shown, though count still increments below.
                    if (SplashActivity.isScreenOn) {
                        IS_BACKGROUND = false;
                        L.d("MusicApp", " ---------应用处于前台-----------" + SplashActivity.isSplashShowing);
                        long appInBackgroundTime = PreferencesUtility.getAppInBackgroundTime();
                        // Relaunches the splash only if at least half of TimeConstants MIN has
                        // passed since the saved background time and no splash is showing; e.g.
                        // saved time T and now T + MIN/2 passes, now T + MIN/2 - 1 does not.
                        if (System.currentTimeMillis() - appInBackgroundTime >= TimeConstants.Companion.getMIN() / 2
                                && !SplashActivity.isSplashShowing) {
                            L.d("MusicApp", " ---------启动闪屏页-----------");
                            Intent splash = new Intent(mContext, SplashActivity.class);
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Marks the splash as opened on a return from background.
                            splash.putExtra("formPage", "background");
                            mContext.startActivity(splash);
                        }
                    }
                }
                // Incremented after the check, so the zero test above sees the count from before
                // this activity started.
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                // The last stopped activity marks the app as background and saves the time that
                // the next first start compares against.
                if (count == 0) {
                    IS_BACKGROUND = true;
                    PreferencesUtility.setAppInBackgroundTime(System.currentTimeMillis());
                    L.d("MusicApp", " ---------应用处于后台-----------");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
