/*
 * Stores playlists, favorites and recently played songs in the SQLite database opened through
 * MusicDbHelper, and reads them back through one shared instance. Songs added to playlists are
 * rows of the playlist table and playlist names are rows of playlist_title. playlist_junction
 * links the two by music_id and name_id, so adding a song to a playlist may insert the song and
 * the name before the link. Favorites and recent plays are separate tables with the same song
 * columns, matched by path. Inserts return the new row id or -1, delete and update calls return
 * the number of rows affected, and list reads query at call time before wrapping the finished list
 * in Flowable.just.
 */
package com.ly.mmusic.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;
import com.ly.mmusic.data.MusicPersistenceContract.BaseMusicColumns;
import com.ly.mmusic.data.MusicPersistenceContract.PlayListJunctionColumns;
import com.ly.mmusic.data.MusicPersistenceContract.PlayListTitleColumns;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import static com.ly.mmusic.data.MusicPersistenceContract.FAVORITE_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.PLAYLIST_NAME_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.RECENT_PLAY_TABLE_NAME;

public class MusicDataSourceImpl implements IMusicDataSource {

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static MusicDataSourceImpl INSTANCE = null;
    /**
     * Every query and write asks this helper for a database, so all methods share one connection
     * pool and one database file.
     */
    private MusicDbHelper mDbHelper;

    private MusicDataSourceImpl(@NonNull Context context) {
        $Gson$Preconditions.checkNotNull(context);
        // SQLiteOpenHelper opens or creates the file lazily, so the tables are only built on the
        // first getReadableDatabase or getWritableDatabase call, not here.
        mDbHelper = new MusicDbHelper(context);
    }

