package com.ly.mmusic;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.service.MusicService;
import com.ly.mmusic.ui.adapter.BaseAdapter;
import com.ly.mmusic.ui.dialog.BackDialogFragment;
import com.ly.mmusic.ui.dialog.UpdateDialog;
import com.ly.mmusic.ui.main.ControlFragment;
import com.ly.mmusic.ui.main.GridFragment;
import com.ly.mmusic.ui.main.HotFragment;
import com.ly.mmusic.ui.main.LocalMusicFragment;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.MainFragment;
import com.ly.mmusic.ui.main.SongListFragment;
import com.ly.mmusic.ui.main.SplashActivity;
import com.ly.mmusic.ui.main.StreamFragment;
import com.ly.mmusic.ui.main.seacrch.SearchFragment;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 2, 8, 27, 34, 35, 36 and 38: opening the app, the home screen, the charts and screens other
 * apps open, sharing and the store checks.
 */
public class StartJobsTest extends AppTest {

    /** Job 1: the launcher opens the splash, whose "N skip" countdown runs out into the home screen. */
    @Test
    public void openApp() {
        AppHost host = AppHost.boot();
        SplashActivity splash = host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView countdown = splash.findViewById(R.id.countdown_tv);
        host.await(() -> countdown.isShown() && countdown.getText().toString().matches("[0-4] skip"), 5000);

        MainActivity main = host.await(() -> host.current(MainActivity.class), 10000);
        assertTrue(splash.isDestroyed());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.charts_radioGroup)).isChecked());
        assertTrue(AppHost.texts(main).containsAll(Arrays.asList("Library", "Discover", "Charts", "New & Hot")));
        assertNotNull(ServiceManager.getInstance().getStatus());  // MusicService started and bound
    }

    /** Job 1: Back while the splash counts down leaves the app; the countdown opens no home screen later. */
    @Test
    public void backOnTheSplashOpensNothing() {
        AppHost host = AppHost.boot();
        SplashActivity splash = host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        host.await(splash.findViewById(R.id.countdown_tv)::isShown, 3000);
        splash.onBackPressed();
        host.run(8000);
        assertTrue(splash.isDestroyed());
        assertNull(host.current(MainActivity.class));
    }

    /** Job 1: the ads that MainActivity reads at start are kept on the running app. */
    @Test
    public void startKeepsAdsOnTheApp() {
        AppHost host = AppHost.boot();
        host.start();
        host.await(() -> ((MusicApp) host.app).getAdBean(), 3000);
    }

    /** Jobs 2 and 36: the radio tabs and swipes move the pages, the toolbar icon toggles the drawer, Back unwinds and asks before leaving. */
    @Test
    public void moveAroundHome() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        View home = main.getSupportFragmentManager().findFragmentByTag("mainFragment").getView();
        ViewPager pager = home.findViewById(R.id.viewPager);
        RadioButton library = home.findViewById(R.id.my_library_radioGroup);
        RadioButton charts = home.findViewById(R.id.stream_radioGroup);

        library.performClick();
        host.run(300);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);  // a swipe to the last page
        host.run(300);
        assertTrue(charts.isChecked());
        assertFalse(library.isChecked());

        navigationIcon(main).performClick();
        assertTrue(drawerOpen(host, main));
        navigationIcon(main).performClick();
        assertFalse(drawerOpen(host, main));

        // Back takes off the screen on top, then closes the drawer, then asks before it leaves (stopping the music service)
        home.findViewById(R.id.search_ImageView).performClick();
        host.run(300);
        assertTrue(AppHost.top(main, R.id.content_frame) instanceof SearchFragment);
        main.onBackPressed();
        host.run(300);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("searchFragment"));
        navigationIcon(main).performClick();
        assertTrue(drawerOpen(host, main));
        main.onBackPressed();
        assertFalse(drawerOpen(host, main));
        assertFalse(main.isFinishing());
        exitDialog(host, main).findViewById(R.id.cancel_tv).performClick();
        host.run(300);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BackDialogFragment.class.getName()));
        assertFalse(main.isFinishing());
        assertNull(shadowOf(host.app).getNextStoppedService());
        exitDialog(host, main).findViewById(R.id.yes_tv).performClick();
        host.run(100);
        assertTrue(main.isDestroyed());
        assertEquals(MusicService.class.getName(), shadowOf(host.app).getNextStoppedService().getComponent().getClassName());
    }

    /** Job 2: turning the device makes the home screen again with each screen once, and its search still opens. */
    @Test
    public void homeAfterRotation() {
        AppHost host = AppHost.boot();
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class,
                new Intent(host.app, MainActivity.class).putExtra("tag", "search")).setup();
        host.run(300);
        turned.recreate();
        host.run(300);
        MainActivity main = turned.get();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertEquals(1, AppHost.all(fragments, MainFragment.class).size());
        assertEquals(1, AppHost.all(fragments, ControlFragment.class).size());
        assertEquals(1, AppHost.all(fragments, SearchFragment.class).size());
        main.onBackPressed();
        host.run(300);
        fragments.findFragmentByTag("mainFragment").getView().findViewById(R.id.search_ImageView).performClick();
        host.run(300);
        assertTrue(AppHost.top(main, R.id.content_frame) instanceof SearchFragment);
    }

    /** Job 8: tag=spotify opens the Spotify ranking, filled from the server; a tap plays its row. */
    @Test
    public void rankingChartFromOutside() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start(new Intent().putExtra("tag", "spotify"));
        Fragment chart = AppHost.top(main, R.id.content_frame);
        assertTrue(chart instanceof SongListFragment);
        List<MusicInfoBean> rows = rows(host, chart, 18);
        assertEquals("Spotify", title(chart));
        assertEquals("Neon Bloom", rows.get(0).title);
        assertEquals("Luma", rows.get(0).singer);
        assertEquals("Etude for Falling Snow", rows.get(17).title);

        host.tapRow(chart.getView().findViewById(R.id.recyclerView), 1);
        assertEquals("Concrete Gardens", playing(host, main).title);
    }

    /** Job 8: tag=new_hot opens the Hot list; its shuffle button plays one of its songs. */
    @Test
    public void hotListFromOutside() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start(new Intent().putExtra("tag", "new_hot"));
        Fragment hot = AppHost.top(main, R.id.content_frame);
        assertTrue(hot instanceof HotFragment);
        List<MusicInfoBean> rows = rows(host, hot, 15);
        assertEquals("Hot", title(hot));
        assertEquals("Luma", rows.get(0).singer);

        hot.getView().findViewById(R.id.fab_play).performClick();
        assertTrue(rows.contains(playing(host, main)));
    }

    /** Job 8: the stream page (no tab shows it) has its banner over the index; "more" grids the rankings and a cell opens one. */
    @Test
    public void streamPageBannerAndRankingGrid() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        StreamFragment stream = new StreamFragment();
        stream.setOnAddFragmentListener(main);
        main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, stream).addToBackStack(null).commit();
        host.run(500);
        RecyclerView index = stream.getView().findViewById(R.id.recyclerView);
        assertEquals(3, index.getAdapter().getItemCount());  // the banner, the hot header, the Rank section
        assertNotNull(index.getChildAt(0).findViewById(R.id.viewPager));

        index.scrollToPosition(2);
        host.run(100);
        index.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.more_TextView).performClick();
        GridFragment grid = host.await(() -> (GridFragment) main.getSupportFragmentManager().findFragmentByTag("gridFragment"), 5000);
        RecyclerView cells = grid.getView().findViewById(R.id.recyclerView);
        host.await(() -> cells.getChildCount() == 3, 5000);
        List<String> titles = AppHost.texts(cells, R.id.title_TextView);
        assertEquals(Arrays.asList("iTunes", "Billboard HOT", "Spotify"), titles);
        host.tapRow(cells, 2);
        Fragment chart = AppHost.top(main, R.id.content_frame);
        assertEquals(SongListFragment.class, chart.getClass());
        assertEquals("Spotify", title(chart));
        assertEquals("Neon Bloom", rows(host, chart, 18).get(0).title);
    }

    /** Job 34: the drawer's Share opens the system chooser with the app's share text. */
    @Test
    public void shareFromDrawer() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        navigationIcon(main).performClick();
        assertTrue(drawerOpen(host, main));
        ((View) textView(main.findViewById(R.id.navigationView), "Share").getParent()).performClick();
        host.run(100);

        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Job 35: the store page shows the app's own version, so once the check has read it (its log
     * says so) no update dialog is up.
     */
    @Test
    public void noUpdateWhenTheStoreHasThisVersion() throws Exception {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        assertEquals("1.3.6.20210504", main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName);
        host.await(() -> ShadowLog.getLogsForTag("AppUtil").stream().anyMatch(log -> log.msg.contains("当前是最新版本了")), 20000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Jobs 27 and 35: offline, the store pages can't be fetched; that leaves the downloader not
     * blocked, so Download stays offered.
     */
    @Test
    public void offlineStoreCheckLeavesTheDownloaderUnblocked() {
        AppHost host = AppHost.boot();
        ProxySelector online = ProxySelector.getDefault();
        // Every connection goes through a proxy whose name the hosts file lacks: no network.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            host.start();
            host.await(() -> ShadowLog.getLogsForTag("AppUtil").stream().anyMatch(log -> log.msg.contains("app id 不存在")), 20000);
            host.run(1000);
            assertFalse(PreferencesUtility.getDownloadAppIsBlock());
        } finally {
            ProxySelector.setDefault(online);
        }
    }

    /**
     * Job 38: tag=search with a keyword opens Search with its results; the launcher shortcut opens
     * MainActivity; tags sent to the running app stack their screens.
     */
    @Test
    public void enterFromOutside() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start(new Intent().putExtra("tag", "search").putExtra("keyWord", "harbour"));
        Fragment search = AppHost.top(main, R.id.content_frame);
        assertTrue(search instanceof SearchFragment);
        host.await(() -> AppHost.texts(search.getView()).containsAll(Arrays.asList("Glass Harbour", "Harbour Lights")), 10000);

        Intent shortcut = shadowOf(host.app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals(main.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        ResolveInfo target = host.app.getPackageManager().resolveActivity(
                shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT), 0);
        assertNotNull(target);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        assertSame(main, host.start(new Intent().putExtra("tag", "billboard")));
        Fragment billboard = AppHost.top(main, R.id.content_frame);
        assertEquals(SongListFragment.class, billboard.getClass());
        assertEquals("Billboard HOT", title(billboard));
        assertEquals("Forge of Ash", rows(host, billboard, 20).get(19).title);
        host.start(new Intent().putExtra("tag", "itunes"));
        Fragment itunes = AppHost.top(main, R.id.content_frame);
        assertEquals("iTunes", title(itunes));
        assertEquals("Quiet Machines", rows(host, itunes, 20).get(19).title);
        main.onBackPressed();
        host.run(300);
        assertSame(billboard, AppHost.top(main, R.id.content_frame));
    }

    /** Job 38: a VIEW link with appName=download opens the library on its Download tab. */
    @Test
    public void linkToDownloads() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("mmusic://open?appName=download")));
        Fragment library = AppHost.top(main, R.id.content_frame);
        assertTrue(library instanceof LocalMusicFragment);
        TabLayout tabs = library.getView().findViewById(R.id.tabLayout);
        assertEquals(0, ((ViewPager) library.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(main.getString(R.string.download), tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /** Back at home shows the exit dialog; returns its view. */
    private static View exitDialog(AppHost host, MainActivity main) {
        main.onBackPressed();
        host.run(300);
        return main.getSupportFragmentManager().findFragmentByTag(BackDialogFragment.class.getName()).getView();
    }

    private static View navigationIcon(MainActivity main) {
        Toolbar toolbar = main.getSupportFragmentManager().findFragmentByTag("mainFragment").getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation icon");
    }

    /**
     * Whether the drawer is open once its slide is over. The slide moves on in computeScroll, which
     * a drawn frame calls; Robolectric draws no frames, so the test calls it as a frame would.
     */
    private static boolean drawerOpen(AppHost host, MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        host.run(400);
        drawer.computeScroll();
        host.run(100);
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The songs of a list screen once it shows the given number of rows. */
    @SuppressWarnings("unchecked")
    private static List<MusicInfoBean> rows(AppHost host, Fragment screen, int count) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        host.await(() -> list.getAdapter().getItemCount() == count, 10000);
        return (List<MusicInfoBean>) ((BaseAdapter<?, ?>) list.getAdapter()).data;
    }

    private static String title(Fragment screen) {
        return String.valueOf(((CollapsingToolbarLayout) screen.getView().findViewById(R.id.collapsingToolbarLayout)).getTitle());
    }

    /** The song that plays once playback is under way; the mini player shows its title. */
    private static MusicInfoBean playing(AppHost host, MainActivity main) {
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PLAY, 10000);
        MusicInfoBean song = PlayListManager.getInstance().getPlayingMusicInfo();
        TextView mini = main.findViewById(R.id.quickcontrols_container).findViewById(R.id.title_TextView);
        assertEquals(song.title, mini.getText().toString());
        return song;
    }
}
