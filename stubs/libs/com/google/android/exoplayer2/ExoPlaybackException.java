/*
 * Stand-in for ExoPlayer 2's playback error (not served here): wraps the failure that stopped a
 * source from being read.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