    /**
     * Only the context passed on the very first call is used; contexts passed later are ignored
     * because the instance already exists.
     */
    public static MusicDataSourceImpl getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MusicDataSourceImpl(context);
        }
        return INSTANCE;
    }

    /**
     * Returns -1 without inserting when a row with exactly the same name exists; otherwise returns
     * the new _id from insert, which is also -1 if the insert fails.
     */
    @Override
    public long savePlayList(PlayListTitleBean playListTitleBean) {
        if (isHasPlayListName(playListTitleBean.name)) { //添加的歌单名字已经存在
            return -1;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PlayListTitleColumns.COLUMN_PLAYLIST_NAME, playListTitleBean.name);
        return db.insert(
                MusicPersistenceContract.PLAYLIST_NAME_TABLE_NAME,
                null,
                values);
    }

    @Override
    public long getPlayListCount() {
        return getMusicCountByTableName(PLAYLIST_NAME_TABLE_NAME);
    }

    /**
     * count(*) always yields one row, so the loop reads a single value; true means at least one
     * playlist already uses this name.
     */
    private boolean isHasPlayListName(String name) {
        long count = 0;
        String sql = "select count(*) from " + PLAYLIST_NAME_TABLE_NAME + " where " + PlayListTitleColumns.COLUMN_PLAYLIST_NAME + " =? ";
        String[] selectionArgs = {name};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Returns -1 for a null bean or path, 0 when no song row has this path, otherwise the _id of
     * the last matching row, e.g. a song stored as row 7 gives 7.
     */
    private int getMusicIdByPath(MusicInfoBean bean) {
        int count = 0;
        if (bean == null || bean.path == null) {
            return -1;
        }
        String sql = "select " + MusicPersistenceContract.PLAYLIST_TABLE_NAME + "._id from " + MusicPersistenceContract.PLAYLIST_TABLE_NAME + " where " + BaseMusicColumns.COLUMN_NAME_PATH + " =? ";
        String[] selectionArgs = {bean.path};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * The ids are passed as strings because they are bound as query arguments; the junction
     * columns are declared TEXT, and a row matches only if both the song and the playlist id
     * match.
     */
    private boolean isHasPlayListJunction(String musicId, String playListNameId) {
        long count = 0;
        String sql = "select count(*) from " + PLAYLIST_JUNCTION_TABLE_NAME + " where " + PlayListJunctionColumns.MUSIC_COLUMNS_ID + " =? and " + PlayListJunctionColumns.NAME_COLUMNS_ID + " =?";
        String[] selectionArgs = {musicId, playListNameId};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Worked case: a new song and saved playlist id 3 give musicId 0, the link check for ("0","3")
     * finds nothing, saveMusic inserts the song as, say, row 12, and the link (3, 12) is inserted
     * and its row id returned. Returns -1 if the link exists or either save fails.
     */
    @Override
    public long savePlayListAndMusic(PlayListTitleBean playListName, MusicInfoBean musicInfo) {
        long musicId = getMusicIdByPath(musicInfo);
        long playListNameId = playListName.id;
        if (isHasPlayListJunction(String.valueOf(musicId), String.valueOf(playListNameId))) { //添加的播放列表和歌曲已经存在
            return -1;
        }
        // musicId <= 0 covers both "not stored yet" (0) and a null bean or path (-1); for a null
        // bean saveMusic returns -1, so the check below skips the link.
        if (musicId <= 0) {
            musicId = saveMusic(musicInfo);
        }
        // A negative id marks a playlist that is not in playlist_title yet; savePlayList returns
        // -1 when the name is taken, which also stops the link from being written.
        if (playListNameId < 0) {
            playListNameId = savePlayList(playListName);
        }

        if (musicId > 0 && playListNameId > 0) {
            return savePlayListJunction(playListNameId, musicId);

        }
        return -1;
    }

    /**
     * No duplicate check here; savePlayListAndMusic only calls it after a lookup by path found no
     * row.
     */
    @Override
    public long saveMusic(MusicInfoBean musicInfo) {
        return saveMusicByTableName(MusicPersistenceContract.PLAYLIST_TABLE_NAME, musicInfo);
    }

    /**
     * Writes the link unconditionally; duplicate checking is left to the caller, as
     * savePlayListAndMusic does with isHasPlayListJunction.
     */
    @Override
    public long savePlayListJunction(long playListNameId, long musicId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PlayListJunctionColumns.MUSIC_COLUMNS_ID, musicId);
        values.put(PlayListJunctionColumns.NAME_COLUMNS_ID, playListNameId);
        return db.insert(
                MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME,
                null,
                values);
    }

    /**
     * Counts links only, so a link whose song row is missing is still counted, unlike
     * getPlaylistCountByNameId, which joins to the song table.
     */
    @Override
    public long getSongCountByPlayListTitleId(long playListNameId) {
        long count = 0;
        String sql = "select count(*) from " + PLAYLIST_JUNCTION_TABLE_NAME + " where " + PlayListJunctionColumns.NAME_COLUMNS_ID + " =?";
        String[] selectionArgs = {String.valueOf(playListNameId)};
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count;
    }

    /**
     * Matches on _id and returns the number of rows changed, 0 for an unknown id; unlike
     * savePlayList it does not check whether the new name is already used.
     */
    @Override
    public int updatePlayListName(String newName, String playListId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PlayListTitleColumns.COLUMN_PLAYLIST_NAME, newName);
        return db.update(
                PLAYLIST_NAME_TABLE_NAME,
                values,
                BaseColumns._ID + "=?",
                new String[]{playListId});
    }

    /**
     * Removes only the name row; the playlist's links stay in playlist_junction until
     * deletePlayListJunction is called with the same id.
     */
    @Override
    public int deletePlayListName(String playListId) {
        String selection = BaseColumns._ID + " =?";
        String[] selectionArgs = {playListId};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(MusicPersistenceContract.PLAYLIST_NAME_TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Deletes every link whose name_id matches, i.e. empties that playlist; the song rows stay in
     * the playlist table.
     */
    @Override
    public int deletePlayListJunction(String selectedId) {
        String selection = PlayListJunctionColumns.NAME_COLUMNS_ID + " =?";
        String[] selectionArgs = {selectedId};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public long saveFavorite(MusicInfoBean musicInfo) {
        if (musicInfo == null) return -1;
        return saveMusicByTableName(MusicPersistenceContract.FAVORITE_TABLE_NAME, musicInfo);
    }

    /**
     * Matches on the stored path column; a null bean or path counts as not favorite without
     * querying.
     */
    @Override
    public boolean isFavorite(MusicInfoBean musicInfoBean) {
        long count = 0;
        if (musicInfoBean == null || musicInfoBean.path == null) return false;
        String sql = "select count(*) from " + FAVORITE_TABLE_NAME + " where " + BaseMusicColumns.COLUMN_NAME_PATH + " =? ";
        String[] selectionArgs = {musicInfoBean.path};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Deletes every favorite row with this path and returns how many were removed, 0 if none.
     */
    @Override
    public long removeFavorite(String path) {
        return removeMusicByTableNameAndPath(FAVORITE_TABLE_NAME, path);
    }

    /**
     * Deletes the single link between one playlist and one song; the song row and the playlist
     * name are left untouched.
     */
    public long removePlaylistMusic(String playListId, String musicId) {
        String selection = PlayListJunctionColumns.NAME_COLUMNS_ID + " =? and " + PlayListJunctionColumns.MUSIC_COLUMNS_ID + " =?";
        String[] selectionArgs = {playListId, musicId};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public long getFavoriteCount() {
        return getMusicCountByTableName(FAVORITE_TABLE_NAME);
    }

    @Override
    public long saveRecentPlay(MusicInfoBean musicInfo) {
        if (musicInfo == null) {
            return -1;
        }
        // Deleting the old row first keeps one row per path, and the reinsert gets a new, higher
        // _id because AUTOINCREMENT never reuses ids, e.g. a replayed song stored as row 4 comes
        // back as row 9.
        removeRecentPlay(musicInfo.path);
        return saveMusicByTableName(MusicPersistenceContract.RECENT_PLAY_TABLE_NAME, musicInfo);
    }

    @Override
    public long getRecentPlayCount() {
        return getMusicCountByTableName(RECENT_PLAY_TABLE_NAME);
    }

    @Override
    public long removeRecentPlay(String path) {
        return removeMusicByTableNameAndPath(MusicPersistenceContract.RECENT_PLAY_TABLE_NAME, path);
    }

    /**
     * The WHERE on a junction column drops rows where the left join found no link, so this counts
     * links for the playlist that also have a matching song row; a link pointing to a deleted song
     * is not counted.
     */
    @Override
    public long getPlaylistCountByNameId(String playlistNameId) {
        long count = 0;
        String sql = "select count(*) from " + MusicPersistenceContract.PLAYLIST_TABLE_NAME + " left join " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME
                + " on " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME + "."
                + PlayListJunctionColumns.MUSIC_COLUMNS_ID + " = " + MusicPersistenceContract.PLAYLIST_TABLE_NAME
                + "." + MusicPersistenceContract.PlayListJunctionColumns._ID + " where " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME
                + "." + MusicPersistenceContract.PlayListJunctionColumns.NAME_COLUMNS_ID + " = ?";
        String[] selectionArgs = {playlistNameId};
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count;
    }

    @Override
    public Flowable<List<MusicInfoBean>> getPlayListById(String playListId) {
        String sql = "select * from " + MusicPersistenceContract.PLAYLIST_TABLE_NAME + " left join " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME
                + " on " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME + "."
                + PlayListJunctionColumns.MUSIC_COLUMNS_ID + " = " + MusicPersistenceContract.PLAYLIST_TABLE_NAME
                + "." + MusicPersistenceContract.PlayListJunctionColumns._ID + " where " + MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME
                + "." + MusicPersistenceContract.PlayListJunctionColumns.NAME_COLUMNS_ID + " = ?";
        String[] selectionArgs = {playListId};
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<MusicInfoBean> musicInfoBeans = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                MusicInfoBean musicInfoBean = new MusicInfoBean();
                // Both joined tables have an _id column (the junction's comes last), so the song's
                // id is read from the junction's music_id.
                musicInfoBean.id = cursor.getInt(cursor.getColumnIndexOrThrow(PlayListJunctionColumns.MUSIC_COLUMNS_ID));
                musicInfoBean.title = cursor.getString(cursor.getColumnIndexOrThrow(MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_TITLE));
                musicInfoBean.singer = cursor.getString(cursor.getColumnIndexOrThrow(MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_SINGER));
                musicInfoBean.path = cursor.getString(cursor.getColumnIndexOrThrow(MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_PATH));
                musicInfoBean.album=cursor.getString(cursor.getColumnIndexOrThrow(BaseMusicColumns.COLUMN_NAME_ALBUM));
                musicInfoBean.artwork_url = cursor.getString(cursor.getColumnIndexOrThrow(BaseMusicColumns.COLUMN_NAME_IMAGE_PATH));
                // duration is stored in a TEXT column; getLong lets SQLite convert the stored text
                // back to a number.
                musicInfoBean.duration = cursor.getLong(cursor.getColumnIndexOrThrow(BaseMusicColumns.COLUMN_NAME_DURATION));
                musicInfoBeans.add(musicInfoBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The list is already complete, so subscribers receive this snapshot; later changes to the
        // tables are not emitted.
        return Flowable.just(musicInfoBeans);
    }

    /**
     * Reads every row of playlist_title in table order and fills each bean with its name, id and
     * song count.
     */
    @Override
    public Flowable<List<PlayListTitleBean>> getAllPlayListName() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                MusicPersistenceContract.PLAYLIST_NAME_TABLE_NAME,   // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        List<PlayListTitleBean> playListTitleBeans = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PlayListTitleBean playListTitleBean = new PlayListTitleBean();
                playListTitleBean.name = cursor.getString(cursor.getColumnIndexOrThrow(
                        PlayListTitleColumns.COLUMN_PLAYLIST_NAME));
                playListTitleBean.id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                // Runs one extra count query per playlist while the outer cursor is still open, so
                // N playlists cost N + 1 queries.
                playListTitleBean.count = getPlaylistCountByNameId(String.valueOf(playListTitleBean.id));
                playListTitleBeans.add(playListTitleBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return Flowable.just(playListTitleBeans);
    }

    @Override
    public Flowable<List<MusicInfoBean>> getFavorites() {
        List<MusicInfoBean> musicInfoBeans = getMusicByTableName(FAVORITE_TABLE_NAME);
        return Flowable.just(musicInfoBeans);
    }

    @Override
    public Flowable<List<MusicInfoBean>> getRecentPlays() {
        return Flowable.just(getMusicByTableName(RECENT_PLAY_TABLE_NAME));
    }

    /**
     * The table name is concatenated into the SQL text, so callers pass only the contract's table
     * constants.
     */
    private long getMusicCountByTableName(String tableName) {
        long count = 0;
        String sql = "select count(*) from " + tableName;
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getLong(0);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return count;
    }

    /**
     * Reads every row of a song table into beans; the projection fixes the column order used by
     * the index-based reads below.
     */
    private List<MusicInfoBean> getMusicByTableName(String tableName) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String[] projection = {
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_TITLE,
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_SINGER,
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_PATH,
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_ALBUM,
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_IMAGE_PATH,
                MusicPersistenceContract.BaseMusicColumns.COLUMN_NAME_DURATION,
                MusicPersistenceContract.BaseMusicColumns._ID
        };
        Cursor cursor = db.query(
                tableName,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        List<MusicInfoBean> musicInfoBeans = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MusicInfoBean musicInfoBean = new MusicInfoBean();
                // Indices 0 to 6 follow the projection order above; reordering the projection
                // without changing these reads would put values into the wrong fields.
                musicInfoBean.title = cursor.getString(0);
                musicInfoBean.singer = cursor.getString(1);
                musicInfoBean.path = cursor.getString(2);
                musicInfoBean.album = cursor.getString(3);
                musicInfoBean.artwork_url = cursor.getString(4);
                musicInfoBean.duration = cursor.getLong(5);
                musicInfoBean.id = cursor.getInt(6);
                musicInfoBeans.add(musicInfoBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return musicInfoBeans;
    }

    /**
     * Deletes all rows of the table whose path column equals the given path and returns how many
     * were removed.
     */
    private long removeMusicByTableNameAndPath(String tableName, String path) {
        String selection = BaseMusicColumns.COLUMN_NAME_PATH + " =?";
        String[] selectionArgs = {path};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }

    private long removeMusicByTableNameAndId(String tableName, String id) {
        String selection = BaseMusicColumns._ID + " like ?";
        String[] selectionArgs = {id};
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        return db.delete(tableName, selection, selectionArgs);
    }

    /**
     * Shared insert for the playlist, favorite and recent_play tables; returns -1 for a null bean,
     * otherwise the new _id or -1 from insert.
     */
    private long saveMusicByTableName(String tableName, MusicInfoBean musicInfo) {
        if (musicInfo == null) return -1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BaseMusicColumns.COLUMN_NAME_TITLE, musicInfo.title);
        values.put(BaseMusicColumns.COLUMN_NAME_DURATION, musicInfo.duration);
        values.put(BaseMusicColumns.COLUMN_NAME_SINGER, musicInfo.singer);
        // The path column receives filePath when that is non-empty and path otherwise, and it is
        // this stored value that the path-based lookups and deletes compare against.
        values.put(BaseMusicColumns.COLUMN_NAME_PATH, TextUtils.isEmpty(musicInfo.filePath) ? musicInfo.path : musicInfo.filePath);
        values.put(BaseMusicColumns.COLUMN_NAME_IMAGE_PATH, musicInfo.artwork_url);
        values.put(BaseMusicColumns.COLUMN_NAME_ALBUM, musicInfo.album);
        values.put(BaseMusicColumns.COLUMN_NAME_DURATION, musicInfo.duration);
        return db.insert(
                tableName,
                null,
                values);
    }

    @Override
    public long deletePlayList(String id) {
        return 0;
    }
}
