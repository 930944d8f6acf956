/*
 * Creates the SQLite file Musics.db and its seven tables the first time the database is opened.
 * Five tables share one song column layout built by createTableByTableName, while playlist_title
 * holds playlist names and playlist_junction pairs song ids with playlist ids. MusicDataSourceImpl
 * gets every readable or writable database it uses through an instance of this helper.
 */
package com.ly.mmusic.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.ly.mmusic.data.MusicPersistenceContract.BaseMusicColumns;
import com.ly.mmusic.data.MusicPersistenceContract.PlayListJunctionColumns;
import com.ly.mmusic.data.MusicPersistenceContract.PlayListTitleColumns;

import static com.ly.mmusic.data.MusicPersistenceContract.FAVORITE_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.PLAYLIST_JUNCTION_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.PLAYLIST_NAME_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.PLAYLIST_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.RANK_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.RECENT_ADD_TABLE_NAME;
import static com.ly.mmusic.data.MusicPersistenceContract.RECENT_PLAY_TABLE_NAME;

public class MusicDbHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * TEXT_TYPE and COMMA_SEP are compile-time constants, so they are already inlined when this
     * static initializer calls createTableByTableName.
     */
    private static final String SQL_CREATE_MUSIC = createTableByTableName(PLAYLIST_TABLE_NAME);
    private static final String SQL_CREATE_PLAYLIST_NAME =
            "CREATE TABLE IF NOT EXISTS " + PLAYLIST_NAME_TABLE_NAME + " (" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    PlayListTitleColumns.COLUMN_PLAYLIST_NAME + TEXT_TYPE +
                    " )";
    /**
     * Both link columns are TEXT, so the long ids written by MusicDataSourceImpl are stored as
     * text and looked up with string arguments.
     */
    private static final String SQL_CREATE_PLAYLIST_JUNCTION =
            "CREATE TABLE IF NOT EXISTS " + PLAYLIST_JUNCTION_TABLE_NAME + " (" +
                    PlayListJunctionColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                    PlayListJunctionColumns.MUSIC_COLUMNS_ID + TEXT_TYPE + COMMA_SEP +
                    PlayListJunctionColumns.NAME_COLUMNS_ID + TEXT_TYPE + " )";
    private static final String SQL_CREATE_FAVORITE = createTableByTableName(FAVORITE_TABLE_NAME);
    private static final String SQL_CREATE_RECENT_PLAY = createTableByTableName(RECENT_PLAY_TABLE_NAME);
    private static final String SQL_CREATE_RECENT_ADD = createTableByTableName(RECENT_ADD_TABLE_NAME);
    private static final String SQL_CREATE_RANK = createTableByTableName(RANK_TABLE_NAME);

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing files; onCreate does not run
     * again for them.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Musics.db";

    /**
     * Every song table gets _id plus the same text columns, so one insert helper and one reader
     * serve all of them; duration is declared TEXT although it is written as a long.
     */
    private static String createTableByTableName(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                BaseMusicColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_DURATION + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_SINGER + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_FAVORITE + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_IMAGE_PATH + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_PATH + TEXT_TYPE + COMMA_SEP +
                BaseMusicColumns.COLUMN_NAME_ALBUM + TEXT_TYPE +
                " )";
    }

    public MusicDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; the IF NOT EXISTS clauses make each
     * statement a no-op for a table that is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MUSIC);
        db.execSQL(SQL_CREATE_PLAYLIST_NAME);
        db.execSQL(SQL_CREATE_PLAYLIST_JUNCTION);
        db.execSQL(SQL_CREATE_FAVORITE);
        db.execSQL(SQL_CREATE_RECENT_PLAY);
        db.execSQL(SQL_CREATE_RECENT_ADD);
        db.execSQL(SQL_CREATE_RANK);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored version is
     * higher than DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
