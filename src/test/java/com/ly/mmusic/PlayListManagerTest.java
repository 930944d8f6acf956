package com.ly.mmusic;

import android.os.Environment;

import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.MusicModel;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The play queue's rules: next and previous in each mode, the queue edits, and a track's end. */
public class PlayListManagerTest extends AppTest {

    private final PlayListManager queue = PlayListManager.getInstance();

    /** Repeat all wraps from the last song to the first and stops at the first going back; repeat one stays. */
    @Test
    public void nextAndPreviousAtTheEnds() {
        List<MusicInfoBean> songs = songs("One", "Two", "Three");
        queue.setList(songs, 2);
        assertEquals("One", queue.getNextMusicInfo().title);
        assertEquals("One", queue.getPreviousMusicInfo().title);

        queue.setMusicModel(MusicModel.REPEAT_CURRENT);
        queue.setList(songs, 2);
        assertEquals("Three", queue.getNextMusicInfo().title);
        queue.setList(songs, 0);
        assertEquals("One", queue.getPreviousMusicInfo().title);
    }

    /** A new list given without a position plays its first song, whichever song played before. */
    @Test
    public void newListStartsAtItsFirstSong() {
        queue.setList(songs("One", "Two", "Three"), 2);
        queue.setList(songs("Four", "Five", "Six"));
        assertEquals("Four", queue.getPlayingMusicInfo().title);
    }

    /** Shuffle: the tapped song plays, next plays every song once before it comes round, previous stops at the first. */
    @Test
    public void shuffle() {
        queue.setMusicModel(MusicModel.SHUFFLE_ALL);
        queue.setList(songs("One", "Two", "Three", "Four", "Five"), 3);
        assertEquals("Four", queue.getPlayingMusicInfo().title);
        Set<String> heard = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            heard.add(queue.getNextMusicInfo().title);
        }
        assertEquals(5, heard.size());
        assertEquals("Four", queue.getPlayingMusicInfo().title);

        for (int i = 0; i < 5; i++) {
            queue.getPreviousMusicInfo();
        }
        MusicInfoBean first = queue.getPlayingMusicInfo();
        assertEquals(first, queue.getPreviousMusicInfo());

        // Queue edits keep the shuffle order: play next comes next, queued and added songs are
        // reached, a removed one is skipped, and a queue row plays its own song.
        queue.addToPlayNext(songs("Six").get(0));
        assertEquals("Six", queue.setPosition(queue.getNextPosition()).getPlayingMusicInfo().title);
        queue.addToPlayQueue(songs("Seven").get(0));
        queue.setItem(songs("Eight").get(0));
        queue.removeItem(queue.getList().indexOf(first));
        heard.clear();
        for (int i = 0; i < 7; i++) {
            heard.add(queue.getNextMusicInfo().title);
        }
        assertEquals(7, heard.size());
        assertTrue(heard.contains("Seven") && heard.contains("Eight") && !heard.contains(first.title));
        assertEquals("Seven", queue.setPosition(queue.getPositionOf(titles().indexOf("Seven"))).getPlayingMusicInfo().title);
    }

    /** Changing the mode keeps the playing song, and next goes on from it. */
    @Test
    public void modeChangeKeepsThePlayingSong() {
        List<MusicInfoBean> songs = songs("One", "Two", "Three", "Four");
        queue.setList(songs, 1);
        queue.setMusicModel(MusicModel.SHUFFLE_ALL);
        assertEquals("Two", queue.getPlayingMusicInfo().title);
        MusicInfoBean playing = queue.getNextMusicInfo();
        queue.setMusicModel(MusicModel.REPEAT_ALL);
        assertEquals(playing, queue.getPlayingMusicInfo());
        assertEquals(songs.get((songs.indexOf(playing) + 1) % 4), queue.getNextMusicInfo());
    }

    /**
     * Play next goes first while nothing has played, else after the playing song; add to queue goes
     * last. Removing a song before or after the playing one keeps it playing; removing the playing
     * one plays the song after it (the first when it was last). Clear empties the queue and stops.
     */
    @Test
    public void queueEdits() {
        AppHost host = boot("One", "Two", "Three", "Four", "Five", "Six");
        List<MusicInfoBean> songs = songs("One", "Two", "Three", "Four", "Five");
        queue.addToPlayNext(songs.get(4));
        assertEquals(List.of("Five"), titles());
        assertEquals("Five", queue.getPlayingMusicInfo().title);

        queue.setList(songs.subList(0, 4), 1).continuePlay();
        awaitPlaying(host, "Two");
        queue.addToPlayNext(songs.get(4));
        queue.addToPlayQueue(songs("Six").get(0));
        assertEquals(List.of("One", "Two", "Five", "Three", "Four", "Six"), titles());

        queue.removeItem(0);
        queue.removeItem(3);
        assertEquals(List.of("Two", "Five", "Three", "Six"), titles());
        assertEquals("Two", queue.getPlayingMusicInfo().title);
        queue.removeItem(0);
        assertEquals("Five", queue.getPlayingMusicInfo().title);
        awaitPlaying(host, "Five");
        queue.setPosition(2).continuePlay();
        awaitPlaying(host, "Six");
        queue.removeItem(2);
        awaitPlaying(host, "Five");

        queue.clear();
        host.run(200);
        assertTrue(queue.getList().isEmpty());
        assertNull(queue.getPlayingMusicInfo());
        assertEquals(PlayStatus.NONE, ServiceManager.getInstance().getStatus());
    }

    /** A track that ends plays the next (the first after the last); in repeat one it plays again. */
    @Test
    public void trackEndPlaysNext() {
        AppHost host = boot("One", "Two", "Three");
        queue.setList(songs("One", "Two", "Three"), 2).continuePlay();
        awaitPlaying(host, "Three");
        ServiceManager.getInstance().slide(89500);
        host.run(1000);
        awaitPlaying(host, "One");

        queue.setMusicModel(MusicModel.REPEAT_CURRENT);
        ServiceManager.getInstance().slide(89500);
        host.run(1000);
        awaitPlaying(host, "One");
        assertTrue(ServiceManager.getInstance().getCurrentPosition() < 5000);
    }

    /** A process with the songs on the device and MusicService started and bound; nothing has played. */
    private static AppHost boot(String... titles) {
        String[][] songs = new String[titles.length][];
        for (int i = 0; i < titles.length; i++) {
            songs[i] = new String[] {titles[i], "Artist", "Album"};
        }
        AppHost host = AppHost.boot(songs);
        ServiceManager.getInstance().startMusicService();
        host.run(100);
        return host;
    }

    /** The songs as the device's list gives them: AppHost.boot writes them under Music/Album. */
    private static List<MusicInfoBean> songs(String... titles) {
        List<MusicInfoBean> songs = new ArrayList<>();
        for (String title : titles) {
            MusicInfoBean song = new MusicInfoBean();
            song.title = title;
            song.path = new File(Environment.getExternalStorageDirectory(), "Music/Album/" + title + ".mp3").getPath();
            songs.add(song);
        }
        return songs;
    }

    /** Waits until the service plays the song (it saves the song it loads as music_json). */
    private static void awaitPlaying(AppHost host, String title) {
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PLAY
                && String.valueOf(PreferencesUtility.getInstance(host.app).getMusicJosn()).contains("\"title\":\"" + title + "\""), 5000);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (MusicInfoBean song : queue.getList()) {
            titles.add(song.title);
        }
        return titles;
    }
}
