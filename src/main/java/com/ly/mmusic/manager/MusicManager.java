/*
 * Supplies song lists as RxJava Flowables from two sources: the device's MediaStore audio table,
 * and a bundled charts JSON asset parsed with Gson. Both methods do their work at call time on the
 * calling thread. Each wraps the finished list in a single-item Flowable, so a subscriber receives
 * one list and then completion. The class is a lazily created singleton.
 */
package com.ly.mmusic.manager;

import android.database.Cursor;
import android.provider.MediaStore;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.bean.ChartsInfoBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.UserBean;
import com.ly.mmusic.util.AssetsUtils;
import com.ly.mmusic.util.GsonUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:管理音乐
 */
public class MusicManager {
    public static MusicManager INSTANCE;

    public static synchronized MusicManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MusicManager();
        }
        return INSTANCE;
    }

    private MusicManager() {
    }

    /**
     * 获取本地音乐文件
     */
    public Flowable<List<MusicInfoBean>> getLocalMusic() {
        // Columns are read below by position, so this projection's order (id, title, artist, data
        // path, album) must match the getString indexes 0 to 4.
        Cursor cursor = MusicApp.mContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM,
                }, null, null, null);

        List<MusicInfoBean> musicInfoList = new ArrayList<>();
        if (cursor != null) {
            // An empty result closes the cursor and emits an empty list; a null cursor also ends
            // in an empty list.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return Flowable.just(musicInfoList);
            }
            do {
                MusicInfoBean musicInfo = new MusicInfoBean();
                musicInfo.user = new UserBean();
                musicInfo.songId = cursor.getString(0);
                // A null title or artist becomes the placeholder "<default>", while path and album
                // are stored even when null.
                musicInfo.title = cursor.getString(1) == null ? "<default>" : cursor.getString(1);
                musicInfo.singer = cursor.getString(2) == null ? "<default>" : cursor.getString(2);
                musicInfo.path = cursor.getString(3);
                musicInfo.album = cursor.getString(4);
                // Artwork is a content URI built from the row id: id 42 gives
                // .../media/42/albumart. NotificationHelper sets such non-http URLs directly on
                // its image view.
                musicInfo.artwork_url = "content://media/external/audio/media/" + musicInfo.songId + "/albumart";
                musicInfoList.add(musicInfo);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return Flowable.just(musicInfoList);
    }

    public Flowable<List<ChartsInfoBean.ResultBean.ChartsItemsBean>> getAssetsMusic() {
        try {
            String str = AssetsUtils.readJson("charts.json");
            ChartsInfoBean infoBean = GsonUtils.getObject(str, ChartsInfoBean.class);
            List<ChartsInfoBean.ResultBean.ChartsItemsBean> items = infoBean.result.items;
            return Flowable.just(items);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when reading the asset throws IOException, in which case the caller gets
        // null instead of a Flowable.
        return null;
    }
}
