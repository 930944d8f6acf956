/*
 * Stand-in for ExoPlayer 2's MediaSource (not served here): something the stand-in player can
 * open and read.
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

public interface MediaSource {

    InputStream open() throws IOException;
}
