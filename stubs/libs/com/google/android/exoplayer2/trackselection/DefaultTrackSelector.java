/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector (not served here). The stand-in player has a
 * single stream per source, so there is nothing to select.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
