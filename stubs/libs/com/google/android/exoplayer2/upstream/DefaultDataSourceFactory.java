/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not served here): its data sources open
 * file Uris (and plain paths) and content Uris through the ContentResolver, and http and https
 * Uris through the URL, sending the user agent it was given.
 */
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    /** The app passes a null listener: no transfer events are reported. */
    public DefaultDataSourceFactory(Context context, String userAgent, Object listener) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public InputStream open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if (scheme == null || scheme.isEmpty()) {
                    // A plain path, as the app gives for downloaded files.
                    uri = Uri.fromFile(new File(String.valueOf(uri.getPath())));
                    scheme = ContentResolver.SCHEME_FILE;
                }
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    URLConnection connection = new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    return connection.getInputStream();
                }
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("no stream for " + uri);
                }
                return in;
            }
        };
    }
}
