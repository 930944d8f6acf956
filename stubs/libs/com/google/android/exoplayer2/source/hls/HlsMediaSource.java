/*
 * Stand-in for ExoPlayer 2's HLS source (not served here): the playlist at a Uri, opened through
 * the data-source factory. The stand-in player reads it like any stream; its duration is unknown.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public class HlsMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public InputStream open() throws IOException {
        return dataSourceFactory.createDataSource().open(uri);
    }

    public static class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** The app passes a null handler and listener: no load events are reported. */
        public HlsMediaSource createMediaSource(Uri uri, Handler eventHandler, Object eventListener) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
