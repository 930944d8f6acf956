/*
 * Stand-in for ExoPlayer 2's PlaybackParameters (not served here): only a type in
 * ExoPlayer.EventListener.onPlaybackParametersChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
