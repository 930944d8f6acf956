/*
 * Stand-in for ExoPlayer 2's TrackSelectionArray (not served here): only a type in
 * ExoPlayer.EventListener.onTracksChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
