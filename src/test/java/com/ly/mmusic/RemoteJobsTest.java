/*
 * Tests the remote features end to end: each one boots an AppHost against a fixed catalogue,
 * starts MainActivity, reaches a screen through taps on tabs, rows, popups and menus, then checks
 * what the lists show and what plays. The private steps at the end do the finding and waiting:
 * `chart`, `streamTab`, `charts` and `rows` poll with `host.await` until a list has laid-out rows,
 * while `titles`, `names` and `empty` read adapter data, so rows off screen count too. Playback is
 * checked through the ServiceManager and PlayListManager singletons, saved choices through
 * PreferencesUtility, and intents sent out of the app through `host.outside`. Request paging is
 * checked by reading what the SoundCloudInterceptor tag logged.
 */
package com.ly.mmusic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.ui.adapter.BaseAdapter;
import com.ly.mmusic.ui.adapter.IndexAdapter;
import com.ly.mmusic.ui.adapter.SearchPlayListAdapter;
import com.ly.mmusic.ui.adapter.SelectionPlaylistAdapter;
import com.ly.mmusic.ui.dialog.InstallDownloadAppDialog;
import com.ly.mmusic.ui.main.ChartsFragment;
import com.ly.mmusic.ui.main.GenreFragment;
import com.ly.mmusic.ui.main.GenreListFragment;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.SelectionPlaylistFragment;
import com.ly.mmusic.ui.main.SongListFragment;
import com.ly.mmusic.ui.main.SoundCloudGenresFragment;
import com.ly.mmusic.ui.main.artist.GenreArtistFragment;
import com.ly.mmusic.ui.main.seacrch.SearchFragment;
import com.ly.mmusic.ui.main.seacrch.album.SearchAlbumFragment;
import com.ly.mmusic.ui.main.seacrch.playlist.SearchPlaylistFragment;
import com.ly.mmusic.ui.main.seacrch.songs.SearchSongsFragment;
import com.ly.mmusic.ui.main.soundcloud.ListFragment;
import com.ly.mmusic.ui.main.soundcloud.NewAndTopFragment;
import com.ly.mmusic.ui.main.stream.Stream2Fragment;
import com.ly.mmusic.ui.widget.indexlistview.ArtistsIndexAdapter;
import com.ly.mmusic.ui.widget.indexlistview.User;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remote jobs (3-7, 9, 27, 33): SoundCloud's charts, selections, track lists and search, the
 * iTunes genre charts and their artists, the hand-off to the downloader app and the rating
 * prompt, each from where the user starts it, against the stand-in servers' catalogue.
 */
public class RemoteJobsTest extends AppTest {

    /** Job 3: home page 1 lists the Top 50 and New & Hot charts; a tap plays the track. */
    @Test
    public void chartsListTopAndNewHotTracksAndATapPlays() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView top = chart(host, main, ListFragment.LIST_TYPE_TOP_50);
        assertEquals(asList("Neon Bloom", "Concrete Gardens", "Summer Static"), AppHost.texts(top, R.id.title_TextView).subList(0, 3));
        assertEquals(asList("Luma", "MC Ostrander", "Juniper Lane"), AppHost.texts(top, R.id.singer_TextView).subList(0, 3));
        // The count is the adapter's full list, while the title and singer checks above look only
        // at the first three rows.
        assertEquals(37, top.getAdapter().getItemCount());

