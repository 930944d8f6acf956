package com.ly.mmusic;

import android.content.Intent;
import android.view.View;

import com.ly.mmusic.bean.AdInfoBean;
import com.ly.mmusic.manager.AdConfigManager;
import com.ly.mmusic.manager.constant.TimeConstants;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.SplashActivity;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the start rests on: the splash shown again after time in the background, and the ad config. */
public class StartRulesTest extends AppTest {

    /**
     * MusicApp shows the splash again when the app comes back after at least TimeConstants.MIN / 2
     * (half a minute) in the background, not sooner; that splash (formPage=background) only finishes.
     */
    @Test
    public void splashAgainAfterHalfMinInBackground() {
        AppHost host = AppHost.boot();
        host.start();
        long half = 30_000;

        awayFor(host, half - 5_000);
        assertNull(shadowOf(host.app).peekNextStartedActivity());

        awayFor(host, half);
        Intent again = shadowOf(host.app).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("background", again.getStringExtra("formPage"));
        host.run(100);
        SplashActivity splash = host.current(SplashActivity.class);
        assertTrue(SplashActivity.isSplashShowing);
        View skip = splash.findViewById(R.id.countdown_tv);
        host.await(skip::isShown, 3000);
        skip.performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(host.app).peekNextStartedActivity());  // no new MainActivity
    }

    /**
     * AdConfigManager: with nothing cached it gives the built-in default, whose sort puts Google
     * first; with a cached config it gives that one, and the splash follows its sort (Facebook first).
     */
    @Test
    public void adConfigFallback() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        assertEquals("", PreferencesUtility.getAdConfig());  // the remote config's default, stored by the splash
        assertEquals("google_facebook_other", splashAd().getSort());
        assertEquals(Arrays.asList("YOUR_GOOGLE_SPLASH_UNIT_ID"), googleLoads());

        // a config cached by an earlier run; the shortcut opens MainActivity, which reads it
        main.finish();  // left by the exit dialog's "Yes"
        host.run(100);
        PreferencesUtility.setAdConfig("{\"config\":{\"appIsLive\":1,\"splashAdInfo\":{\"sort\":\"facebook_google_other\","
                + "\"facebookUnitId\":\"CACHED_FACEBOOK_UNIT\",\"googleUnitId\":\"CACHED_GOOGLE_UNIT\"},"
                + "\"lockScreenAdInfo\":{\"sort\":\"facebook_google_other\",\"facebookUnitId\":\"\",\"googleUnitId\":\"\"}}}");
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("CACHED_GOOGLE_UNIT", splashAd().getGoogleUnitId());

        // the splash shown on the way back from the background: Facebook first (it can't load here),
        // then Google with the splash's own fixed unit, not the cached Google unit
        awayFor(host, TimeConstants.Companion.getMIN());
        host.await(() -> googleLoads().size() == 2, 5000);
        assertEquals("ca-app-pub-0000000000000000/0000000000", googleLoads().get(1));
    }

    /** Sends the app to the background and brings it back after the given time away. */
    private static void awayFor(AppHost host, long millis) {
        host.background();
        // MusicApp times the stay with the wall clock: the stored start is set back by the time away
        PreferencesUtility.setAppInBackgroundTime(System.currentTimeMillis() - millis);
        host.foreground();
    }

    private static AdInfoBean splashAd() {
        return AdConfigManager.Companion.get().getAdConfig().getConfig().getSplashAdInfo();
    }

    /** The unit ids the Google native ad loader was asked for, in order. */
    private static List<String> googleLoads() {
        return ShadowLog.getLogsForTag("GoogleNativeAdLoader").stream()
                .map(log -> log.msg.substring(log.msg.lastIndexOf(' ') + 1)).collect(Collectors.toList());
    }
}
