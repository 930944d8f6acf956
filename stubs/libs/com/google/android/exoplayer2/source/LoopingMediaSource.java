/*
 * Stand-in for ExoPlayer 2's LoopingMediaSource (not served here): the source it wraps, which
 * the stand-in player starts again at its end instead of ending.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

public class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public InputStream open() throws IOException {
        return childSource.open();
    }
}
