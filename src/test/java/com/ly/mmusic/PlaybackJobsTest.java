package com.ly.mmusic;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.ServiceManager;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.service.IPlayService;
import com.ly.mmusic.ui.main.CommonSongListFragment;
import com.ly.mmusic.ui.main.LockScreenActivity;
import com.ly.mmusic.ui.main.MainActivity;
import com.ly.mmusic.ui.main.MemorySettingActivity;
import com.ly.mmusic.ui.main.MusicPlayerActivity;
import com.ly.mmusic.ui.main.MusicPlayerFragment;
import com.ly.mmusic.util.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-14 and 28-32: playing, the mini and full players, the queue, the timer, the notification, the lock screen and settings. */
public class PlaybackJobsTest extends AppTest {

    /** The device's songs, in the media store's order: {title, artist, album}. */
    private static final String[][] SONGS = {
            {"Highway Lights", "The Night Drivers", "Road Songs"},
            {"Morning Tide", "Harbour Bells", "Coastline"},
            {"Paper Kites", "Harbour Bells", "Coastline"}};

    /** Job 10: a Top 50 row plays its SoundCloud track, streamed from its transcoding; the mini player shows it. */
    @Test
    public void rowTapPlaysTrack() {
        AppHost host = boot();
        MainActivity main = host.start();
        RecyclerView top50 = main.findViewById(R.id.list_rv);
        host.await(() -> top50.getAdapter().getItemCount() > 0, 10000);
        host.tapRow(top50, 0);

        awaitPlaying(host);
        View mini = mini(main);
        assertEquals("Neon Bloom", text(mini, R.id.title_TextView));
        assertEquals("Luma", text(mini, R.id.singer_TextView));
        assertEquals(R.drawable.play_rdi_btn_pause, icon(mini, R.id.play_imageView));
        assertEquals(5000, ServiceManager.getInstance().getDuration());  // the preview the transcoding leads to
    }

    /** Job 10: skipping on while a track's stream is still looked up plays the song skipped to, not the looked-up one. */
    @Test
    public void skipWhileLookingUp() {
        AppHost host = boot();
        MainActivity main = playDeviceSongs(host);
        RecyclerView top50 = main.findViewById(R.id.list_rv);
        host.await(() -> top50.getAdapter().getItemCount() > 0, 10000);
        AppHost.popup(top50, 0);
        host.choose(R.id.popup_song_play_next);
        View next = mini(main).findViewById(R.id.skip_next_imageView);
        next.performClick();  // Neon Bloom, whose stream is looked up
        next.performClick();  // Morning Tide, before the lookup answers
        host.awaitPlaying(main, "Morning Tide");
        host.run(1000);
        assertEquals(90000, ServiceManager.getInstance().getDuration());
    }

