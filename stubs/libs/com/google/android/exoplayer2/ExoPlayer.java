/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the
 * playback states and the listener that MusicService and WallPaperPreviewActivity implement.
 * Only the members the app uses. SimpleExoPlayer is the player itself.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {

    /** Nothing prepared, or released. */
    int STATE_IDLE = 1;
    /** A source is being opened and read. */
    int STATE_BUFFERING = 2;
    /** The source was read; the position advances while playWhenReady is set. */
    int STATE_READY = 3;
    /** The position reached the duration. */
    int STATE_ENDED = 4;

    /** The callbacks the app overrides. The stand-in player calls onPlayerStateChanged and onPlayerError. */
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }
}
