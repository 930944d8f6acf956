/*
 * Exercises the app's SQLite store through the single MusicDataSourceImpl instance, covering
 * playlists, favourites and recent plays. Each test writes through the save calls and reads back
 * with blockingFirst, which takes the first list a query's stream emits. Playlist tests chain
 * their steps: the ids that later calls pass as strings come from rows read back earlier. Songs
 * are built by a helper whose path comes from the title, and favourites and recent plays are
 * matched on that path.
 */
package com.ly.mmusic;

import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the app's own SQLite store that the library jobs (15-20) rest on. */
public class MusicDataSourceTest extends AppTest {

    /**
     * Reassigned before each test by open, which asks for the shared instance on the Robolectric
     * application.
     */
    private MusicDataSourceImpl db;

    @Before
    public void open() {
        db = MusicDataSourceImpl.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playlists() {
        assertTrue(db.savePlayList(new PlayListTitleBean("Gym")) > 0);
        // A save returns a positive value on success and -1 when the name already exists.
        assertEquals("a second playlist of the same name", -1, db.savePlayList(new PlayListTitleBean("Gym")));
        PlayListTitleBean gym = db.getAllPlayListName().blockingFirst().get(0);

        MusicInfoBean a = song("A"), b = song("B");
        assertTrue(db.savePlayListAndMusic(gym, a) > 0);
        assertEquals("the same song twice", -1, db.savePlayListAndMusic(gym, a));
        // A new playlist (id -1) is created with its first song; the song row is shared.
        assertTrue(db.savePlayListAndMusic(new PlayListTitleBean("Run"), a) > 0);
        // Index 1 holds only if the names come back in creation order: Gym first, then Run.
        PlayListTitleBean run = db.getAllPlayListName().blockingFirst().get(1);
        assertTrue(db.savePlayListAndMusic(run, b) > 0);
        assertEquals(List.of("A", "B"), titles(db.getPlayListById(String.valueOf(run.id)).blockingFirst()));
        // Gym holds one song, A, because the second save of A was refused with -1.
        assertEquals(1, db.getAllPlayListName().blockingFirst().get(0).count);

        // Removing a song by the id its row carries takes it out of that playlist only.
        MusicInfoBean listedB = db.getPlayListById(String.valueOf(run.id)).blockingFirst().get(1);
        // The returned 1 is the number of rows removed. Gym, which also holds A, is checked next
        // to show the removal stays in Run.
        assertEquals(1, db.removePlaylistMusic(String.valueOf(run.id), String.valueOf(listedB.id)));
        assertEquals(List.of("A"), titles(db.getPlayListById(String.valueOf(run.id)).blockingFirst()));
        assertEquals(List.of("A"), titles(db.getPlayListById(String.valueOf(gym.id)).blockingFirst()));

        assertEquals(1, db.updatePlayListName("Morning run", String.valueOf(run.id)));
        // The test makes both calls, then expects only the renamed Run to be left and Gym's song
        // query to be empty.
        db.deletePlayListName(String.valueOf(gym.id));
        db.deletePlayListJunction(String.valueOf(gym.id));
        List<PlayListTitleBean> left = db.getAllPlayListName().blockingFirst();
        assertEquals(1, left.size());
        assertEquals("Morning run", left.get(0).name);
        assertTrue(db.getPlayListById(String.valueOf(gym.id)).blockingFirst().isEmpty());
    }

    @Test
    public void favourites() {
        MusicInfoBean a = song("A"), b = song("B");
        db.saveFavorite(a);
        db.saveFavorite(b);
        assertTrue(db.isFavorite(a));
        assertEquals(2, db.getFavoriteCount());
        db.removeFavorite(a.path);
        assertFalse(db.isFavorite(a));
        assertTrue(db.isFavorite(b));
        assertEquals(List.of("B"), titles(db.getFavorites().blockingFirst()));
    }

    /** Removing a favourite or a recent play takes that path only, not paths that merely look alike. */
    @Test
    public void removingTakesOnlyTheExactPath() {
        // In a SQL LIKE pattern, _ matches any one character, and SQLite's LIKE ignores ASCII
        // case, so a removal done by pattern would also take My-Song and MY_SONG.
        MusicInfoBean underscore = song("My_Song"), other = song("My-Song"), upper = song("MY_SONG");
        for (MusicInfoBean song : List.of(underscore, other, upper)) {
            db.saveFavorite(song);
            db.saveRecentPlay(song);
        }
        db.removeFavorite(underscore.path);
        assertEquals(List.of("My-Song", "MY_SONG"), titles(db.getFavorites().blockingFirst()));
        // Recent plays are underscore, other, upper; re-saving underscore moves only it to the
        // end. If the old entry were dropped by pattern, the other two would vanish.
        db.saveRecentPlay(underscore);
        assertEquals(List.of("My-Song", "MY_SONG", "My_Song"), titles(db.getRecentPlays().blockingFirst()));
    }

    @Test
    public void recentPlays() {
        MusicInfoBean a = song("A"), b = song("B"), c = song("C");
        db.saveRecentPlay(a);
        db.saveRecentPlay(b);
        db.saveRecentPlay(c);
        // Trace: a, b, c gives A, B, C; replaying a removes its old entry and appends it, so B, C,
        // A with a count of 3.
        db.saveRecentPlay(a);
        // Stored oldest first (the list shows them reversed): a replay moves to the end, once.
        assertEquals(List.of("B", "C", "A"), titles(db.getRecentPlays().blockingFirst()));
        assertEquals(3, db.getRecentPlayCount());
    }

    private static MusicInfoBean song(String title) {
        MusicInfoBean song = new MusicInfoBean();
        song.title = title;
        song.singer = "Singer " + title;
        song.album = "Album";
        // The path differs per title, so each song is a distinct favourite and recent-play entry.
        song.path = "/storage/emulated/0/Music/" + title + ".mp3";
        return song;
    }

    /**
     * Keeps the store's order so that assertions can compare whole lists.
     */
    private static List<String> titles(List<MusicInfoBean> songs) {
        List<String> titles = new ArrayList<>();
        songs.forEach(song -> titles.add(song.title));
        return titles;
    }
}
