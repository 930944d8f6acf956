/*
 * Stand-in for ExoPlayer 2's Timeline (not served here): only a type in
 * ExoPlayer.EventListener.onTimelineChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2;

public class Timeline {
}
