package com.ly.mmusic.util;

import android.os.Environment;

import com.ly.mmusic.MusicApp;

import java.io.File;

/**
 * The app's folders on external storage, under a folder named after the package:
 * download (download.json and the downloaded songs) and wallpaper (downloaded wallpapers).
 * A folder is created when its path is first asked for.
 */
public class FileUtils {

    private static FileUtils INSTANCE;

    public static FileUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileUtils();
        }
        return INSTANCE;
    }

    private String getDir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), MusicApp.mContext.getPackageName()), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getDownloadDir() {
        return getDir("download");
    }

    public String getWallPagerDir() {
        return getDir("wallpaper");
    }

    /**
     * The last path segment of the url, extension included:
     * "http://host/v/clip.mp4" gives "clip.mp4".
     */
    public String getFileNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public boolean isFileCreated(String filePath) {
        return new File(filePath).exists();
    }
}
