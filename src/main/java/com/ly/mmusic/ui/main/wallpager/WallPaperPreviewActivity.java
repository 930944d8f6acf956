/*
 * Previews one wallpaper and installs it as the device wallpaper, downloading it first when
 * needed. Two flags steer the main button: isCreated, set when initUI finds the file or a download
 * completes, makes a click install it, and isDownloading keeps a second download from starting.
 * The FileDownloader listener shows progress on the button. Files whose url ends in "mp4" play in
 * a looping ExoPlayer on the TextureView, with the voice button setting the volume and playback
 * following onPause and onResume. An interstitial ad is loaded in onCreate and shown after
 * installing and again in onDestroy.
 */
package com.ly.mmusic.ui.main.wallpager;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.bean.wallpager.WallPagerInfoBean;
import com.ly.mmusic.manager.FaceBookADManager;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.util.FileUtils;
import com.ly.mmusic.util.L;
import com.ly.mmusic.util.PreferencesUtility;
import com.ly.mmusic.util.WallpaperUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;

public class WallPaperPreviewActivity extends BaseActivity {

    private ImageView bg_iv;
    private ImageView preview_iv;
    private TextureView preview_tv;
    private TextView download_tv;
    private ImageView voice_iv;
    private ImageView back_iv;
    /**
     * Sound preference, loaded in initView and flipped by the voice button; true maps to volume
     * 1.0 and false to 0.0.
     */
    private boolean isVoiceOn;
    private boolean isCreated = false;
    private boolean isDownloading = false;
    private static final int REQUEST_CODE_SELECT_SYSTEM_WALLPAPER = 2;
    /**
     * Request code for the live-wallpaper flow; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_SET_WALLPAPER = 1;
    private WallPagerInfoBean wallPagerInfoBean;

    private static final String TAG = "WallPagerPreview";
    private DataSource.Factory mDataSourceFactory;
    private ExtractorsFactory mExtractorsFactory;
    private SimpleExoPlayer mExoPlayer;
    private MediaSource mMediaSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentBarNoStatus();
        setContentView(R.layout.activity_wall_pager_preview);
        initView();
        initBundleData();
        initUI();
        // The interstitial is loaded here, since the click handler and onDestroy only call show().
        FaceBookADManager.getInstance().initInterstitialAd(this);
    }

    private void initView(){
        bg_iv = findViewById(R.id.bg_iv);
        preview_iv = findViewById(R.id.preview_iv);
        preview_tv = findViewById(R.id.preview_tv);
        download_tv = findViewById(R.id.download_tv);
        voice_iv = findViewById(R.id.voice_iv);
        back_iv = findViewById(R.id.back_iv);
        download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCreated){
                    // Rebuilds the same local path as initUI and download, so it points at the
                    // file those produced.
                    String path = FileUtils.getInstance().getWallPagerDir() + "/" + FileUtils.getInstance().getFileNameByUrl(wallPagerInfoBean.url);
                    // Stored for every file type, images included, before the current wallpaper is
                    // cleared.
                    PreferencesUtility.setWallPagerVideo(path);
                    WallpaperUtil.clearWallpaper(WallPaperPreviewActivity.this);
                    // The type is judged only by the path's ending. A name ending in "mp4" goes
                    // through the live-wallpaper flow, whose outcome arrives in onActivityResult
                    // under REQUEST_CODE_SET_WALLPAPER; anything else is decoded as a bitmap.
                    if(path.endsWith("mp4")){
                        WallpaperUtil.setLiveWallpaper(getApplicationContext(), WallPaperPreviewActivity.this, REQUEST_CODE_SET_WALLPAPER);
                    }else{
                        setImageWallPager(path);
                    }
                    //设置壁纸后，显示插页广告
                    FaceBookADManager.getInstance().show();
                }else{
                    // While a download runs, further clicks do nothing; completed and error both
                    // clear the flag.
                    if(!isDownloading){
                        download(wallPagerInfoBean.url);
                    }
                }
            }
        });

        isVoiceOn = PreferencesUtility.getWallPagerVideoVoice();
        showVoiceUI();
        voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVoiceOn = !isVoiceOn;
                PreferencesUtility.setVoiceStatus(isVoiceOn);
                showVoiceUI();
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showVoiceUI(){
        // Only changes a live player; when none exists yet, initPlayer applies the same isVoiceOn
        // mapping itself.
        float volume = 0.0f;
        if(isVoiceOn){
            voice_iv.setImageResource(R.mipmap.voice_off_shadow);
            volume = 1.0f;
        }else{
            voice_iv.setImageResource(R.mipmap.voice_on_shadow);
            volume = 0.0f;
        }
        if(mExoPlayer != null){
            mExoPlayer.setVolume(volume);
        }
    }

    private void initBundleData(){
        // Assumes the launching intent carries the bean under "wall_pager"; without extras
        // getExtras() is null and this throws.
        wallPagerInfoBean = (WallPagerInfoBean) getIntent().getExtras().getSerializable("wall_pager");
    }

    private void initUI(){
        // Both the blurred background and the foreground preview use img_v, the image field, not
        // the downloadable url.
        ImageLoaderManager.imageLoaderBlurry(bg_iv, wallPagerInfoBean.img_v);
        showImg(wallPagerInfoBean.img_v);
        String path = FileUtils.getInstance().getWallPagerDir() + "/" + FileUtils.getInstance().getFileNameByUrl(wallPagerInfoBean.url);
        File file = new File(path);
        if(file.exists()){
            download_tv.setText(MusicApp.mContext.getResources().getString(R.string.setting_wall_pager));
            // For a video already on disk, a player is created and started from the bean's url
            // straight away.
            if(wallPagerInfoBean.url.endsWith("mp4")){
                initPlayer();
                play(wallPagerInfoBean.url);
            }
            isCreated = true;
        }else{
            isCreated = false;
            download_tv.setText(MusicApp.mContext.getResources().getString(R.string.download));
        }

    }

    /**
     * Sets a static wallpaper by decoding the whole file into one bitmap on the calling thread.
     */
    private void setImageWallPager(String path){
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
        // try-with-resources closes the stream whether or not decoding succeeds. An IOException is
        // only printed, so no success toast appears in that case.
        try (FileInputStream in = new FileInputStream(new File(path))) {
            myWallpaperManager.setBitmap(BitmapFactory.decodeStream(in));
            Toast.makeText(this, MusicApp.mContext.getResources().getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showImg(String url){
        // The TextureView stays hidden until initPlayer makes it visible again for a video.
        preview_tv.setVisibility(View.INVISIBLE);
        preview_iv.setVisibility(View.VISIBLE);
        ImageLoaderManager.imageLoader(preview_iv, url);
    }

    private void initPlayer() {
        try {
            preview_tv.setVisibility(View.VISIBLE);
            // The allocator trims its memory on reset and hands out buffers in segments of 40 *
            // 1024 * 1024 = 41,943,040 bytes.
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 40 * 1024 * 1024));
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(), loadControl);
            mExoPlayer.addListener(mEventListener);
            mExoPlayer.setVideoTextureView(preview_tv);
            // Mirrors showVoiceUI: sound on means full volume 1.0, off means 0.0.
            mExoPlayer.setVolume(isVoiceOn?1.0f:0.0f);
            mDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getPackageName()), null);
            mExtractorsFactory = new DefaultExtractorsFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play(String url) {
        Uri mediaUri = Uri.parse(url);
        // The two null arguments leave out the event handler and listener, so this source reports
        // no load events.
        mMediaSource = new ExtractorMediaSource(mediaUri, mDataSourceFactory, mExtractorsFactory, null, null);
        // Wrapping the source keeps the clip repeating, so the preview does not reach an ended
        // state after one pass.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mMediaSource);
        mExoPlayer.prepare(loopingSource);
        mExoPlayer.setPlayWhenReady(true);
        // The voice button is made visible only here, once a video is playing.
        voice_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs track, loading and state changes. The other callbacks are empty, including
     * onPlayerError, so playback errors are not handled here.
     */
    private ExoPlayer.EventListener mEventListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            L.d("EventListener", " onTracksChanged ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            L.d("EventListener", " onLoadingChanged ");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            L.d("EventListener", " onPlayerStateChanged playWhenReady : "+playWhenReady +" playbackState : "+playbackState);

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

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

    private void download(String url){
        L.d("WallPagerPreview", " download url : "+url);
        // Set before the task starts so a quick second click cannot queue another download.
        isDownloading = true;
        // Same directory-plus-file-name path that initUI and the click handler check, so a
        // completed download is found there.
        String path = FileUtils.getInstance().getWallPagerDir() + "/" + FileUtils.getInstance().getFileNameByUrl(url);
        L.d("WallPagerPreview", " download path : "+path);
        int status = FileDownloader.getImpl().create(url).setPath(path)
                .setForceReDownload(true)
                .setListener(mFileDownloadListener) .start();
        // The int returned by start() is only logged.
        L.d("WallPagerPreview", " download status : " + status);
    }

    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d("WallPagerPreview", " download progress pending : ");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            // 设置精确到小数点后2位
            numberFormat.setMaximumFractionDigits(2);
            // Gives a percentage with up to two decimals. For example, 1,000 of 3,000 bytes gives
            // 33.333…, formatted as 33.33 with the default locale's separators. A totalBytes of 0
            // gives Infinity or NaN instead.
            String result = numberFormat.format((float) soFarBytes / (float) totalBytes * 100);
            // The text is the download label with the number and a percent sign appended directly.
            String count = MusicApp.mContext.getResources().getString(R.string.download) + result + "%";
            download_tv.setText(count);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            L.d("WallPagerPreview", " download progress completed : " + task.getPath());
            // Chooses by the bean's url, then plays task.getPath(), the downloaded local file.
            if (wallPagerInfoBean.url.endsWith("mp4")) {
                initPlayer();
                play(task.getPath());
            }
            download_tv.setText(MusicApp.mContext.getResources().getString(R.string.setting_wall_pager));
            isDownloading = false;
            // From here on, a click on the button installs the wallpaper instead of downloading it
            // again.
            isCreated = true;
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            L.d("WallPagerPreview", " download progress paused : ");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            L.d("WallPagerPreview", " download progress error : " + e.getMessage());
            // allow the user to retry after a failed download
            isDownloading = false;
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            L.d("WallPagerPreview", " download progress warn : ");
        }
    };

    @Override
    protected void onDestroy() {
        // Stops a download still running, so that its completion creates no player for this screen.
        FileDownloader.getImpl().pause(mFileDownloadListener);
        // Releases the player and its buffers; the null keeps showVoiceUI and the lifecycle
        // methods from touching a released player.
        if(mExoPlayer != null){
            mExoPlayer.release();
            mExoPlayer = null;
        }
        // The interstitial is shown again when the screen closes, whether or not a wallpaper was
        // set.
        FaceBookADManager.getInstance().show();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the live-wallpaper request is handled. The toast appears only on RESULT_OK, so a
        // cancel from the system screen stays silent.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, MusicApp.mContext.getResources().getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is hidden, and onResume restarts it; both skip when no
        // video player was created.
        if(mExoPlayer != null){
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mExoPlayer != null){
            mExoPlayer.setPlayWhenReady(true);
        }
    }

}