        // After this click the New & Hot page is found by its LIST_TYPE argument, not by which
        // page shows; `chart` waits up to 10 s for its rows.
        main.findViewById(R.id.my_library_radioButton).performClick();
        RecyclerView hot = chart(host, main, ListFragment.LIST_TYPE_NEW_HOT);
        assertEquals(asList("Neon Bloom", "Concrete Gardens", "Summer Static", "Luna de Papel"),
                AppHost.texts(hot, R.id.title_TextView).subList(0, 4));
        // Row 3 is the first title that differs from the Top 50's opening rows, so the wait on
        // "Luna de Papel" shows that the tapped New & Hot row is what plays.
        host.tapRow(hot, 3);
        host.awaitPlaying(main, "Luna de Papel");
    }

    /** Jobs 3 and 4: home page 1, its view let go and made again (as a pager does), keeps three tabs and two chart pages. */
    @Test
    public void streamPageMadeAgainKeepsItsTabsAndChartPages() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        chart(host, main, ListFragment.LIST_TYPE_TOP_50);
        Stream2Fragment stream = AppHost.all(main.getSupportFragmentManager(), Stream2Fragment.class).get(0);
        FragmentManager home = stream.requireFragmentManager();
        // Detaching and attaching with commitNow drops the fragment's view and makes it again
        // right away, while the same fragment instance is kept.
        home.beginTransaction().detach(stream).commitNow();
        home.beginTransaction().attach(stream).commitNow();
        host.run(300);
        // Exactly three: any tab the new view added on top of the old ones would raise the count.
        assertEquals(3, ((TabLayout) stream.getView().findViewById(R.id.streamTl)).getTabCount());
        // The chart pages hang under the stream fragment's child manager, not under the activity's
        // manager.
        NewAndTopFragment charts = AppHost.all(stream.getChildFragmentManager(), NewAndTopFragment.class).get(0);
        assertEquals(2, ((ViewPager) charts.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        // `chart` is called again, so it reads the list in the newly made view rather than the one
        // from before the detach.
        assertEquals(asList("Neon Bloom", "Concrete Gardens"),
                AppHost.texts(chart(host, main, ListFragment.LIST_TYPE_TOP_50), R.id.title_TextView).subList(0, 2));
    }

    /** Job 4: the Genres grid shows the chart selections, the Playlist tab the curated ones; a cover opens its tracks. */
    @Test
    public void genresAndPlaylistTabsShowSelectionsAndACoverOpensItsTracks() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        // Tab index 1 holds the Genres grid, and it is waited on until it has rows.
        RecyclerView grid = streamTab(host, main, 1, SoundCloudGenresFragment.class, R.id.genres_rv);
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals(asList("Pop", "Rock", "Alternative Rock"), AppHost.texts(grid, R.id.title_TextView).subList(0, 3));

        // Tab index 2 holds the curated selections; each row has a title, a description and a
        // nested list of covers.
        RecyclerView selections = streamTab(host, main, 2, SelectionPlaylistFragment.class, R.id.list_rv);
        assertEquals(3, selections.getAdapter().getItemCount());
        assertEquals(asList("Moods", "On the move"), AppHost.texts(selections, R.id.title_tv).subList(0, 2));
        assertEquals("Playlists for every mood, picked by M Music", AppHost.texts(selections, R.id.description_tv).get(0));
        // `getChildAt(0)` is the first laid-out row, whose `img_rv` lists that selection's covers.
        RecyclerView covers = selections.getChildAt(0).findViewById(R.id.img_rv);
        assertEquals(asList("Sunday Morning Coffee", "Late Night Drive"), AppHost.texts(covers, R.id.title_tv).subList(0, 2));
        host.tapRow(covers, 0);
        // The tapped cover pushes a SongListFragment; `header` reads the title from its collapsing
        // toolbar.
        SongListFragment list = host.top(main, SongListFragment.class);
        assertEquals("Sunday Morning Coffee", header(list));
        // `titles` reads the adapter's data, so all six tracks are checked even when only some are
        // laid out.
        assertEquals(asList("Letters to June", "Harbour Lights", "Smoke and Brass", "Rainy Day Standard",
                "Etude for Falling Snow", "Glass Harbour"), titles(rows(host, list.getView())));
    }

    /**
     * Job 4: a playlist row recycled for a selection without items shows none of the covers of the
     * row before; a section row of the home stream recycled for a section without a name shows no
     * title.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledPlaylistRowsShowNothingOfTheRowBefore() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView selections = streamTab(host, main, 2, SelectionPlaylistFragment.class, R.id.list_rv);
        SelectionPlaylistAdapter adapter = (SelectionPlaylistAdapter) selections.getAdapter();
        // Row 0's holder is bound again below with position 2, as a RecyclerView does when it
        // recycles a row.
        SelectionPlaylistAdapter.SelectionPlaylistViewHolder row =
                (SelectionPlaylistAdapter.SelectionPlaylistViewHolder) selections.findViewHolderForAdapterPosition(0);
        // This clears the items of the third selection in the adapter's own data, so binding it
        // must cope with null.
        adapter.getData().get(2).items = null;
        adapter.onBindViewHolder(row, 2);
        assertEquals("Around the world", ((TextView) row.itemView.findViewById(R.id.title_tv)).getText().toString());
        // The nested cover list must end up empty instead of keeping row 0's covers.
        assertEquals(0, ((RecyclerView) row.itemView.findViewById(R.id.img_rv)).getAdapter().getItemCount());

        IndexInfoBean.DataBean rank = new IndexInfoBean.DataBean();
        rank.module_name = "Rank";
        // A fresh IndexAdapter, not attached to any list, so binding can be driven by hand.
        IndexAdapter index = new IndexAdapter(main, R.layout.layout_types_item);
        // The second section is a new DataBean whose `module_name` was never set.
        index.setData(asList(rank, new IndexInfoBean.DataBean()));
        // The cast goes through a wildcard adapter so that `onBindViewHolder` can be given a plain
        // ViewHolder; this is why the method suppresses unchecked warnings.
        RecyclerView.Adapter<RecyclerView.ViewHolder> sections = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) index;
        // `selections` serves only as the parent to inflate into; view type 0.
        RecyclerView.ViewHolder section = sections.onCreateViewHolder(selections, 0);
        sections.onBindViewHolder(section, 0);
        // The holder was just bound with "Rank", so a title left over from that bind would fail
        // the next check.
        sections.onBindViewHolder(section, 1);
        assertEquals("", ((TextView) section.itemView.findViewById(R.id.title_TextView)).getText().toString());
    }

    /** Job 5: a selection opens a track list with its header and rows; the shuffle button plays one of them. */
    @Test
    public void trackListShowsHeaderAndRowsAndShufflePlays() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView grid = streamTab(host, main, 1, SoundCloudGenresFragment.class, R.id.genres_rv);
        // Row 1 of the grid is "Rock".
        host.tapRow(grid, 1);
        SongListFragment list = host.top(main, SongListFragment.class);
        assertEquals("Rock", header(list));
        List<String> titles = AppHost.texts(rows(host, list.getView()), R.id.title_TextView);
        assertEquals(asList("Broken Compass", "Highway Ghosts"), titles);

        // The shuffle button starts one of the list's tracks, and which one is not fixed, so the
        // checks below accept any of them.
        list.getView().findViewById(R.id.fab_play).performClick();
        // Waits up to 10 s for the status to reach PLAY.
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PLAY, 10000);
        assertTrue(titles.contains(PlayListManager.getInstance().getPlayingMusicInfo().title));
        // The queue holds exactly this list's two tracks.
        assertEquals(2, PlayListManager.getInstance().getList().size());
    }

    /** Job 5: a selection item that brings no track ids opens an empty list whose spinner ends. */
    @Test
    public void selectionWithoutTracksEndsTheSpinner() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        // The loop runs twice: once with null tracks and once with an empty list.
        for (List<SelectionPlaylistBean.TracksIdsBean> tracks : asList(null, new ArrayList<SelectionPlaylistBean.TracksIdsBean>())) {
            SelectionPlaylistBean.SelectionPlaylistInfoItemBean item = new SelectionPlaylistBean.SelectionPlaylistInfoItemBean();
            item.title = "Moods";
            item.tracks = tracks;
            // Opens the track list straight from the item, with no tap on a cover.
            main.onAddFragment(0, item, null);
            SongListFragment list = host.top(main, SongListFragment.class);
            assertEquals("Moods", header(list));
            // A GONE spinner means loading is over, even though nothing was loaded.
            assertEquals(View.GONE, list.getView().findViewById(R.id.progressBar).getVisibility());
            // Going back and waiting makes the second pass start from the same screen.
            main.onBackPressed();
            host.run(300);
        }
    }

    /** Job 6: home page 2, a category, a sub-genre: the iTunes feed's songs; a tap plays one. */
    @Test
    public void iTunesGenreChartListsTheFeedAndATapPlays() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        // The category rows of home page 2.
        RecyclerView categories = charts(host, main);
        assertEquals(asList("Pop", "Rock", "Hip-Hop & R&B"), AppHost.texts(categories, R.id.title_TextView).subList(0, 3));
        host.tapRow(categories, 0);
        GenreListFragment subGenres = host.top(main, GenreListFragment.class);
        // `title` reads the toolbar title of the pushed fragment.
        assertEquals("Pop", title(subGenres));
        RecyclerView genres = rows(host, subGenres.getView());
        // The sub-genre list begins with the category itself, followed by its sub-genres.
        assertEquals(asList("Pop", "K-Pop", "Singer/Songwriter"), AppHost.texts(genres, R.id.title_TextView));

        host.tapRow(genres, 1);
        GenreFragment genre = host.top(main, GenreFragment.class);
        assertEquals("K-Pop", title(genre));
        RecyclerView songs = rows(host, genre.getView());
        // In this row layout a song's title shows in `name_TextView` and its singer in
        // `song_count_TextView`.
        assertEquals(asList("Neon Bloom", "Starlit Run"), AppHost.texts(songs, R.id.name_TextView));
        assertEquals(asList("Luma", "Luma"), AppHost.texts(songs, R.id.song_count_TextView));
        host.tapRow(songs, 1);
        host.awaitPlaying(main, "Starlit Run");
    }

    /** Job 7: a category's "artists" text lists its artists A to Z; the side bar jumps to a letter; a tap searches the name. */
    @Test
    @Config(qualifiers = "h250dp")
    public void genreArtistsListAToZAndATapSearchesTheName() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView categories = charts(host, main);
        // Tapping the first category's artist text, not the row itself, opens its artists.
        categories.getChildAt(0).findViewById(R.id.artist_TextView).performClick();
        GenreArtistFragment artists = host.top(main, GenreArtistFragment.class);
        assertEquals("Pop", title(artists));
        RecyclerView names = rows(host, artists.getView());
        // The first row carries the letter header of its first name.
        assertEquals("J", AppHost.texts(names, R.id.letter_TextView).get(0));
        // `names` reads adapter data, so the A to Z order is checked over every artist.
        assertEquals(asList("Juniper Lane", "Luma", "Nora Vale"), names(names));

        LinearLayoutManager layout = (LinearLayoutManager) names.getLayoutManager();
        // At the 250dp screen height the third row is not fully visible yet, so the jump below has
        // an effect that can be seen.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 2);
        View sideBar = artists.getView().findViewById(R.id.side_bar);
        // The side bar is treated as 27 slots of equal height; 13.5/27 is the middle of slot 13,
        // N's place after A at 0. With a 270 px bar that is y = 135.
        float letterN = sideBar.getHeight() * 13.5f / 27;
        // A down and an up at that point make one tap on the letter; x = 5 lies inside the bar.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterN, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, letterN, 0));
        host.run(300);
        // Jumping to N brings Nora Vale, the last row, fully into view.
        assertEquals(2, layout.findLastCompletelyVisibleItemPosition());

        // Scrolling first makes row 1's holder exist; `findViewHolderForAdapterPosition` gives
        // null for rows that are not laid out.
        names.scrollToPosition(1);
        host.run(100);
        // Tapping Luma's name opens a search for that name.
        names.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_TextView).performClick();
        SearchFragment search = host.top(main, SearchFragment.class);
        assertEquals(asList("Neon Bloom", "Starlit Run", "Midnight Arcade"),
                titles(rows(host, page(search, SearchSongsFragment.class))));
    }

    /** Job 9: a playlist whose owner has no full name shows "NONE" in its place. */
    @Test
    public void playlistOwnerWithoutFullNameShowsNone() {
        AppHost host = AppHost.boot();
        SearchFragment search = host.openSearch(host.start());
        // The keyword is typed first, then the Playlists tab is chosen.
        host.type(search, "drift");
        ((TabLayout) search.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView playlists = rows(host, page(search, SearchPlaylistFragment.class));
        SearchPlayListAdapter adapter = (SearchPlayListAdapter) playlists.getAdapter();
        // Clears the owner's full name in the adapter's data, then binds row 0 again by hand, so
        // no new request is needed.
        adapter.getData().get(0).user.full_name = null;
        adapter.onBindViewHolder(playlists.findViewHolderForAdapterPosition(0), 0);
        assertEquals(asList("NONE"), AppHost.texts(playlists, R.id.name_TextView));
    }

    /** Job 9: the toolbar's search, a keyword: songs, albums and playlists; a song plays, an album opens its tracks. */
    @Test
    public void searchFindsSongsAlbumsAndPlaylists() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        main.findViewById(R.id.search_ImageView).performClick();
        SearchFragment search = host.top(main, SearchFragment.class);
        search.getView().findViewById(R.id.input_tv).performClick();
        EditText keyword = search.getView().findViewById(R.id.editText);
        // The keyword field is still blank at this point.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);  // a blank search has nothing to wait for
        host.run(300);
        // Even a blank search must leave the songs page without a running spinner.
        assertEquals(View.GONE, page(search, SearchSongsFragment.class).findViewById(R.id.progressBar).getVisibility());
        keyword.setText("drift");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView songs = rows(host, page(search, SearchSongsFragment.class));
        assertEquals(asList("Tidal Circuit", "Aurora Loop", "Satellite Hearts", "Pulse District"), titles(songs));
        // Row 2 is "Satellite Hearts", which must become the playing song.
        host.tapRow(songs, 2);
        host.awaitPlaying(main, "Satellite Hearts");

        TabLayout tabs = search.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        RecyclerView playlists = rows(host, page(search, SearchPlaylistFragment.class));
        // The playlist's name shows in `song_count_TextView`.
        assertEquals(asList("Late Night Drive"), AppHost.texts(playlists, R.id.song_count_TextView));
        tabs.getTabAt(1).select();
        RecyclerView albums = rows(host, page(search, SearchAlbumFragment.class));
        // The album's title shows in `song_count_TextView` and its artist in `name_TextView`.
        assertEquals(asList("Circuit Tides"), AppHost.texts(albums, R.id.song_count_TextView));
        assertEquals(asList("Drift Audio"), AppHost.texts(albums, R.id.name_TextView));
        // Opening the album lists the same four tracks that the song search found.
        host.tapRow(albums, 0);
        SongListFragment album = host.top(main, SongListFragment.class);
        assertEquals(asList("Tidal Circuit", "Aurora Loop", "Satellite Hearts", "Pulse District"),
                titles(rows(host, album.getView())));

        // A keyword that finds nothing empties each tab as it shows.
        main.onBackPressed();
        host.run(300);
        // A keyword that finds nothing, sent while the Albums tab is selected.
        keyword.setText("qzx");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The `albums`, `playlists` and `songs` lists found earlier are polled again, so this
        // check relies on each page keeping the same list view across searches.
        host.await(() -> empty(albums), 10000);
        tabs.getTabAt(2).select();
        host.await(() -> empty(playlists), 10000);
        tabs.getTabAt(0).select();
        host.await(() -> empty(songs), 10000);
    }

    /** Job 9: the search's tabs are named after what they list. */
    @Test
    public void searchTabsNameTheirResults() {
        AppHost host = AppHost.boot();
        SearchFragment search = host.openSearch(host.start());
        TabLayout tabs = search.getView().findViewById(R.id.tabLayout);
        // The labels are checked by tab index: 0 Songs, 1 Albums, 2 Playlists.
        assertEquals(asList("Songs", "Albums", "Playlists"), asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
    }

    /** Job 9: "e" finds all 6 playlists; the next page is empty, and scrolling on asks for no more. */
    @Test
    public void playlistPagesEndAtAnEmptyPage() {
        AppHost host = AppHost.boot();
        SearchFragment search = host.openSearch(host.start());
        ((TabLayout) search.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        host.type(search, "e");
        RecyclerView playlists = rows(host, page(search, SearchPlaylistFragment.class));
        // All six playlists are in the adapter's data after the first page.
        assertEquals(6, ((BaseAdapter<?, ?>) playlists.getAdapter()).getData().size());
        // Each round scrolls up a little and then far down, so the list reaches its end again and
        // could ask for another page.
        for (int i = 0; i < 3; i++) {
            playlists.scrollBy(0, -300);
            playlists.scrollBy(0, 100000);
            host.run(500);
        }
        // Only two requests: offset 0 returned six playlists, so the next request asks from offset
        // 6. That page was empty, so the later scrolls sent nothing.
        assertEquals(asList("offset=0", "offset=6"), requested("playlists_without_albums?q=e&"));
    }

    /** Job 9: a chart row's popup "search" searches the song's title; the tabs switched back while its songs still load show them once. */
    @Test
    public void rowPopupSearchesTheTitle() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView top = chart(host, main, ListFragment.LIST_TYPE_TOP_50);
        AppHost.popup(top, 0);
        // The popup's search uses row 0's title, "Neon Bloom", as the keyword.
        host.choose(R.id.popup_song_search);
        SearchFragment search = host.top(main, SearchFragment.class);
        TabLayout tabs = search.getView().findViewById(R.id.tabLayout);
        // Switching to Albums and back while the song search is still loading.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        RecyclerView songs = rows(host, page(search, SearchSongsFragment.class));
        // 4 s lets every load that was started finish.
        host.run(4000);
        // One entry in the data and one laid-out row: the switch back did not add the result a
        // second time.
        assertEquals(asList("Neon Bloom"), titles(songs));
        assertEquals(asList("Neon Bloom"), AppHost.texts(songs, R.id.title_TextView));
    }

    /** Job 27: Download offers to install the downloader while it can't start, and hands it the title once it can. */
    @Test
    public void downloadOffersTheInstallThenHandsTheTitleToTheDownloader() throws Exception {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        RecyclerView top = chart(host, main, ListFragment.LIST_TYPE_TOP_50);
        // The downloader's package name comes from ClientIdManager; the class name is fixed.
        ComponentName downloader = new ComponentName(ClientIdManager.getInstance().getRecommendAPPPackageName(),
                "com.ymusic.download.module.main.MainActivity");
        // The count of intents sent so far, so only the ones sent from here on are counted.
        int sent = host.outside.size();
        // With this on, Robolectric's startActivity fails for any intent that no activity
        // resolves, so the downloader cannot start yet.
        shadowOf(host.app).checkActivities(true);
        AppHost.popup(top, 1);
        host.choose(R.id.popup_song_download);
        // The install dialog is found by its class name used as the tag.
        DialogFragment install = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(InstallDownloadAppDialog.class.getName());
        assertTrue(install.getDialog().isShowing());
        // Nothing was sent while the downloader could not start.
        assertEquals(sent, host.outside.size());

        install.dismiss();
        // Registering a MAIN/LAUNCHER filter for the component makes the hand-off resolve.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);  // the offered app is installed
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(downloader);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(downloader, launcher);
        AppHost.popup(top, 1);
        host.choose(R.id.popup_song_download);
        // This time exactly one intent was sent, and nothing else.
        assertEquals(sent + 1, host.outside.size());
        Intent handOff = host.outside.get(sent);
        assertEquals(downloader, handOff.getComponent());
        // Row 1's title is handed over under the extra named "keyWork".
        assertEquals("Concrete Gardens", handOff.getStringExtra("keyWork"));
    }

    /** Job 33: the drawer's "like us" asks for a rating; rating opens the store page and is remembered. */
    @Test
    public void likeUsOpensTheStorePageAndRemembersTheRating() {
        AppHost host = AppHost.boot();
        MainActivity main = host.start();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.like_us, 0);
        host.run(300);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No rating is recorded until the positive button is pressed.
        assertFalse(PreferencesUtility.isEvaluate());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        // The newest intent sent out must carry the store page address.
        assertEquals("market://details?id=app.mmusic.android", host.outside.get(host.outside.size() - 1).getDataString());
        assertTrue(PreferencesUtility.isEvaluate());
    }

    // ---------------------------------------------------------------- steps

    /** The rows of a chart page of home page 1, once loaded. */
    private static RecyclerView chart(AppHost host, MainActivity main, int type) {
        // The lambda returns the list once it has rows and null before that; `host.await` polls it
        // for up to 10 s and its result is returned.
        return host.await(() -> {
            for (ListFragment page : AppHost.all(main.getSupportFragmentManager(), ListFragment.class)) {
                // Only the first page whose LIST_TYPE argument matches is checked on each poll;
                // its arguments must not be null.
                if (page.getArguments().getInt(ListFragment.LIST_TYPE) == type) {
                    RecyclerView list = page.getView().findViewById(R.id.list_rv);
                    // A matching page with no rows yet gives null, so polling goes on.
                    return list.getChildCount() > 0 ? list : null;
                }
            }
            return null;
        }, 10000);
    }

    /** Home page 1's tab at the index; the list of its page once loaded. */
    private static RecyclerView streamTab(AppHost host, MainActivity main, int index, Class<? extends Fragment> page, int listId) {
        ((TabLayout) main.findViewById(R.id.streamTl)).getTabAt(index).select();
        // Gives the selected tab time to make its page.
        host.run(300);
        // The first fragment of the given class; its view must hold `listId`.
        RecyclerView list = AppHost.all(main.getSupportFragmentManager(), page).get(0).getView().findViewById(listId);
        // Waits until the list has laid-out rows.
        host.await(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    /** Home page 2 ("Charts"): the category rows. */
    private static RecyclerView charts(AppHost host, MainActivity main) {
        // This click brings home page 2 into view.
        main.findViewById(R.id.stream_radioGroup).performClick();
        host.run(500);
        // The categories are the first `recyclerView` under the ChartsFragment's view.
        return rows(host, AppHost.all(main.getSupportFragmentManager(), ChartsFragment.class).get(0).getView());
    }

    private static View page(SearchFragment search, Class<? extends Fragment> cls) {
        // The first search page of that class under the search's child manager, as a view.
        return AppHost.all(search.getChildFragmentManager(), cls).get(0).getView();
    }

    /** The first list under the view, once it shows rows. */
    private static RecyclerView rows(AppHost host, View root) {
        // A root that is itself a list is used as it is; any other root must hold a list with the
        // `recyclerView` id.
        RecyclerView list = root instanceof RecyclerView ? (RecyclerView) root : root.findViewById(R.id.recyclerView);
        host.await(() -> list.getChildCount() > 0, 10000);
        // The extra 200 ms lets the rows that were just laid out finish binding.
        host.run(200);
        return list;
    }

    /** Every row's song title, laid out or not. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, not its rows, so the adapter must be a BaseAdapter of
        // MusicInfoBean.
        for (MusicInfoBean song : ((BaseAdapter<?, MusicInfoBean>) list.getAdapter()).getData()) {
            titles.add(song.title);
        }
        return titles;
    }

    /** The offsets of the SoundCloud requests sent so far whose address has that part. */
    private static List<String> requested(String part) {
        List<String> offsets = new ArrayList<>();
        // Every message logged under this tag is scanned, from the start of the test.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SoundCloudInterceptor")) {
            if (log.msg.contains("newRequest") && log.msg.contains(part)) {
                // Keeps only the offset part of the address: for
                // "…playlists_without_albums?q=e&offset=6&…" the result is "offset=6".
                offsets.add(log.msg.replaceAll(".*[?&](offset=\\d+).*", "$1"));
            }
        }
        return offsets;
    }

    private static boolean empty(RecyclerView list) {
        // Checks the adapter's data, so it holds even before any rows are laid out.
        return ((BaseAdapter<?, ?>) list.getAdapter()).getData().isEmpty();
    }

    /** Every artist's name, laid out or not. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The names come from the adapter's User data, in the adapter's order.
        for (User user : ((ArtistsIndexAdapter) list.getAdapter()).getData()) {
            names.add(user.getName());
        }
        return names;
    }

    private static String title(Fragment fragment) {
        // The title of the fragment's common toolbar, which must be set.
        return ((Toolbar) fragment.getView().findViewById(R.id.commonToolbar)).getTitle().toString();
    }

    private static String header(SongListFragment list) {
        // The title of the track list's collapsing toolbar, where the list's name shows.
        return ((CollapsingToolbarLayout) list.getView().findViewById(R.id.collapsingToolbarLayout)).getTitle().toString();
    }

}
