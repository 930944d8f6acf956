/*
 * Runs music playback in a service around one ExoPlayer. Commands arrive as start intents, as
 * calls on the bound MyBinder, and as system broadcasts caught by an inner receiver, and each one
 * ends in play, pause, next, previous or dismiss. Loading a track goes through startMediaPlayer,
 * which picks a local file, a direct URL, or a URL found by an HTTP lookup on an IO thread, and
 * then prepares the player. Two fields carry the shared status: state is posted on EventBus after
 * most changes, and loadingStatus tracks the current load so the player listener can advance at a
 * track's end and retry only once after an error. Most playback changes also refresh the
 * foreground notification through the no-argument startForeground, which may first wait for
 * artwork from Glide.
 */
package com.ly.mmusic.service;

import static com.ly.mmusic.manager.constant.PlayStatus.DISMISS;
import static com.ly.mmusic.manager.constant.PlayStatus.NONE;
import static com.ly.mmusic.manager.constant.PlayStatus.PAUSE;
import static com.ly.mmusic.manager.constant.PlayStatus.PLAY;
import static com.ly.mmusic.manager.constant.PlayStatus.START;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.bean.MediaUrlBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.data.MusicDataSourceImpl;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.manager.NotificationHelper;
import com.ly.mmusic.manager.PlayListManager;
import com.ly.mmusic.manager.constant.CountEvent;
import com.ly.mmusic.manager.constant.LoadingStatus;
import com.ly.mmusic.manager.constant.PlayConstants;
import com.ly.mmusic.manager.constant.PlayConstants.PlayActionConstants;
import com.ly.mmusic.manager.constant.PlayStatus;
import com.ly.mmusic.manager.constant.ReceiverConstants;
import com.ly.mmusic.ui.main.LockScreenActivity;
import com.ly.mmusic.ui.main.SplashActivity;
import com.ly.mmusic.util.GsonUtils;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.PreferencesUtility;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MusicService extends Service {
    private static final String TAG = "MusicService";

    private static final long HOUR = 60 * 60 * 1000;
    private static final long MIN = 60 * 1000;
    /**
     * Id of the placeholder notification posted by initNotification; the track notification goes
     * out under PlayConstants.NOTIFICATION_FLAG instead.
     */
    private static final int NOTIFICATION_ID = 1;

    private MusicPlayingBroadcastReceiver broadcast;
    /**
     * Starts as NONE, which stops next, previous and pause intents from acting and stops
     * STATE_READY from changing anything until a track has been loaded.
     */
    private PlayStatus state = NONE;
    /**
     * Null until the first load. startMediaPlayer sets START, STATE_READY sets PREPARED, the end
     * of a track sets COMPLETED and a failed load sets ERROR. Only PREPARED lets the binder report
     * a position or a duration.
     */
    private LoadingStatus loadingStatus;

    /**
     * Keeps onCreate from registering the receiver and the phone listener twice; nothing here sets
     * it back to false.
     */
    private boolean isRegister = false;
    /**
     * True only while a call has paused playback, so the end of the call resumes only what the
     * call itself paused.
     */
    private boolean isPhoneIntercept = false;
    private PhoneStateListener phoneStateListener;
    private SimpleExoPlayer mExoPlayer;
    private DataSource.Factory mDataSourceFactory;
    /**
     * The source last handed to prepare; each load replaces it.
     */
    private MediaSource mMediaSource;
    private ExtractorsFactory mExtractorsFactory;

    /**
     * Created lazily by getOkHttpClient and reused for every play-URL lookup.
     */
    private OkHttpClient okHttpClient;

    /**
     * The notification goes up first, so on Android O and later the service is in the foreground
     * from the start. The player must exist before any intent or bound call reaches play().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, " Service Created ");
        initNotification();
        initPlayer();
        if (!isRegister) {
            register();
            isRegister = true;
        }
    }

    private void initPlayer(){
        try {
            // The second DefaultAllocator argument is the size in bytes of each buffer segment it
            // hands out, and true trims the pool when the player resets.
            DefaultLoadControl loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 41943040));

            mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), loadControl);
            // mEventListener is a field initializer, so it already exists when onCreate gets here.
            mExoPlayer.addListener(mEventListener);
            // One data source factory serves both progressive and HLS sources, and its user agent
            // is built from the package name.
            mDataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getPackageName()), null);
            mExtractorsFactory = new DefaultExtractorsFactory();

        }catch (Exception e){
            e.printStackTrace();
            initPlayer();
        }
    }

    /**
     * Each action is tested in turn. START_STICKY asks the system to recreate the service after it
     * is killed; the intent may then be null, and nothing is done.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, " Service StartCommand ");

        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        Log.d(TAG, " onStartCommand action: " + intent.getAction());
        /*播放或停止播放*/
        if (intent.getAction().equals(PlayActionConstants.ACTION_PLAY)) {
            // Toggle. A player set to play is paused. A paused or dismissed one resumes its
            // prepared source without reloading. Any other state, such as NONE, loads the current
            // playlist entry through play(). For example, after ACTION_DISMISS the state is
            // DISMISS and playWhenReady is false, so this branch sets PLAY and resumes where
            // playback stopped.
            if (mExoPlayer != null) {
                if (mExoPlayer.getPlayWhenReady()) {
                    pause();
                } else if (state == PAUSE) {
                    state = PLAY;
                    mExoPlayer.setPlayWhenReady(true);
                    startForeground();
                } else if(state == DISMISS){
                    state = PLAY;
                    mExoPlayer.setPlayWhenReady(true);
                    startForeground();
                }else {
                    play();
                }
            } else {
                play();
            }
            // Posted after every branch, even when the state did not change.
            EventBus.getDefault().post(state);
        }
        /*下一曲*/
        if (intent.getAction().equals(PlayActionConstants.ACTION_NEXT)) {
            // NONE means nothing has been loaded since start or since ACTION_CLEAR, so stepping
            // through the list is ignored.
            if (state != NONE) {
                next();
            }
        }
        /*上一曲*/
        if (intent.getAction().equals(PlayActionConstants.ACTION_PREVIOUS)) {
            if (state != NONE) {
                previous();
            }
        }

        // Unlike the binder's continuePlay, this reloads the current entry through play() instead
        // of resuming the prepared source.
        if (intent.getAction().equals(PlayActionConstants.ACTION_CONTINUE)) {
            play();
        }
        /*清除所有信息*/
        if (intent.getAction().equals(PlayActionConstants.ACTION_CLEAR)) {
            // NONE is set before dismiss, so later next, previous and pause intents are ignored
            // and a later ACTION_PLAY reloads the track.
            state = NONE;
            EventBus.getDefault().post(state);
            dismiss();
        }
        /*退到后台*/
        if(intent.getAction().equals(PlayActionConstants.ACTION_DISMISS)){
            // DISMISS keeps the prepared source so that ACTION_PLAY can resume it; from NONE there
            // is nothing to hide.
            if (state != NONE) {
                state = DISMISS;
                EventBus.getDefault().post(state);
                dismiss();
            }
        }
        if(intent.getAction().equals(PlayActionConstants.ACTION_PAUSE)){
            if (state != NONE) {
                pause();
            }
        }
        return START_STICKY;
    }

    /*退后台*/
    private void dismiss(){
        // Stops output but keeps the prepared source; stopForeground(true) also removes the
        // notification.
        if(mExoPlayer != null && mExoPlayer.getPlayWhenReady()){
            mExoPlayer.setPlayWhenReady(false);
        }
        stopForeground(true);
        // Marking the helper CLOSE makes the next openOrCloseNotification post a new foreground
        // notification instead of updating the one just removed.
        NotificationHelper.getInstance().setNotificationStatus(NotificationHelper.NotificationStatus.CLOSE);
    }

    /**
     * Only on Android O and later: creates a low-importance channel and posts an empty
     * notification under NOTIFICATION_ID, so the service runs in the foreground before any track
     * is chosen. On older versions nothing is shown until openOrCloseNotification runs.
     */
    private void initNotification() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel("initNotification", "Background Service");
            // Must equal the channel id passed to createNotificationChannel on the line above.
            String CHANNEL_ID = "initNotification";
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so each onCreate
     * reuses it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName){
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new MyBinder, and all of them act on this one service and its player.
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        if(mExoPlayer != null){
            // The player is released first. unRegister then removes the receiver and the
            // call-state listener that onCreate added once.
            mExoPlayer.release();
        }
        super.onDestroy();
        unRegister();
    }

    /**
     * The screen, noisy-audio and media-button actions are system broadcasts. The screen-close and
     * call-phone actions are app broadcasts, and the call one is sent by the listener below.
     */
    private void register() {
        broadcast = new MusicPlayingBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(PlayConstants.ACTION_SCREEN_CLOSE);
        filter.addAction(ReceiverConstants.CALL_PHONE);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        registerReceiver(broadcast, filter);
        // The call state reaches onPhonePlayingEvent as the "MusicOthers.call.phone" broadcast.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int callState, String phoneNumber) {
                Intent intent = new Intent(ReceiverConstants.CALL_PHONE);
                // Any state other than idle, whether ringing or off-hook, becomes
                // CALL_PHONE_GOING.
                intent.putExtra(ReceiverConstants.CALL_PHONE_INTENT, callState == TelephonyManager.CALL_STATE_IDLE
                        ? ReceiverConstants.CALL_PHONE_IDLE : ReceiverConstants.CALL_PHONE_GOING);
                sendBroadcast(intent);
            }
        };
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unRegister() {
        // Pairs with register: unregisterReceiver throws if the receiver is not registered, and
        // LISTEN_NONE detaches the call-state listener.
        unregisterReceiver(broadcast);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Records the entry as recently played and as the saved track, posts its playlist position,
     * moves both state and loadingStatus to START, then prepares one of three kinds of source and
     * sets playWhenReady. An exception thrown inside the try is only logged, so state stays START.
     */
    private void startMediaPlayer(final MusicInfoBean musicInfoBean) {

        MusicDataSourceImpl.getInstance(MusicApp.mContext).saveRecentPlay(musicInfoBean);// 保存到最近播放
        EventBus.getDefault().post(CountEvent.RECENTPLAY_COUNT);
        saveMusic(musicInfoBean);
        int position = PlayListManager.getInstance().getPosition();
        // A negative position is never posted.
        if(position >= 0){
            EventBus.getDefault().post(position);
        }
        // Both are reset before a source is chosen, so the binder reports 0 for position and
        // duration until the new source reaches STATE_READY.
        loadingStatus = LoadingStatus.START;
        state = START;
        EventBus.getDefault().post(state);

        try {
            L.d(TAG, " musicInfoBean.path : " + musicInfoBean.path);
            // A null path stops here with START already posted and no source prepared.
            if (musicInfoBean.path == null) {
                return;
            }
            // A non-empty filePath wins over path and is played directly in the else branch below.
            if(TextUtils.isEmpty(musicInfoBean.filePath)){
                // The extension test is case-sensitive and sees any query string: "a/b.mp3" plays
                // directly, while "a/b.MP3" or "a/b.mp3?x=1" goes to the lookup below.
                boolean canUrlPlay = musicInfoBean.path.endsWith(".mp4")
                        || musicInfoBean.path.endsWith(".3gp")
                        || musicInfoBean.path.endsWith(".wav")
                        || musicInfoBean.path.endsWith(".aac")
                        || musicInfoBean.path.endsWith(".mp3")
                        || musicInfoBean.path.endsWith(".mp2")
                        || musicInfoBean.path.endsWith(".wma")
                        || musicInfoBean.path.endsWith(".m4a")
                        || musicInfoBean.path.endsWith(".ac3");
                // A path containing the host text on this line also plays directly, whatever it
                // ends with.
                if(canUrlPlay || musicInfoBean.path.contains("dl.stream.qqmusic.qq.com")){
                    Uri uri = Uri.parse(musicInfoBean.path);
                    mMediaSource = new ExtractorMediaSource(uri, mDataSourceFactory, mExtractorsFactory, null, null);
                    mExoPlayer.prepare(mMediaSource);
                    mExoPlayer.setPlayWhenReady(true);
                }else{
                    // 通过转码地址请求真实的播放地址
                    Flowable.create(new FlowableOnSubscribe<String>() {
                        // getMp3PlayUrl blocks on the network, so it runs on an IO thread; the
                        // result comes back on the main thread, where the player was created.
                        @Override
                        public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                            String mp3RequestUrl = "";
                            // Only the first transcoding is used. With no transcodings the request
                            // URL stays empty, Request.Builder rejects it before getMp3PlayUrl's
                            // try block, and the error reaches onError, which steps back to the
                            // previous track, or pauses when the load before failed too.
                            if(musicInfoBean.media != null && musicInfoBean.media.getTranscodings() != null
                                    && musicInfoBean.media.getTranscodings().size() > 0){
                                L.d(TAG, " musicInfoBean.media.getTranscodings().get(0).getUrl() : " + musicInfoBean.media.getTranscodings().get(0).getUrl());
                                // The client id is read at each lookup, so it reflects any
                                // setCurrentPosition call that onPlayerError made before
                                // reloading.
                                mp3RequestUrl = musicInfoBean.media.getTranscodings().get(0).getUrl()
                                        + "?client_id=" + ClientIdManager.getInstance().getCurrentClientId();
                                L.d(TAG, " mp3RequestUrl : " + mp3RequestUrl);
                            }
                            // A failed request or parse gives an empty string, which is still
                            // emitted: it arrives in onNext, not in onError.
                            String mp3PlayUrl = getMp3PlayUrl(mp3RequestUrl);
                            L.d(TAG, " mp3PlayUrl : " + mp3PlayUrl);
                            emitter.onNext(mp3PlayUrl);
                            emitter.onComplete();
                        }
                    }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                        @Override
                        public void onSubscribe(Subscription subscription) {
                            // One value is emitted per lookup, and requesting this many means DROP
                            // never has to discard it.
                            subscription.request(Integer.MAX_VALUE);
                        }

                        @Override
                        public void onNext(String url) {
                            L.d(TAG, " onNext url : " + url);
                            // A lookup that answers after another track was chosen is dropped, so
                            // it cannot replace that track.
                            if (musicInfoBean != PlayListManager.getInstance().getPlayingMusicInfo()) {
                                return;
                            }
                            Uri uri = Uri.parse(url);
                            // A URL that contains ".m3u8" anywhere is prepared as an HLS playlist.
                            // Anything else, including the empty string from a failed lookup, is
                            // prepared as a progressive source.
                            if (url.contains(".m3u8")) {
                                mMediaSource = new HlsMediaSource.Factory(mDataSourceFactory).createMediaSource(uri, null, null);
                            } else {
                                mMediaSource = new ExtractorMediaSource(uri, mDataSourceFactory, mExtractorsFactory, null, null);
                            }
                            // prepare replaces whatever source the player held before.
                            mExoPlayer.prepare(mMediaSource);
                            mExoPlayer.setPlayWhenReady(true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            L.d(TAG, " onError t : " + t.getMessage());
                            // The same stale check as in onNext: a failure for a track the user
                            // has already left does not move the playlist.
                            if (musicInfoBean != PlayListManager.getInstance().getPlayingMusicInfo()) {
                                return;
                            }
                            // As in onPlayerError, a failure right after a failed load pauses
                            // instead of stepping back again: at the first track previous() would
                            // load the same entry without end.
                            if (loadingStatus == LoadingStatus.ERROR) {
                                pause();
                                EventBus.getDefault().post(state);
                            } else {
                                previous();
                                // previous() resets the status to START, so ERROR is written after
                                // it and lasts until the earlier track reaches STATE_READY.
                                loadingStatus = LoadingStatus.ERROR;
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }else{
                // DefaultDataSource reads a URI with no scheme as a local file.
                Uri uri = Uri.parse(musicInfoBean.filePath);
                mMediaSource = new ExtractorMediaSource(uri, mDataSourceFactory, mExtractorsFactory, null, null);
                mExoPlayer.prepare(mMediaSource);
                mExoPlayer.setPlayWhenReady(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, " Exception : " + e.getMessage());
        }
    }


    private void play() {
        // Loads whatever PlayListManager holds as the current entry, without moving the playlist.
        MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getPlayingMusicInfo();
        startMediaPlayer(playingMusicInfo);
        // The notification is refreshed as soon as the load starts, while state is START.
        startForeground();
    }

    private void pause() {
        // The prepared source stays in place, so continuePlay or ACTION_PLAY can resume from the
        // same position.
        state = PAUSE;
        if(mExoPlayer.getPlayWhenReady()){
            mExoPlayer.setPlayWhenReady(false);
        }
        // The notification is refreshed rather than removed while paused.
        startForeground();
    }

    /**
     * Resumes the current source without reloading it. A prepared source does not report READY
     * again, so state is set to PLAY here.
     */
    private void continuePlay(){
        state = PLAY;
        mExoPlayer.setPlayWhenReady(true);
        startForeground();
    }

    private void next() {
        // PlayListManager moves its position before the load starts, so a failed lookup's onError
        // steps back from this new position.
        MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getNextMusicInfo();
        startMediaPlayer(playingMusicInfo);
        startForeground();
    }

    private void previous() {
        // Also used by the lookup's onError to step back after a failed load.
        MusicInfoBean previousMusicInfo = PlayListManager.getInstance().getPreviousMusicInfo();
        startMediaPlayer(previousMusicInfo);
        startForeground();
    }

    private void saveMusic(MusicInfoBean musicInfoBean) {
        // Stores the whole entry as JSON in preferences and overwrites the one stored before;
        // startMediaPlayer calls this on each load.
        String musicJson = GsonUtils.createJsonString(musicInfoBean);
        PreferencesUtility.getInstance(MusicApp.mContext).setMusicJson(musicJson);
    }

	
    /**
     * Shares only its name with Service.startForeground: it picks the artwork source and ends in
     * openOrCloseNotification. An artwork URL starting with "http" is fetched first, so the
     * notification changes only when the bitmap arrives. Any other value, or no artwork, refreshes
     * it at once with a null bitmap.
     */
    private void startForeground() {
        try {
            MusicInfoBean playingMusicInfo = PlayListManager.getInstance().getPlayingMusicInfo();
            if(playingMusicInfo != null && playingMusicInfo.artwork_url != null){
                if(playingMusicInfo.artwork_url.startsWith("http")){
                    getBitmap(playingMusicInfo.artwork_url);
                }else{
                    openOrCloseNotification(null);
                }
            }else{
                openOrCloseNotification(null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getBitmap(String url) {
        // Only onResourceReady is overridden, so if Glide cannot load the image this code leaves
        // the notification as it was.
        Glide.with(MusicApp.mContext)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideanimation) {
                        try {
                            // A failure while updating the notification is logged here, so it does
                            // not escape into Glide's callback.
                            openOrCloseNotification(resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

	
    /**
     * Registered with no handler, so it runs on the main thread, the same thread as the player
     * callbacks, and it reads and writes state there.
     */
    private class MusicPlayingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            Log.d(TAG, " onReceive action: " + action);
            if (action == null) {
                return;
            }
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // Sent when audio output is about to switch to the device speaker, for example
                // when headphones are unplugged.
                pause();
                EventBus.getDefault().post(state);
            } else if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
                SplashActivity.isSplashShowing = false;
                SplashActivity.isScreenOn = false;

                L.d(TAG, " state : " + state);
                // The lock screen opens only when the preference allows it, but the screen-off
                // time is saved either way.
                if (PreferencesUtility.isShowLocker()) {
                    Intent lockScreenIntent = new Intent(MusicService.this, LockScreenActivity.class);
                    lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(lockScreenIntent);
                }
                PreferencesUtility.setScreenOffTime(System.currentTimeMillis());
            } else if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                L.d("MusicApp", " ---------ACTION_SCREEN_ON-----------");
                PreferencesUtility.setScreenOnTime(System.currentTimeMillis());
                SplashActivity.isSplashShowing = true;
                SplashActivity.isScreenOn = true;
            } else if (ReceiverConstants.CALL_PHONE.equalsIgnoreCase(action)) {
                onPhonePlayingEvent(intent);
            } else if (PlayConstants.ACTION_SCREEN_CLOSE.equalsIgnoreCase(action)) {
                L.d(TAG, " screenOffTime : " + PreferencesUtility.getScreenOffTime());
                L.d(TAG, " screenOnTime : " + PreferencesUtility.getScreenOnTime());
                L.d(TAG, " isAutoCLean : " + PreferencesUtility.isAutoClean());
                PreferencesUtility.getAutoCleanPercent();
            } else if(Intent.ACTION_MEDIA_BUTTON.equals(action)){
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // A press sends key down and then key up; only the key down acts.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //当监听到按钮广播后，获取按钮操作的键值
                    int keyCode = keyEvent.getKeyCode();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                            // 播放或暂停
                            if(state.equals(PAUSE) && mExoPlayer != null){
                                mExoPlayer.setPlayWhenReady(true);
                                state = PLAY;
                                startForeground();
                            } else if(state.equals(PLAY) && mExoPlayer != null){
                                mExoPlayer.setPlayWhenReady(false);
                                state = PAUSE;
                                startForeground();
                            }
                            EventBus.getDefault().post(state);
                            break;
                        // Unlike the ACTION_NEXT and ACTION_PREVIOUS intents, these keys do not
                        // check for NONE first.
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            // 下一首
                            next();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            // 上一首
                            previous();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Local binder for bound clients. The action methods call the service's own methods; the
     * getters read the player or the shared state.
     */
    public class MyBinder extends Binder implements IPlayService {
        @Override
        public void play() {
            MusicService.this.play();
        }

        @Override
        public void pause() {
            MusicService.this.pause();
        }

        @Override
        public void continuePlay() {
            MusicService.this.continuePlay();
        }

        @Override
        public void next() {
            MusicService.this.next();
        }

        @Override
        public void previous() {
            MusicService.this.previous();
        }

        @Override
        public void slide(int position) {
            if(mExoPlayer != null){
                // ExoPlayer.seekTo takes milliseconds into the current source, and the int widens
                // to long.
                mExoPlayer.seekTo(position);
            }
        }

        @Override
        public long getCurrentPosition() {
            // Returns 0 unless STATE_READY has set PREPARED. So while a track loads, after an
            // error, after a track ends or before any track, callers see 0 instead of a stale
            // position.
            if(mExoPlayer != null && loadingStatus == LoadingStatus.PREPARED){
                return mExoPlayer.getCurrentPosition();
            }else{
                return 0;
            }
        }

        @Override
        public long getDuration() {
            // Same PREPARED guard as getCurrentPosition; even when PREPARED, ExoPlayer reports
            // C.TIME_UNSET if the duration is still unknown.
            if(mExoPlayer != null && loadingStatus == LoadingStatus.PREPARED){
                return mExoPlayer.getDuration();
            }else{
                return 0;
            }
        }

        @Override
        public PlayStatus getStatus() {
            return state;
        }

        @Override
        public boolean isPause() {
            return state == PAUSE;
        }

        @Override
        public boolean isPlaying() {
            // Reports playWhenReady rather than actual output, so it is already true while a
            // source is still buffering.
            if(mExoPlayer != null){
                return mExoPlayer.getPlayWhenReady();
            }else{
                return false;
            }
        }
    }

    /**
     * Drives the automatic steps: the end of a track advances the playlist, READY marks the load
     * finished and publishes PLAY, and a player error reloads once.
     */
    private ExoPlayer.EventListener mEventListener = new ExoPlayer.EventListener() {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            L.d(TAG, " onTracksChanged ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            L.d(TAG, " onLoadingChanged ");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:

                    break;
                case ExoPlayer.STATE_ENDED:
                    // next() resets loadingStatus to START, and COMPLETED is written after it, so
                    // the status stays COMPLETED until the next source is READY. While ERROR is
                    // set, the end of a track does not advance.
                    if(loadingStatus != LoadingStatus.ERROR){
                        next();
                        loadingStatus = LoadingStatus.COMPLETED;
                    }
                    break;
                case ExoPlayer.STATE_IDLE:
                    break;
                case ExoPlayer.STATE_READY:
                    // Any state except NONE and PAUSE, including START and DISMISS, becomes PLAY.
                    // A pause made while a track loads survives because PAUSE is kept. READY also
                    // clears ERROR by setting PREPARED.
                    if(state != NONE){
                        loadingStatus = LoadingStatus.PREPARED;
                        if(state != PAUSE){
                            state = PLAY;
                        }
                        EventBus.getDefault().post(state);
                    }
                    break;
                default:
                    break;
            }
            L.d(TAG, " onPlayerStateChanged playWhenReady : " + playWhenReady + " playbackState : " + playbackState);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Moves ClientIdManager on and reloads the current playlist entry once. ERROR is set
            // after play(), which sets START, so it lasts while the entry reloads: if that load
            // fails too, playback pauses instead of reloading the entry again.
            if (loadingStatus == LoadingStatus.ERROR) {
                pause();
                EventBus.getDefault().post(state);
            } else {
                ClientIdManager.getInstance().setCurrentPosition();
                play();
                loadingStatus = LoadingStatus.ERROR;
            }
            L.d(TAG, " onPlayerError " + error.getMessage());
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };
	
	
    private void onPhonePlayingEvent(Intent intent) {
        // A missing extra reads as 0. Trace: a call rings during playback, so pause() runs and
        // isPhoneIntercept becomes true; when the call ends with state still PAUSE, playback
        // resumes. If the user pressed play during the call, state is PLAY, nothing resumes, and
        // the flag is cleared anyway.
        int key = intent.getIntExtra(ReceiverConstants.CALL_PHONE_INTENT, 0);
        if (key == ReceiverConstants.CALL_PHONE_GOING) {
            // A call that arrives while paused leaves isPhoneIntercept false, so the end of that
            // call does not start playback.
            if (mExoPlayer != null &&mExoPlayer.getPlayWhenReady()) {
                pause();
                isPhoneIntercept = true;
            }
        } else {
            // 如果当前已经调用了 pause 并且当前电话状态是空闲的
            if (isPhoneIntercept && key == ReceiverConstants.CALL_PHONE_IDLE) {
                if (state == PAUSE) {
                    if(mExoPlayer != null){
                        state = PLAY;
                        mExoPlayer.setPlayWhenReady(true);
                        startForeground();
                    }
                }
            }
            isPhoneIntercept = false;
        }
    }

    /**
     * When the notification is already open, it is updated (a track without remote artwork gives
     * a null bitmap). Otherwise it is posted as the foreground notification under id 11 and marked
     * OPEN.
     */
    private void openOrCloseNotification(final Bitmap resource) {
        // The helper's status is this code's only record of whether the notification is showing;
        // dismiss sets it to CLOSE.
        if(NotificationHelper.getInstance().getmNotificationStatus() == NotificationHelper.NotificationStatus.OPEN){
            NotificationHelper.getInstance().updateNotification(resource);
            L.d(TAG, "更新Notification");
        }else{
            L.d(TAG, "创建Notification");
            startForeground(PlayConstants.NOTIFICATION_FLAG, NotificationHelper.getInstance().getNotification(resource));
            NotificationHelper.getInstance().setNotificationStatus(NotificationHelper.NotificationStatus.OPEN);
        }
    }

    /**
     * A blocking GET, run on the IO thread from startMediaPlayer. The JSON body is parsed into
     * MediaUrlBean and its url is returned; a network error, a missing body or unparsable JSON is
     * logged and gives "" instead.
     */
    private String getMp3PlayUrl(String mp3RequestUrl){
        Request request = new Request.Builder().url(mp3RequestUrl).get().build();
        try {
            Response execute = getOkHttpClient().newCall(request).execute();
            ResponseBody body = execute.body();
            String string = body.string();
            L.d(TAG, " getMp3PlayUrl json : " + string);
            MediaUrlBean mediaUrlBean = GsonUtils.getObject(string, MediaUrlBean.class);
            L.d(TAG, " getMp3PlayUrl mediaUrlBean : " + mediaUrlBean.getUrl());
            return mediaUrlBean.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, " getMp3PlayUrl Exception e: " + e.getMessage());
        }
        return "";
    }

    private OkHttpClient getOkHttpClient() {
        // Creates one client on first use and keeps it for every later lookup.
        if(okHttpClient == null){
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
