package com.ly.mmusic.util;

import android.content.ContentUris;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.listener.OnDeleteMusicListener;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers shared by the song lists and the player.
 */
public class MusicUtils {

    private static final Random RANDOM = new Random();

    /**
     * Deletes the song file and, once it is gone, its MediaStore row, so the library count no
     * longer includes it. The listener is called on the calling thread with the result.
     */
    public static void deleteMusicFile(String path, OnDeleteMusicListener listener) {
        boolean isSuccess = new File(path).delete();
        if (isSuccess) {
            MusicApp.mContext.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[]{path});
        }
        listener.onDeleted(isSuccess);
    }

    /**
     * MediaStore cover of an album: content://media/external/audio/albumart/&lt;albumId&gt;.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * A random int from min inclusive to max exclusive, so getRandom(0, list.size()) is an index
     * into the list. An empty range gives min.
     */
    public static int getRandom(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * Song count text: "1 song", "0 song", "12 songs".
     */
    public static String getSongs(long count) {
        if (count > 1) {
            return count + " " + MusicApp.mContext.getResources().getString(R.string.songs1);
        }
        return count + " " + MusicApp.mContext.getResources().getString(R.string.songs2);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 0 gives "00:00", 215000 gives
     * "03:35".
     */
    public static String makeTimeString(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Sizes the layout's status_bar spacer to the system status bar, which the activities draw
     * behind (BaseActivity.setTranslucentBar), so the content starts below it.
     */
    public static void showStatusBar(View statusBar) {
        int resourceId = statusBar.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = statusBar.getResources().getDimensionPixelSize(resourceId);
        statusBar.setLayoutParams(layoutParams);
        statusBar.setVisibility(View.VISIBLE);
    }

    /**
     * The drawable is mutated first, so other views showing the same resource keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Marks the song whose path equals the given one as playing and every other song as not
     * playing, in place.
     */
    public static void updateList(List<MusicInfoBean> list, String path) {
        for (MusicInfoBean musicInfoBean : list) {
            musicInfoBean.isPlaying = path != null && path.equals(musicInfoBean.path);
        }
    }
}
