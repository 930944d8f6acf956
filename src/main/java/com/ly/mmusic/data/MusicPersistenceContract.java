/*
 * Names the tables and columns that MusicDbHelper uses to build the schema and MusicDataSourceImpl
 * uses to query it.
 */
package com.ly.mmusic.data;

import android.provider.BaseColumns;

/**
 * Music数据库表
 *
 */
public class MusicPersistenceContract {
    /**
     * These strings are concatenated directly into SQL, so renaming one changes the table both
     * classes use, and existing database files still keep tables under the old names.
     */
    public static final String PLAYLIST_NAME_TABLE_NAME = "playlist_title";
    public static final String PLAYLIST_TABLE_NAME = "playlist";
    public static final String FAVORITE_TABLE_NAME = "favorite";
    public static final String RECENT_PLAY_TABLE_NAME = "recent_play";
    public static final String PLAYLIST_JUNCTION_TABLE_NAME = "playlist_junction";
    public static final String RECENT_ADD_TABLE_NAME = "recent_add";
    public static final String RANK_TABLE_NAME = "rank";

    /**
     * Does not extend BaseColumns; code refers to this table's id through BaseColumns._ID
     * directly.
     */
    public static class PlayListTitleColumns {
        public static final String COLUMN_PLAYLIST_NAME = "name";
    }

    /**
     * Inherits _ID from BaseColumns, whose value "_id" is also used to name the song table's id in
     * the join queries.
     */
    public static class PlayListJunctionColumns implements BaseColumns {
        public static final String MUSIC_COLUMNS_ID = "music_id";
        public static final String NAME_COLUMNS_ID = "name_id";
    }

    /* Inner class that defines the table contents */
    public static class BaseMusicColumns implements BaseColumns {
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_SINGER = "singer";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_IMAGE_PATH = "artwork_url";
        /**
         * The key that favorites, recent plays and playlist songs are looked up and deleted by.
         */
        public static final String COLUMN_NAME_PATH = "path";
        public static final String COLUMN_NAME_FILE_PATH = "file_path";
        public static final String COLUMN_NAME_ALBUM = "album";
        public static final String COLUMN_NAME_ALBUM_MID = "album_mid";
        public static final String COLUMN_NAME_SONG_MID = "song_mid";
        public static final String COLUMN_NAME_DOWNLOAD_STATUS = "downloadStatus";
    }
}
