/*
 * Each engine owns one ExoPlayer for the life of its surface. onSurfaceCreated builds the player,
 * points it at the surface and prepares the saved video. onVisibilityChanged starts or pauses it,
 * and onSurfaceDestroyed releases it. The video path and the sound setting are read only when a
 * surface is created, so a change to either reaches only a later surface.
 */
package com.ly.mmusic.service;

import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ly.mmusic.util.PreferencesUtility;

/**
 * The video live wallpaper that WallpaperUtil.setLiveWallpaper offers. Each engine plays the file
 * saved by PreferencesUtility.setWallPagerVideo in a loop on its surface, with sound when
 * getWallPagerVideoVoice() is on, and plays only while the wallpaper is visible.
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Called for each wallpaper instance the system runs, so several engines, each with its
        // own player, can exist at once.
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {

        private SimpleExoPlayer mExoPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The same player set-up as the wallpaper preview.
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 40 * 1024 * 1024));
            // The allocator is built with trim-on-reset on and an individual allocation size of 40
            // * 1024 * 1024 bytes.
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(VideoWallpaperService.this, new DefaultTrackSelector(), loadControl);
            mExoPlayer.setVideoSurface(holder.getSurface());
            // Volume 1.0 plays at full sound and 0.0 mutes the video.
            mExoPlayer.setVolume(PreferencesUtility.getWallPagerVideoVoice() ? 1.0f : 0.0f);
            // The user agent is built from the package name, and the null transfer listener means
            // no transfer events are reported.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(VideoWallpaperService.this,
                    Util.getUserAgent(VideoWallpaperService.this, getPackageName()), null);
            // The two nulls are the event handler and the listener, so load errors are not
            // reported to this engine.
            MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(PreferencesUtility.getWallPagerVideo()),
                    dataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // Looping with no count given repeats the video without end.
            mExoPlayer.prepare(new LoopingMediaSource(mediaSource));
            // The surface may be created while the wallpaper is hidden, so playback starts only if
            // it is visible now; onVisibilityChanged handles later changes.
            mExoPlayer.setPlayWhenReady(isVisible());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility can change before a surface exists or after it is destroyed, when no
            // player is held.
            if (mExoPlayer != null) {
                mExoPlayer.setPlayWhenReady(visible);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            if (mExoPlayer != null) {
                // Released before the superclass call and then nulled, so a late visibility change
                // finds no player and is ignored.
                mExoPlayer.release();
                mExoPlayer = null;
            }
            super.onSurfaceDestroyed(holder);
        }
    }
}
