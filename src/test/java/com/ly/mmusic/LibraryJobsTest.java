/*
 * Drives library features through the app's UI the way a user would, each test on a fresh AppHost
 * booted with songs in the media store. Most tests go through home, which starts the app, grants
 * the storage permission and shows home page 0. From there, tab and mySongs open the Library tile
 * and a tab, and list plus titles read the rows a test asserts on. Setup helpers such as playlist
 * and download write straight to the app's database or download folder and must run after boot,
 * since they read the device songs. Statics left in the app's singletons are cleared between tests
 * by AppTest.
 */
package com.ly.mmusic;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ly.mmusic.bean.AlbumBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.DownloadDBHelper;
import com.ly.mmusic.data.LocalSongsDataSourceImpl;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.ui.adapter.AlbumAdapter;
import com.ly.mmusic.ui.adapter.ArtistAdapter;
import com.ly.mmusic.ui.adapter.LocalMusicAdapter;
import com.ly.mmusic.ui.main.AlbumDetailFragment;
import com.ly.mmusic.ui.main.ArtistDetailFragment;
import com.ly.mmusic.ui.main.ArtistFragment;
import com.ly.mmusic.ui.main.CommonSongListFragment;
import com.ly.mmusic.ui.main.DownloadFragment;
import com.ly.mmusic.ui.main.FolderFragment;
import com.ly.mmusic.ui.main.LocalMusicFragment;
import com.ly.mmusic.ui.main.LocalSongFragment;
import com.ly.mmusic.service.VideoWallpaperService;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.MusicPlayerActivity;
import com.ly.mmusic.ui.main.MyFragment2;
import com.ly.mmusic.ui.main.wallpager.WallPaperActivity;
import com.ly.mmusic.ui.main.wallpager.WallPaperDownloadActivity;
import com.ly.mmusic.ui.main.wallpager.WallPaperPreviewActivity;
import com.ly.mmusic.util.FileUtils;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library jobs (JOBS.md 15-26, 37), each from where a user starts it: home page 0 (the
 * Library, Favorite and Recent tiles, the playlist rows and the footer), the library's tabs, the
 * row popups and the full player; against the stand-in media store.
 */
public class LibraryJobsTest extends AppTest {

    /**
     * The second and third songs share artist "Harbour Bells" and album "Coastline", so artist and
     * album screens group two songs; boot files each under Music/<album>/<title>.mp3, and the
     * library lists them in this order.
     */
    private static final String[][] SONGS = {
            {"Highway Lights", "The Night Drivers", "Road Songs"},
            {"Morning Tide", "Harbour Bells", "Coastline"},
            {"Paper Kites", "Harbour Bells", "Coastline"}};

