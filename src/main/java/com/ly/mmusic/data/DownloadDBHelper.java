/*
 * Reads downloaded songs as MusicInfoBean objects from either of two sources. getDownloadMusics
 * reaches the download.db database of another installed package, whose name ClientIdManager
 * supplies, through a package context, and maps each row of its download table. getMusics parses a
 * download.json file in the directory FileUtils reports for downloads. The two methods share no
 * state and can be called in either order, and both return null when their source is absent. One
 * instance is built eagerly and reached through getInstance.
 */
package com.ly.mmusic.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.manager.ClientIdManager;
import com.ly.mmusic.util.AssetsUtils;
import com.ly.mmusic.util.FileUtils;
import com.ly.mmusic.util.GsonUtils;
import com.ly.mmusic.util.L;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDBHelper {

    private static final String TAG = "DownloadDBHelper";

    public static final String DOWNLOAD_APP_PACKAGE_NAME = "com.ymusic.freemusic.mp3download.musicplayer";

    /**
     * Built when the class loads, so getInstance needs no null check and always returns this same
     * object.
     */
    private static final DownloadDBHelper ourInstance = new DownloadDBHelper();

    public static DownloadDBHelper getInstance() {
        return ourInstance;
    }

    /**
     * Opens the download table of the package named by ClientIdManager. Returns null when that
     * package is not installed, the database is null or cannot be opened, or the query fails.
     * Returns an empty list when the table has no rows.
     */
    public List<MusicInfoBean> getDownloadMusics(Context context, int status) {
        // The package name is looked up on every call, so a change in ClientIdManager's answer
        // applies to the next read.
        String packageName = ClientIdManager.getInstance().getRecommendAPPPackageName();
        Context downloadContext = null;
        try {
            // Throws NameNotFoundException when the package is not installed, and openDatabase
            // throws SQLiteException when its database is absent or unreadable; both return null
            // below.
            downloadContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            L.d(TAG, "downloadContext: " + downloadContext);
            // Resolves download.db inside the other package's database directory, not inside this
            // app's own.
            File dbFile = downloadContext.getDatabasePath("download.db");
            String dbPath = dbFile.getAbsolutePath();
            L.d(TAG, "dbPath: " + dbPath);
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            List<MusicInfoBean> musicData = new ArrayList<>();
            L.d(TAG, "db: " + db);
            if (db == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                // All rows are fetched with no selection and no sort order, so the list follows
                // whatever order SQLite returns.
                cursor = db.query("download",
                        new String[]{
                                "title",
                                "singer",
                                "path",
                                "album",
                                "artwork_url",
                                "duration",
                                "song_mid",
                                "album_mid",
                                "file_path",
                                "downloadStatus",
                                "_id"
                        }, null, null, null, null, null);
                L.d(TAG, " cursor: " + cursor);
                L.d(TAG, " cursor.getCount(): " + cursor.getCount());
                // moveToFirst is false on an empty table, and the method then returns an empty
                // list rather than null.
                if (cursor.moveToFirst()) {
                    do {
                        MusicInfoBean infoBean = new MusicInfoBean();
                        // Columns are located by name, so the order of the projection above does
                        // not affect this mapping.
                        infoBean.title = cursor.getString(cursor.getColumnIndex("title"));
                        infoBean.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                        infoBean.singer = cursor.getString(cursor.getColumnIndex("singer"));
                        // The bean's path comes from the file_path column, not from the column
                        // named path.
                        infoBean.path = cursor.getString(cursor.getColumnIndex("file_path"));
                        infoBean.album = cursor.getString(cursor.getColumnIndex("album"));
                        infoBean.artwork_url = cursor.getString(cursor.getColumnIndex("artwork_url"));
                        musicData.add(infoBean);
                    } while (cursor.moveToNext());
                }
                // The finally block still runs before the caller receives this list and closes the
                // cursor and database; the beans hold plain values already read, so they stay
                // usable afterwards.
                return musicData;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Reached on every path once openDatabase has succeeded, including after a failed
                // query.
                db.close();
            }
        } catch (PackageManager.NameNotFoundException | SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Returns null when download.json does not exist or reading it throws IOException, and an
     * empty list when the text read is null or empty.
     */
    public List<MusicInfoBean> getMusics(){
        String filePath = FileUtils.getInstance().getDownloadDir() + "/download.json";
        L.d(TAG," filePath : " + filePath);
        boolean isFileCreated = FileUtils.getInstance().isFileCreated(filePath);
        L.d(TAG," isFileCreated : " + isFileCreated);
        if (isFileCreated){
            try {
                String json = AssetsUtils.readJsonByUrl(filePath);
                L.d(TAG," json : " + json);
                // Replacing empty text with an empty JSON array makes Gson produce an empty list
                // instead of null.
                if (TextUtils.isEmpty(json)){
                    json = "[]";
                }
                // The anonymous TypeToken subclass carries the generic element type, so Gson
                // builds MusicInfoBean objects for each array element.
                List<MusicInfoBean> list = GsonUtils.getGson().fromJson(json,new TypeToken<List<MusicInfoBean>>(){}.getType());
                return list;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
