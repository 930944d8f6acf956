package com.ly.mmusic;

import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.ui.adapter.SearchSongsAdapter;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.seacrch.SearchFragment;
import com.ly.mmusic.ui.main.seacrch.songs.SearchSongsFragment;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under search (job 9) and leaving it (job 33): song results page by the server's
 * offset until an empty page, without the blocked titles, and a new keyword starts over; the
 * rating prompt on leaving Search comes at most every two days and never once rated.
 */
public class SearchRulesTest extends AppTest {

    /**
     * "e" matches 36 of the catalogue's songs, the seventh of them a blocked title: a first page
     * of 20 shows 19, the next page starts at 20 and shows the other 16, an empty page ends the
     * paging; "drift" then replaces the list with its own first page.
     */
    @Test
    public void songPagesFollowTheOffsetWithoutBlockedTitlesUntilAnEmptyPage() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        SearchFragment search = host.openSearch(main);
        host.type(search, "e");
        RecyclerView songs = songs(search);
        host.await(() -> titles(songs).size() == 19, 10000);
        assertFalse(titles(songs).contains("Zara Sa"));

        scrollToEnd(host, songs);
        host.await(() -> titles(songs).size() > 19, 5000);
        assertEquals(35, titles(songs).size());
        assertEquals(35, new HashSet<>(titles(songs)).size());
        assertEquals("Ferris Wheel", titles(songs).get(34));
        scrollToEnd(host, songs);
        host.run(1000);
        assertEquals(3, searches());
        songs.scrollBy(0, -300);
        scrollToEnd(host, songs);
        host.run(1000);
        assertEquals(3, searches());
        assertEquals(35, titles(songs).size());

        host.type(search, "drift");
        host.await(() -> titles(songs).size() < 35, 10000);
        assertEquals(asList("Tidal Circuit", "Aurora Loop", "Satellite Hearts", "Pulse District"), titles(songs));
    }

    /** "drift" typed while the songs for "e" still load replaces them: only its own songs show. */
    @Test
    public void aKeywordTypedWhileTheLastStillLoadsShowsOnlyItsOwnSongs() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        SearchFragment search = host.openSearch(main);
        host.type(search, "e");
        host.type(search, "drift");
        RecyclerView songs = songs(search);
        host.await(() -> titles(songs).size() > 0, 10000);
        host.run(4000);
        assertEquals(asList("Tidal Circuit", "Aurora Loop", "Satellite Hearts", "Pulse District"), titles(songs));
    }

    /**
     * Leaving Search by its toolbar asks for a rating when two days have passed since the last
     * ask and the app isn't rated; "later" stays on Search, leaving again at once just leaves.
     * Two days on it asks again; once rated it never asks.
     */
    @Test
    public void leavingSearchAsksForARatingEveryTwoDaysUntilRated() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        int shown = ShadowDialog.getShownDialogs().size();
        SearchFragment search = host.openSearch(main);
        leave(host, search);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        host.run(300);
        assertFalse(ask.isShowing());
        assertTrue(AppHost.top(main, R.id.content_frame) instanceof SearchFragment);
        leave(host, search);
        assertFalse(AppHost.top(main, R.id.content_frame) instanceof SearchFragment);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        threeDaysPass();
        search = host.openSearch(main);
        leave(host, search);
        ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        assertTrue(PreferencesUtility.isEvaluate());

        threeDaysPass();
        leave(host, search);
        assertFalse(AppHost.top(main, R.id.content_frame) instanceof SearchFragment);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    // ---------------------------------------------------------------- steps

    /** The toolbar's back arrow. */
    private static void leave(AppHost host, SearchFragment search) {
        Toolbar toolbar = search.getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        host.run(500);
    }

    /** The songs page's list. */
    private static RecyclerView songs(SearchFragment search) {
        for (Fragment page : search.getChildFragmentManager().getFragments()) {
            if (page instanceof SearchSongsFragment) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** The last ask moves three days back, as if they had passed. */
    private static void threeDaysPass() {
        PreferencesUtility.setTimeEvaluate(PreferencesUtility.getTimeEvaluate() - Duration.ofDays(3).toMillis());
    }

    /** A swipe up to the end of the list. */
    private static void scrollToEnd(AppHost host, RecyclerView list) {
        list.scrollBy(0, 100000);
        host.run(300);
    }

    /** The song searches sent so far: each is recorded as the analytics event "search_keyword". */
    private static long searches() {
        return ShadowLog.getLogsForTag("MTAManager").stream().filter(log -> log.msg.contains("search_keyword")).count();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (MusicInfoBean song : ((SearchSongsAdapter) list.getAdapter()).getData()) {
            titles.add(song.title);
        }
        return titles;
    }
}
