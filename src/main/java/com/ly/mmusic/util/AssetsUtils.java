/*
 * Reads text from the app's bundled assets or from a file path into one String, decoding it as
 * UTF-8; both sources go through the same read loop.
 */
package com.ly.mmusic.util;

import com.ly.mmusic.MusicApp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads JSON text, UTF-8, whole: bundled assets by their path under assets/, and plain files by
 * their absolute path.
 */
public class AssetsUtils {

    public static String readJson(String path) throws IOException {
        // MusicApp.mContext must already be set; open throws IOException when no asset exists at
        // that path.
        return read(MusicApp.mContext.getAssets().open(path));
    }

    public static String readJsonByUrl(String filePath) throws IOException {
        return read(new FileInputStream(filePath));
    }

    private static String read(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Closing the reader also closes the stream under it, whether the loop finishes or read
        // throws.
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            int length;
            while ((length = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, length);
            }
        }
        return builder.toString();
    }
}