    @Test
    public void favouriteFromThePlayer() {  // job 15
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        // Song list rows start at adapter position 1 (position 0 is a header row), so position 2
        // is "Morning Tide".
        host.tapRow(mySongs(host, main), 2);
        host.awaitPlaying(main, "Morning Tide");
        // Tapping the mini player starts MusicPlayerActivity; the host creates it on a later run,
        // which is why it is awaited.
        main.findViewById(R.id.quickcontrols_container).findViewById(R.id.root_RelativeLayout).performClick();
        MusicPlayerActivity player = host.await(() -> host.current(MusicPlayerActivity.class), 3000);
        host.run(300);
        ImageView heart = player.findViewById(R.id.playing_fav);
        // The heart turns to the loved icon for the playing song, then back to the unloved one
        // once "Paper Kites" plays, so only "Morning Tide" ends up a favourite.
        heart.performClick();
        host.run(200);
        assertEquals(R.drawable.play_icn_loved_prs, shadowOf(heart.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.playing_next).performClick();
        host.awaitPlaying(main, "Paper Kites");
        assertEquals(R.drawable.play_rdi_icn_love, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // finish() only marks the player; the host destroys it on the next run, and back leaves
        // the library for home page 0, where the Favorite tile shows.
        player.finish();
        main.onBackPressed();
        host.run(300);

        // A count of 1 takes the singular text, so the tile reads "1 song".
        assertEquals("1 song", text(main, R.id.favorite_count_TextView));
        main.findViewById(R.id.favorite_view).performClick();
        CommonSongListFragment list = host.top(main, CommonSongListFragment.class);
        assertEquals("Favorites", ((Toolbar) list.getView().findViewById(R.id.commonToolbar)).getTitle().toString());
        assertEquals(List.of("Morning Tide"), titles(list(list)));
    }

    @Test
    public void recentPlaysNewestFirst() {  // job 16
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        RecyclerView songs = mySongs(host, main);
        // Highway Lights, Morning Tide, then Highway Lights again: the replay must not add a
        // second row, and it moves that song back to the top, giving 2 songs newest first.
        host.tapRow(songs, 1);
        host.awaitPlaying(main, "Highway Lights");
        host.tapRow(songs, 2);
        host.awaitPlaying(main, "Morning Tide");
        host.tapRow(songs, 1);
        host.awaitPlaying(main, "Highway Lights");
        main.onBackPressed();
        host.run(300);

        assertEquals("2 songs", text(main, R.id.recent_play_count_TextView));
        main.findViewById(R.id.recent_play_view).performClick();
        CommonSongListFragment list = host.top(main, CommonSongListFragment.class);
        assertEquals(List.of("Highway Lights", "Morning Tide"), titles(list(list)));
    }

    @Test
    public void createPlaylistFromTheFooter() {  // job 17
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        RecyclerView playlists = list(find(main, MyFragment2.class));
        // The footer that creates a playlist is the last row of the playlist list.
        host.tapRow(playlists, playlists.getAdapter().getItemCount() - 1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Road Trip");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);

        // Only the new playlist's row is shown, with the singular "0 song" for its empty count.
        assertEquals(List.of("Road Trip"), AppHost.texts(playlists, R.id.name_TextView));
        assertEquals(List.of("0 song"), AppHost.texts(playlists, R.id.song_count_TextView));
    }

    @Test
    public void addSongToPlaylistFromRowPopup() {  // job 18
        AppHost host = AppHost.boot(SONGS);
        // Saved before home so the add-to-playlist dialog already offers this playlist.
        MusicDataSourceImpl.getInstance(host.app).savePlayList(new PlayListTitleBean("Road Trip"));
        MainActivity main = home(host);
        RecyclerView songs = mySongs(host, main);
        AppHost.popup(songs, 3);
        host.choose(R.id.popup_song_addto_playlist);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Dialog row 0 is "Create" (see the rotation test), so row 1 is "Road Trip".
        host.tapRow(dialog.getRecyclerView(), 1);

        assertEquals("Add success", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        host.run(300);
        // After going back to home, the playlist row counts the added song.
        assertEquals(List.of("1 song"), AppHost.texts(list(find(main, MyFragment2.class)), R.id.song_count_TextView));
    }

    /** The full player's picker that the system recreates (the device rotates) still offers Create and the playlists, and adds the song. */
    @Test
    public void playlistPickerSurvivesRotation() {  // job 18
        AppHost host = AppHost.boot(SONGS);
        MusicDataSourceImpl.getInstance(host.app).savePlayList(new PlayListTitleBean("Road Trip"));
        MainActivity main = home(host);
        host.tapRow(mySongs(host, main), 3);
        host.awaitPlaying(main, "Paper Kites");
        main.findViewById(R.id.quickcontrols_container).findViewById(R.id.root_RelativeLayout).performClick();
        // The full player's "more" button opens the popup whose add-to-playlist item shows the
        // picker.
        host.await(() -> host.current(MusicPlayerActivity.class), 3000).findViewById(R.id.playing_more).performClick();
        host.choose(R.id.popup_song_addto_playlist);
        // The picker lives in a DialogFragment tagged "addToPlaylist", so after recreation it is
        // looked up in the new activity's fragment manager instead of through ShadowDialog.
        MusicPlayerActivity player = host.recreate(MusicPlayerActivity.class);
        host.run(300);
        MaterialDialog dialog = (MaterialDialog) ((DialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag("addToPlaylist")).getDialog();
        assertEquals(List.of("Create", "Road Trip"), List.copyOf(dialog.getItems()));
        host.tapRow(dialog.getRecyclerView(), 1);

        assertEquals("Add success", ShadowToast.getTextOfLatestToast());
        // "Road Trip" is the only playlist, so it is the first name; its id is passed as a string
        // to read back the songs stored in it.
        String id = String.valueOf(MusicDataSourceImpl.getInstance(host.app).getAllPlayListName().blockingFirst().get(0).id);
        assertEquals(List.of("Paper Kites"), titlesOf(MusicDataSourceImpl.getInstance(host.app).getPlayListById(id).blockingFirst()));
    }

    @Test
    public void openPlaylistPlayAndRemoveASong() {  // job 19
        AppHost host = AppHost.boot(SONGS);
        playlist(host, "Road Trip", "Highway Lights", "Paper Kites");
        MainActivity main = home(host);
        RecyclerView playlists = list(find(main, MyFragment2.class));
        // Position 1 of the home playlist list is "Road Trip".
        host.tapRow(playlists, 1);
        CommonSongListFragment detail = host.top(main, CommonSongListFragment.class);
        RecyclerView songs = list(detail);
        assertEquals(List.of("Highway Lights", "Paper Kites"), titles(songs));

        // Row 2 of the detail is "Paper Kites"; row 1, "Highway Lights", is then removed while
        // another song plays.
        host.tapRow(songs, 2);
        host.awaitPlaying(main, "Paper Kites");
        AppHost.popup(songs, 1);
        host.choose(R.id.popup_song_delete);
        assertEquals(List.of("Paper Kites"), titles(songs));
        // The home playlist row, still behind the detail, already shows the lower count without
        // any navigation.
        assertEquals(List.of("1 song"), AppHost.texts(playlists, R.id.song_count_TextView));
    }

    @Test
    public void renameQueueAndDeleteAPlaylist() {  // job 20
        AppHost host = AppHost.boot(SONGS);
        playlist(host, "Road Trip", "Highway Lights", "Paper Kites");
        MainActivity main = home(host);
        RecyclerView playlists = list(find(main, MyFragment2.class));

        // Playlist rows open their menu from popup_menu, unlike song rows, which use
        // popup_ImageView.
        popupMenu(playlists, 1);
        host.choose(R.id.action_playlist_detail_rename);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Night Drive");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        assertEquals(List.of("Night Drive"), AppHost.texts(playlists, R.id.name_TextView));

        popupMenu(playlists, 1);
        host.choose(R.id.action_playlist_detail_add_to_queue);
        // Adding to the queue puts the playlist's songs into the play list in playlist order.
        assertEquals(List.of("Highway Lights", "Paper Kites"), titlesOf(PlayListManager.getInstance().getList()));

        popupMenu(playlists, 1);
        host.choose(R.id.action_playlist_detail_delete);
        // After the delete no playlist name rows remain.
        assertEquals(List.of(), AppHost.texts(playlists, R.id.name_TextView));
    }

    @Test
    public void deviceSongsFromTheLibraryTile() {  // job 21
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        // The Library tile counts all three device songs.
        assertEquals("3 songs", text(main, R.id.library_count_TextView));
        RecyclerView songs = mySongs(host, main);
        assertEquals(List.of("Highway Lights", "Morning Tide", "Paper Kites"), titles(songs));

        host.tapRow(songs, 3);
        host.awaitPlaying(main, "Paper Kites");
    }

    /**
     * A song row the list recycles shows only the new song: the placeholder for a song without
     * artwork (a download), no subtitles and no menu for a song whose path is unknown.
     */
    @Test
    public void recycledSongRowShowsNothingOfTheSongBefore() {  // job 21
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        RecyclerView songs = mySongs(host, main);
        LocalMusicAdapter adapter = (LocalMusicAdapter) songs.getAdapter();
        RecyclerView.ViewHolder row = songs.findViewHolderForAdapterPosition(1);
        ImageView cover = row.itemView.findViewById(R.id.logo_ImageView);
        // Waits until the first song's real artwork replaced the placeholder, so the rebind below
        // has an old cover to clear.
        host.await(() -> !placeholder(cover), 5000);  // Highway Lights' cover

        // Keeps the real song's path, so only the missing artwork differs from the row's previous
        // song.
        MusicInfoBean download = new MusicInfoBean();
        download.title = "Night Bus";
        download.singer = "Tram Lines";
        download.path = adapter.getData().get(0).path;
        adapter.getData().set(0, download);
        // Data index 0 is shown at adapter position 1, behind the header.
        adapter.onBindViewHolder(row, 1);
        host.run(300);
        assertTrue(placeholder(cover));

        // A song with no path and no singer: its subtitle must be empty and its menu button must
        // open nothing.
        MusicInfoBean unknown = new MusicInfoBean();
        unknown.title = "Last Ferry";
        adapter.getData().set(0, unknown);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.subtitle_TextView)).getText().toString());
        row.itemView.findViewById(R.id.popup_ImageView).performClick();
        // No popup was opened earlier in this test, so null means the tap opened none.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void libraryCountWithAHalfWrittenDownloadList() throws Exception {  // job 21
        // Exceptions thrown on any thread without a handler are collected here; the previous
        // default handler is put back in the finally block so later tests keep it.
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            AppHost host = AppHost.boot(SONGS);
            // Written after boot and before home loads the library, so the count reads a truncated
            // JSON array.
            try (FileWriter json = new FileWriter(new File(FileUtils.getInstance().getDownloadDir(), "download.json"))) {
                json.write("[{\"title\":\"Night Bus\",");  // the downloader app is still writing it
            }
            home(host);
            assertEquals(List.of(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void localArtistAndItsSongs() {  // job 22
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        // Artist grid cells have no header row: position 0 is "The Night Drivers" and position 1
        // is "Harbour Bells".
        RecyclerView artists = list(tab(host, main, 2, ArtistFragment.class));
        assertEquals(List.of("The Night Drivers", "Harbour Bells"), titles(artists));
        host.tapRow(artists, 1);

        ArtistDetailFragment artist = host.top(main, ArtistDetailFragment.class);
        assertEquals("Harbour Bells", ((CollapsingToolbarLayout) artist.getView()
                .findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        RecyclerView songs = list(artist);
        assertEquals(List.of("Morning Tide", "Paper Kites"), titles(songs));
        // The artist's song list has a header row, so row 1 is its first song, "Paper Kites" being
        // second in its titles...
        host.tapRow(songs, 1);
        host.awaitPlaying(main, "Paper Kites");
    }

    /**
     * A grid cell the list recycles for an artist or album whose cover can't load (here a third
     * artist on another's album) shows the layout's cover and colours, not those of the one it
     * showed before, also when that one's cover comes late.
     */
    @Test
    public void recycledGridCellShowsNoOtherCover() {  // jobs 22, 23
        // A fourth song by "Kite Season" on "Coastline" makes a third artist at index 2 whose
        // cover fails to load.
        AppHost host = AppHost.boot(SONGS[0], SONGS[1], SONGS[2], new String[] {"Sea Glass", "Kite Season", "Coastline"});
        MainActivity main = home(host);
        RecyclerView artists = list(tab(host, main, 2, ArtistFragment.class));
        assertEquals("Kite Season", ((ArtistAdapter) artists.getAdapter()).getData().get(2).artistName);
        recycleGridCell(host, artists, artists.getAdapter(), 2);

        // An album id the media store holds nothing for, so its cover fails to load.
        AlbumBean demos = new AlbumBean();
        demos.albumName = "Demos";
        demos.albumId = 99;
        AlbumAdapter albums = new AlbumAdapter(main);
        albums.setData(List.of(LocalSongsDataSourceImpl.getInstance().getAlbums().blockingFirst().get(0), demos));
        recycleGridCell(host, artists, albums, 1);
    }

    /** A cell bound to the first item, once coloured, is bound to the one without cover; so is a new cell at once after the first. */
    @SuppressWarnings("unchecked")
    private static void recycleGridCell(AppHost host, RecyclerView grid, RecyclerView.Adapter<?> adapter, int noCover) {
        // Cast to the raw holder type so the test can create and bind cells outside the grid's own
        // layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        RecyclerView.ViewHolder cell = cells.onCreateViewHolder(grid, 0);
        cells.onBindViewHolder(cell, 0);
        // Waits until the first item's cover and colours have loaded, so the cell has something to
        // lose.
        host.await(() -> !plain(cell), 5000);
        cells.onBindViewHolder(cell, noCover);
        // One second gives any load still running for the previous item time to land on the cell.
        host.run(1000);
        assertTrue(plain(cell));

        RecyclerView.ViewHolder late = cells.onCreateViewHolder(grid, 0);
        // Binding twice without waiting leaves the first item's cover load pending when the cell
        // is rebound, the case of a cover that comes late.
        cells.onBindViewHolder(late, 0);
        cells.onBindViewHolder(late, noCover);
        host.run(1000);
        assertTrue(plain(late));
    }

    /** The cell shows the layout's placeholder cover and footer colour. */
    private static boolean plain(RecyclerView.ViewHolder cell) {
        // Assumes the footer background is a ColorDrawable; plain means the placeholder cover and
        // the bg_color footer.
        View footer = cell.itemView.findViewById(R.id.footer);
        return placeholder(cell.itemView.findViewById(R.id.logo_ImageView))
                && ((ColorDrawable) footer.getBackground()).getColor() == footer.getContext().getColor(R.color.bg_color);
    }

    private static boolean placeholder(ImageView image) {
        // Compares the resource the shown drawable was created from with the loading placeholder.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.icon_loading_default;
    }

    @Test
    public void goToAlbumFromASong() {  // job 23
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        // Row 2 is "Morning Tide", on "Coastline".
        AppHost.popup(mySongs(host, main), 2);
        host.choose(R.id.popup_song_goto_album);

        AlbumDetailFragment album = host.top(main, AlbumDetailFragment.class);
        assertEquals("Coastline", ((CollapsingToolbarLayout) album.getView()
                .findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        assertEquals(List.of("Morning Tide", "Paper Kites"), titles(list(album)));
    }

    @Test
    public void goToASelfTitledAlbum() {  // job 23
        // Album and artist share the name "Harbour Bells"; in device order row 3 is "Lantern".
        AppHost host = AppHost.boot(SONGS[1], SONGS[2], new String[] {"Lantern", "Harbour Bells", "Harbour Bells"});
        MainActivity main = home(host);
        AppHost.popup(mySongs(host, main), 3);
        host.choose(R.id.popup_song_goto_album);

        AlbumDetailFragment album = host.top(main, AlbumDetailFragment.class);
        // The album screen must match on the album, not list every song of the artist of that
        // name.
        assertEquals(List.of("Lantern"), titles(list(album)));  // not the artist's songs on "Coastline"
    }

    @Test
    public void foldersAndAFoldersSongs() {  // job 24
        // One folder's name is a prefix of the other's, so matching by prefix would mix their
        // songs.
        String[][] attic = {{"Static Hymn", "Lamplight", "Attic Radio"}, {"Encore Hum", "Lamplight", "Attic Radio Live"}};
        AppHost host = AppHost.boot(SONGS[0], SONGS[1], SONGS[2], attic[0], attic[1]);
        MainActivity main = home(host);
        RecyclerView folders = list(tab(host, main, 3, FolderFragment.class));
        assertEquals(List.of("Road Songs", "Coastline", "Attic Radio", "Attic Radio Live"), titles(folders));
        // Folder rows have no header: position 2 is "Attic Radio".
        host.tapRow(folders, 2);

        CommonSongListFragment folder = host.top(main, CommonSongListFragment.class);
        assertEquals(List.of("Static Hymn"), titles(list(folder)));  // not the songs of "Attic Radio Live"
        host.tapRow(list(folder), 1);
        host.awaitPlaying(main, "Static Hymn");
    }

    @Test
    public void downloadedSongsNewestFirst() throws Exception {  // job 25
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        DownloadFragment tab = tab(host, main, 0, DownloadFragment.class);
        // The empty view shows while the download folder holds no list.
        assertTrue(tab.getView().findViewById(R.id.view_empty).isShown());  // nothing downloaded yet
        main.onBackPressed();
        host.run(300);

        // Written after the tab was left, so reopening it must read the new list.
        download("Night Bus", "Last Ferry");
        RecyclerView downloads = list(tab(host, main, 0, DownloadFragment.class));
        // Newest first: "Last Ferry" was written after "Night Bus", and at row 1 behind the
        // header.
        assertEquals(List.of("Last Ferry", "Night Bus"), titles(downloads));

        host.tapRow(downloads, 1);
        host.awaitPlaying(main, "Last Ferry");
    }

    /** The downloader app's own download list: installed without its database, that reads as none. */
    @Test
    public void downloaderAppWithoutItsDatabaseGivesNoList() {  // job 25
        AppHost host = AppHost.boot();
        PackageInfo downloader = new PackageInfo();
        // A package under the name the app looks for, its data folder beside the app's own but
        // with no database in it.
        downloader.packageName = ClientIdManager.getInstance().getRecommendAPPPackageName();
        downloader.applicationInfo = new ApplicationInfo();
        downloader.applicationInfo.dataDir = new File(host.app.getDataDir().getParent(), downloader.packageName).getPath();
        shadowOf(host.app.getPackageManager()).installPackage(downloader);
        // With no database the download list reads as null rather than throwing.
        assertNull(DownloadDBHelper.getInstance().getDownloadMusics(host.app, 0));
    }

    @Test
    public void playingDownloadIsMarkedWhenTheTabOpensAgain() throws Exception {  // job 25
        AppHost host = AppHost.boot(SONGS);
        download("Night Bus", "Last Ferry");
        MainActivity main = home(host);
        host.tapRow(list(tab(host, main, 0, DownloadFragment.class)), 1);
        host.awaitPlaying(main, "Last Ferry");
        main.onBackPressed();
        host.run(300);

        RecyclerView downloads = list(tab(host, main, 0, DownloadFragment.class));
        TextView title = downloads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title_TextView);
        assertEquals("Last Ferry", title.getText().toString());
        // Reopening the tab marks the playing download with the accent colour.
        assertEquals(main.getResources().getColor(R.color.colorAccent), title.getCurrentTextColor());
    }

    @Test
    public void deleteASongFile() {  // job 26
        AppHost host = AppHost.boot(SONGS);
        MainActivity main = home(host);
        RecyclerView songs = mySongs(host, main);
        // The path of "Paper Kites", read before the delete removes it.
        File file = new File(LocalSongsDataSourceImpl.getInstance().getSongs().blockingFirst().get(2).path);
        AppHost.popup(songs, 3);
        host.choose(R.id.popup_song_delete);

        assertEquals(List.of("Highway Lights", "Morning Tide"), titles(songs));
        assertFalse(file.exists());
        // The media store row is gone too, so the library reads two songs.
        assertEquals(2, LocalSongsDataSourceImpl.getInstance().getSongs().blockingFirst().size());
        host.run(300);
        // Only the library fragment stays on the back stack after the delete.
        assertEquals("the library stays the only screen on top", 1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        host.run(300);
        assertEquals("2 songs", text(main, R.id.library_count_TextView));
    }

    /**
     * Job 37: nothing in the app starts WallPaperActivity, so its own screens are started here. An
     * image becomes the wallpaper; a video goes to the system's live-wallpaper chooser, offering the
     * app's video wallpaper with the file.
     */
    @Test
    public void wallpaperScreensDownloadAndSetAnImageAndAVideo() {  // job 37
        AppHost host = AppHost.boot();
        // Needed before the preview's download, which runs through FileDownloader's service.
        connectFileDownloader(host);
        WallPaperActivity grid = host.launch(WallPaperActivity.class, new Intent());
        downloadWallpaper(host, grid, 0).performClick();
        host.run(300);
        assertTrue(new File(FileUtils.getInstance().getWallPagerDir(), "aurora.jpg").length() > 0);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The image download sets the system wallpaper bitmap.
        assertNotNull(shadowOf(WallpaperManager.getInstance(host.app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Cell 4 is a video.
        downloadWallpaper(host, grid, 4).performClick();
        host.run(300);
        // The chooser carries no component of the app, so the host puts it on outside; the last
        // entry is the one just sent.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(host.app, VideoWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The wallpaper service plays the video whose path is stored here.
        assertEquals(new File(FileUtils.getInstance().getWallPagerDir(), "rain_on_glass.mp4").getPath(),
                PreferencesUtility.getWallPagerVideo());
    }

    /** Opens the wallpaper grid's cell, its detail and preview, and downloads it: the preview's button then sets it. */
    private static TextView downloadWallpaper(AppHost host, WallPaperActivity grid, int cell) {
        RecyclerView cells = grid.findViewById(R.id.wall_pager_rv);
        // Waits until the grid's adapter holds all six cells before tapping one.
        host.await(() -> cells.getAdapter().getItemCount() == 6, 3000);
        host.tapRow(cells, cell);

        WallPaperDownloadActivity detail = host.current(WallPaperDownloadActivity.class);
        TextView open = detail.findViewById(R.id.download_tv);
        // The detail's button reads "Download" and opens the preview rather than downloading
        // itself.
        assertEquals("Download", open.getText().toString());
        open.performClick();
        host.run(300);
        WallPaperPreviewActivity preview = host.current(WallPaperPreviewActivity.class);
        TextView button = preview.findViewById(R.id.download_tv);
        button.performClick();
        // The preview's button text changes once the download finishes, and it is then returned
        // for the caller to tap.
        host.await(() -> "Set as wallpaper".contentEquals(button.getText()), 10000);
        return button;
    }

    /** Starts the app, grants the storage permission it asks for at once, and shows home page 0. */
    private static MainActivity home(AppHost host) {
        MainActivity main = host.start();
        grantStorage(host, main);
        // Shows home page 0, where the Library, Favorite and Recent tiles and the playlists are.
        main.findViewById(R.id.my_library_radioGroup).performClick();
        host.run(500);
        return main;
    }

    /** Answers the system's permission screen that the activity opened last: the user allows. */
    private static void grantStorage(AppHost host, Activity activity) {
        Intent request = null;
        // Keeps the last permission request found, the one the activity opened most recently.
        for (Intent intent : host.outside) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                request = intent;
            }
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The app asks for read access to external storage only.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(names));
        // Removed so later checks on outside, such as taking its last entry, don't meet this
        // request.
        host.outside.remove(request);
        shadowOf(host.app).grantPermissions(names);
        // The result carries the names and grant codes the system's permission screen returns, so
        // the activity's permission callback sees the grant.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
        host.run(300);
    }

    /** The Library tile, then the library tab at the index; returns that tab's fragment. */
    private static <T extends Fragment> T tab(AppHost host, MainActivity main, int index, Class<T> cls) {
        main.findViewById(R.id.library_view).performClick();
        LocalMusicFragment library = host.top(main, LocalMusicFragment.class);
        ((TabLayout) library.getView().findViewById(R.id.tabLayout)).getTabAt(index).select();
        host.run(500);
        // The tab pages are child fragments of the library fragment; find gives null until the
        // page exists, so await keeps running.
        return host.await(() -> find(library.getChildFragmentManager(), cls), 3000);
    }

    private static RecyclerView mySongs(AppHost host, MainActivity main) {
        return list(tab(host, main, 1, LocalSongFragment.class));
    }

    /** A playlist made as the add-to-playlist dialog makes it, with the device songs of those titles. */
    private static void playlist(AppHost host, String name, String... titles) {
        MusicDataSourceImpl db = MusicDataSourceImpl.getInstance(host.app);
        for (String title : titles) {
            for (MusicInfoBean song : LocalSongsDataSourceImpl.getInstance().getSongs().blockingFirst()) {
                if (song.title.equals(title)) {
                    List<PlayListTitleBean> lists = db.getAllPlayListName().blockingFirst();
                    // The first title creates the playlist under name; every later one goes into
                    // the first stored playlist, so one playlist holds all the titles in order.
                    db.savePlayListAndMusic(lists.isEmpty() ? new PlayListTitleBean(name) : lists.get(0), song);
                }
            }
        }
    }

    /** Songs the downloader app has saved, in that order: copies of a device song and their download.json. */
    private static void download(String... titles) throws Exception {
        File dir = new File(FileUtils.getInstance().getDownloadDir());
        // Each download is a copy of the first device song's file, renamed to the title.
        File song = new File(LocalSongsDataSourceImpl.getInstance().getSongs().blockingFirst().get(0).path);
        StringBuilder json = new StringBuilder();
        for (String title : titles) {
            Files.copy(song.toPath(), new File(dir, title + ".mp3").toPath());
            // Two titles give an array of two objects, "Night Bus" then "Last Ferry", each with
            // singer and filePath.
            json.append(json.length() == 0 ? "[" : ",").append("{\"title\":\"").append(title)
                    .append("\",\"singer\":\"Tram Lines\",\"filePath\":\"").append(dir).append('/').append(title).append(".mp3\"}");
        }
        try (FileWriter writer = new FileWriter(new File(dir, "download.json"))) {
            writer.write(json.append(']').toString());
        }
    }

    /** FileDownloader binds its own service; the host connects it as a device would, with free storage. */
    private static void connectFileDownloader(AppHost host) {
        // Registers 1<<20 blocks, half of them free and available, so the downloader finds room on
        // external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        Intent bind = new Intent(host.app, FileDownloadService.SeparateProcessService.class);
        // Binding to that intent now connects to the service built above, as binding does on a
        // device.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(host.app, FileDownloadService.SeparateProcessService.class), service.onBind(bind));
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> cls) {
        List<T> found = AppHost.all(manager, cls);
        // The first match in depth-first order, or null when none is there yet.
        return found.isEmpty() ? null : found.get(0);
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static void popupMenu(RecyclerView list, int position) {
        // Playlist rows open their menu from popup_menu.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.popup_menu).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The titles of the list's rows as laid out, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Only rows laid out and shown are read, so rows scrolled away are missing.
        return AppHost.texts(list, R.id.title_TextView);
    }

    private static List<String> titlesOf(List<MusicInfoBean> songs) {
        List<String> titles = new ArrayList<>();
        songs.forEach(song -> titles.add(song.title));
        return titles;
    }
}