    /** Job 10: a song whose file is gone is loaded once more, then left paused instead of reloaded without end. */
    @Test
    public void missingFileEndsPaused() {
        AppHost host = boot();
        new File(Environment.getExternalStorageDirectory(), "Music/Road Songs/Highway Lights.mp3").delete();
        MainActivity main = host.start();
        tap(host, mini(main), R.id.play_imageView);
        tap(host, mini(main), R.id.play_imageView);
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PAUSE, 5000);
        assertEquals(R.drawable.play_rdi_btn_play, icon(mini(main), R.id.play_imageView));
    }

    /** Job 10: a SoundCloud song from the recent plays, kept there without its stream details, ends paused instead of looked up without end. */
    @Test
    public void recentSoundCloudSongEndsPaused() {
        AppHost host = boot();
        MainActivity main = host.start();
        RecyclerView top50 = main.findViewById(R.id.list_rv);
        host.await(() -> top50.getAdapter().getItemCount() > 0, 10000);
        host.tapRow(top50, 0);
        awaitPlaying(host);
        main.findViewById(R.id.my_library_radioGroup).performClick();
        host.run(500);
        main.findViewById(R.id.recent_play_view).performClick();
        RecyclerView recent = host.top(main, CommonSongListFragment.class).getView().findViewById(R.id.recyclerView);
        host.tapRow(recent, 1);
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PAUSE, 5000);
        assertEquals("Neon Bloom", PlayListManager.getInstance().getPlayingMusicInfo().title);
    }

    /** Job 10: a pause sent to the service stops the player, and the binder's continue plays again and says so. */
    @Test
    public void pauseThenContinue() {
        AppHost host = boot();
        playDeviceSongs(host);
        ServiceManager.getInstance().pause();
        host.run(200);
        assertEquals(PlayStatus.PAUSE, ServiceManager.getInstance().getStatus());
        assertFalse(ServiceManager.getInstance().isPlaying());
        ((IPlayService) host.service.onBind(new Intent())).continuePlay();
        assertTrue(ServiceManager.getInstance().isPlaying());
        assertEquals(PlayStatus.PLAY, ServiceManager.getInstance().getStatus());
    }

    /** Jobs 10 and 11: the saved song shows at start; play (a device song), pause, next, and the bar opens the player. */
    @Test
    public void miniPlayerResumesSavedSong() {
        AppHost host = boot();
        File saved = new File(Environment.getExternalStorageDirectory(), "Music/Coastline/Morning Tide.mp3");
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("music_json",
                "{\"title\":\"Morning Tide\",\"singer\":\"Harbour Bells\",\"path\":\"" + saved + "\"}").apply();
        MainActivity main = host.start();
        View mini = mini(main);
        assertEquals("Morning Tide", text(mini, R.id.title_TextView));

        tap(host, mini, R.id.play_imageView);
        awaitPlaying(host);
        assertEquals(R.drawable.play_rdi_btn_pause, icon(mini, R.id.play_imageView));
        assertEquals(90000, ServiceManager.getInstance().getDuration());
        tap(host, mini, R.id.play_imageView);
        assertEquals(R.drawable.play_rdi_btn_play, icon(mini, R.id.play_imageView));
        tap(host, mini, R.id.skip_next_imageView);
        awaitPlaying(host);
        assertEquals("Paper Kites", text(mini, R.id.title_TextView));

        tap(host, mini, R.id.root_RelativeLayout);
        MusicPlayerActivity player = host.current(MusicPlayerActivity.class);
        assertEquals("Paper Kites", text(player.getWindow().getDecorView(), R.id.song_name_textView));
    }

    /** Job 12: the full player's previous, play and next, the seek bar, and the time labels. */
    @Test
    public void fullPlayerControls() {
        AppHost host = boot();
        View player = openPlayer(host, playDeviceSongs(host));
        assertEquals("Highway Lights", text(player, R.id.song_name_textView));
        tap(host, player, R.id.playing_next);
        awaitPlaying(host);
        assertEquals("Morning Tide", text(player, R.id.song_name_textView));
        tap(host, player, R.id.playing_pre);
        awaitPlaying(host);
        assertEquals("Highway Lights", text(player, R.id.song_name_textView));
        tap(host, player, R.id.playing_play);
        assertEquals(R.drawable.play_rdi_btn_play, icon(player, R.id.playing_play));
        tap(host, player, R.id.playing_play);
        assertEquals(R.drawable.play_rdi_btn_pause, icon(player, R.id.playing_play));

        SeekBar seek = player.findViewById(R.id.play_seek);
        host.await(() -> seek.getMax() == 90000, 3000);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(seek).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(seek);
        seek.setProgress(60000);
        finger.onStopTrackingTouch(seek);
        host.run(1200);
        assertEquals("01:30", text(player, R.id.music_duration));
        assertTrue(text(player, R.id.music_duration_played).startsWith("01:0"));
    }

    /**
     * Job 12: the player follows the song that plays next: the lyrics of the first (as a track's
     * JSON may carry them) go, and the more menu's "add to playlist" adds the song now playing.
     */
    @Test
    public void fullPlayerFollowsTheNextSong() {
        AppHost host = boot();
        MainActivity main = playDeviceSongs(host);
        PlayListManager.getInstance().getPlayingMusicInfo().lyric = "[00:00.00]Highway lights are calling";
        View player = openPlayer(host, main);
        assertEquals(View.VISIBLE, player.findViewById(R.id.lrcView).getVisibility());
        tap(host, player, R.id.playing_next);
        awaitPlaying(host);
        assertEquals("Morning Tide", text(player, R.id.song_name_textView));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.lrcView).getVisibility());

        MusicDataSourceImpl db = MusicDataSourceImpl.getInstance(host.app);
        db.savePlayList(new PlayListTitleBean("Road Trip"));
        tap(host, player, R.id.playing_more);
        host.choose(R.id.popup_song_addto_playlist);
        host.tapRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 1);
        List<MusicInfoBean> added = db.getPlayListById(String.valueOf(db.getAllPlayListName().blockingFirst().get(0).id)).blockingFirst();
        assertEquals(1, added.size());
        assertEquals("Morning Tide", added.get(0).title);
    }

    /** Job 12: turning the device shows the player once, on the playing song. */
    @Test
    public void fullPlayerAfterRotation() {
        AppHost host = boot();
        playDeviceSongs(host);
        ActivityController<MusicPlayerActivity> turned = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        host.run(300);
        turned.recreate();
        host.run(300);
        List<MusicPlayerFragment> players = AppHost.all(turned.get().getSupportFragmentManager(), MusicPlayerFragment.class);
        assertEquals(1, players.size());
        assertEquals("Highway Lights", text(players.get(0).getView(), R.id.song_name_textView));
    }

    /** Job 13: the mode button cycles repeat one, shuffle and repeat all, stores it, and next follows it. */
    @Test
    public void playModes() {
        AppHost host = boot();
        View player = openPlayer(host, playDeviceSongs(host));
        tap(host, player, R.id.playing_mode);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("music_model", -1));
        assertEquals(R.drawable.ic_one_shot, icon(player, R.id.playing_mode));
        tap(host, player, R.id.playing_next);
        awaitPlaying(host);
        assertEquals("Highway Lights", text(player, R.id.song_name_textView));

        tap(host, player, R.id.playing_mode);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("music_model", -1));
        assertEquals(R.drawable.ic_list_shuffle, icon(player, R.id.playing_mode));
        List<String> shuffled = new ArrayList<>();
        for (int i = 0; i < SONGS.length; i++) {
            tap(host, player, R.id.playing_next);
            awaitPlaying(host);
            shuffled.add(text(player, R.id.song_name_textView));
        }
        assertEquals(SONGS.length, new HashSet<>(shuffled).size());  // each song once
        assertEquals("Highway Lights", shuffled.get(SONGS.length - 1));  // and round to the start

        tap(host, player, R.id.playing_mode);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("music_model", -1));
        tap(host, player, R.id.playing_next);
        awaitPlaying(host);
        assertEquals("Morning Tide", text(player, R.id.song_name_textView));
    }

    /** Job 14: "Play next" and "Add to queue" from a row popup, then the queue: rows, tap plays, remove, clear. */
    @Test
    public void queue() {
        AppHost host = boot();
        MainActivity main = playDeviceSongs(host);
        RecyclerView top50 = main.findViewById(R.id.list_rv);
        host.await(() -> top50.getAdapter().getItemCount() > 1, 10000);
        AppHost.popup(top50, 0);
        host.choose(R.id.popup_song_play_next);
        AppHost.popup(top50, 1);
        host.choose(R.id.popup_song_addto_queue);

        View mini = mini(main);
        tap(host, mini, R.id.play_list_imageView);
        View popup = popup(main, R.id.iv_play_delete);
        RecyclerView rows = popup.findViewById(R.id.recyclerView);
        assertEquals("5 songs", text(popup, R.id.tv_play_mode));
        assertEquals(List.of("Highway Lights", "Neon Bloom", "Morning Tide", "Paper Kites", "Concrete Gardens"), titles(rows));

        host.tapRow(rows, 1);
        awaitPlaying(host);
        assertEquals("Neon Bloom", text(mini, R.id.title_TextView));
        tap(host, rows.findViewHolderForAdapterPosition(0).itemView, R.id.delete_ImageView);  // before the playing song
        tap(host, rows.findViewHolderForAdapterPosition(2).itemView, R.id.delete_ImageView);  // after it
        assertEquals(List.of("Neon Bloom", "Morning Tide", "Concrete Gardens"), titles(rows));
        assertEquals("3 songs", text(popup, R.id.tv_play_mode));
        tap(host, mini, R.id.skip_next_imageView);
        awaitPlaying(host);
        assertEquals("Morning Tide", text(mini, R.id.title_TextView));

        tap(host, popup, R.id.iv_play_delete);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(PlayStatus.NONE, ServiceManager.getInstance().getStatus());
        assertEquals(View.VISIBLE, mini.findViewById(R.id.app_name_TextView).getVisibility());
        assertEquals(View.INVISIBLE, mini.findViewById(R.id.title_TextView).getVisibility());
    }

    /** Job 28: the drawer's sleep timer pauses playback when it runs out; "off" stops it. */
    @Test
    public void sleepTimer() {
        AppHost host = boot();
        MainActivity main = playDeviceSongs(host);
        sleepTimer(host, main, 1);  // 15 minutes
        assertEquals(15, PreferencesUtility.getSleepTime());
        PreferencesUtility.setStartSleepTime(PreferencesUtility.getStartSleepTime() - 15 * 60 * 1000);  // they pass
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PAUSE, 5000);
        assertEquals(R.drawable.play_rdi_btn_play, icon(mini(main), R.id.play_imageView));

        tap(host, mini(main), R.id.play_imageView);
        awaitPlaying(host);
        sleepTimer(host, main, 1);
        sleepTimer(host, main, 0);  // off
        assertEquals(0, PreferencesUtility.getSleepTime());
        host.run(1500);
        assertEquals(PlayStatus.PLAY, ServiceManager.getInstance().getStatus());
    }

    /** Job 29: the notification shows the playing song, and its previous, next, play and dismiss reach the service. */
    @Test
    public void notificationControls() {
        AppHost host = boot();
        playDeviceSongs(host);
        assertEquals("The Night Drivers", text(notification(host), R.id.singer_TextView));
        controls(host, PlaybackJobsTest::notification);
        assertNull(notification(host));
    }

    /** Job 29: the expanded notification shows its own layout, and its buttons do what the small one's do. */
    @Test
    public void expandedNotificationControls() {
        AppHost host = boot();
        playDeviceSongs(host);
        assertNotNull(expanded(host).findViewById(R.id.root_big_RelativeLayout));
        controls(host, PlaybackJobsTest::expanded);
    }

    /** Job 30: the screen going off shows the lock-screen player with the song, unlocking closes it; with the setting off, nothing shows. */
    @Test
    public void lockScreen() {
        AppHost host = boot();
        playDeviceSongs(host);
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(300);
        LockScreenActivity lock = host.current(LockScreenActivity.class);
        assertEquals("Highway Lights", text(lock.getWindow().getDecorView(), R.id.lock_title_tv));
        assertEquals("The Night Drivers", text(lock.getWindow().getDecorView(), R.id.lock_singer_tv));
        host.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        host.run(300);
        assertTrue(lock.isDestroyed());

        PreferencesUtility.setLocker(false);
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.run(300);
        assertSame(lock, host.current(LockScreenActivity.class));
    }

    /** Job 31: the drawer's settings: the lock-screen and auto-clean switches and the percent bar are saved. */
    @Test
    public void settings() {
        AppHost host = boot();
        MainActivity main = host.start();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.locker_setting, 0);
        host.run(300);
        View settings = host.current(MemorySettingActivity.class).getWindow().getDecorView();
        tap(host, settings, R.id.lock_switch_button);
        tap(host, settings, R.id.switch_button);
        SeekBar percent = settings.findViewById(R.id.seekBar);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(percent).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(percent);
        percent.setProgress(45);
        finger.onStopTrackingTouch(percent);

        assertEquals(false, PreferencesUtility.isShowLocker());
        assertEquals(false, PreferencesUtility.isAutoClean());
        assertEquals(45, PreferencesUtility.getAutoCleanPercent());
        assertEquals("When memory more than 45%", text(settings, R.id.memory_percent_tv));
    }

    /**
     * Job 32: a phone call pauses and its end resumes; one media-button press (key down, then up)
     * moves one song; unplugging the headset pauses, and a call then leaves the song paused.
     */
    @Test
    public void callsButtonsAndUnplugging() {
        AppHost host = boot();
        MainActivity main = playDeviceSongs(host);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.run(300);
        assertEquals(PlayStatus.PAUSE, ServiceManager.getInstance().getStatus());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.run(300);
        assertEquals(PlayStatus.PLAY, ServiceManager.getInstance().getStatus());

        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_NEXT)));
        }
        host.run(300);
        host.awaitPlaying(main, "Morning Tide");

        host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        host.run(300);
        assertEquals(PlayStatus.PAUSE, ServiceManager.getInstance().getStatus());
        assertEquals(R.drawable.play_rdi_btn_play, icon(mini(main), R.id.play_imageView));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.run(300);
        assertEquals(PlayStatus.PAUSE, ServiceManager.getInstance().getStatus());
    }

    /** The songs on the device, and the storage permission granted on an earlier run. */
    private static AppHost boot() {
        AppHost host = AppHost.boot(SONGS);
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return host;
    }

    /** Starts the app; the mini player's play loads the device's songs (nothing is queued yet), a second tap plays the first. */
    private static MainActivity playDeviceSongs(AppHost host) {
        MainActivity main = host.start();
        tap(host, mini(main), R.id.play_imageView);
        tap(host, mini(main), R.id.play_imageView);
        awaitPlaying(host);
        return main;
    }

    /** The mini player's bar opens the full player; returns its window. */
    private static View openPlayer(AppHost host, MainActivity main) {
        tap(host, mini(main), R.id.root_RelativeLayout);
        return host.current(MusicPlayerActivity.class).getWindow().getDecorView();
    }

    /** Next, previous, play and dismiss on the notification's view that shown draws, from the first device song. */
    private static void controls(AppHost host, Function<AppHost, View> shown) {
        assertEquals("Highway Lights", text(shown.apply(host), R.id.title_TextView));
        tap(host, shown.apply(host), R.id.next_ImageView);
        awaitPlaying(host);
        assertEquals("Morning Tide", text(shown.apply(host), R.id.title_TextView));
        tap(host, shown.apply(host), R.id.previous_ImageView);
        awaitPlaying(host);
        assertEquals("Highway Lights", text(shown.apply(host), R.id.title_TextView));
        tap(host, shown.apply(host), R.id.play_pause_ImageView);
        assertEquals(PlayStatus.PAUSE, ServiceManager.getInstance().getStatus());
        tap(host, shown.apply(host), R.id.dismiss_ImageView);
        assertEquals(PlayStatus.DISMISS, ServiceManager.getInstance().getStatus());
    }

    private static void sleepTimer(AppHost host, MainActivity main, int choice) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.sleep_time, 0);
        host.run(300);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        host.tapRow(dialog.getRecyclerView(), choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
    }

    /** Waits for a track that was asked for (START) to play (READY turns it into PLAY). */
    private static void awaitPlaying(AppHost host) {
        host.await(() -> ServiceManager.getInstance().getStatus() == PlayStatus.PLAY, 10000);
    }

    private static void tap(AppHost host, View root, int id) {
        root.findViewById(id).performClick();
        host.run(200);
    }

    private static View mini(MainActivity main) {
        return main.findViewById(R.id.quickcontrols_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.song_name_textView));
        }
        return titles;
    }

    /** The shown popup window that holds the view. */
    private static View popup(MainActivity main, int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(id) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no popup shows it");
    }

    /** The player's notification as the status bar draws it, or null when it is gone. */
    private static View notification(AppHost host) {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(11);
        return notification == null ? null : notification.contentView.apply(host.app, new FrameLayout(host.app));
    }

    /** The player's notification as the status bar draws it expanded. */
    private static View expanded(AppHost host) {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(11).bigContentView.apply(host.app, new FrameLayout(host.app));
    }
}
