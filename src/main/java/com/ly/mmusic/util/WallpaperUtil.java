package com.ly.mmusic.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ly.mmusic.service.VideoWallpaperService;

import java.io.IOException;

public class WallpaperUtil {

    /**
     * Puts the system's default wallpaper back. This also drops a live wallpaper that is already
     * set, so setting the video wallpaper again starts it afresh with the new video.
     */
    public static void clearWallpaper(Context context) {
        try {
            WallpaperManager.getInstance(context).clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system's live-wallpaper preview for VideoWallpaperService, which plays
     * PreferencesUtility.getWallPagerVideo(). The user confirms there; the activity gets
     * RESULT_OK under requestCode once it is set.
     */
    public static void setLiveWallpaper(Context context, Activity activity, int requestCode) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaperService.class));
        activity.startActivityForResult(intent, requestCode);
    }
}
