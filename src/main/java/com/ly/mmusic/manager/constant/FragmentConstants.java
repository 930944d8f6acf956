/*
 * Integer codes and Bundle keys used to pick and set up fragments. BundleConstants names the
 * argument keys, CommonFragmentConstants chooses which list a shared fragment shows, and the
 * top-level ints mark fragment types. Codes are unique only within their own group. For example, 0
 * is SONG_LIST_FRAGMENT at the top level but FAVORITE_FRAGMENT inside CommonFragmentConstants, so
 * a code must always be read together with its group.
 */
package com.ly.mmusic.manager.constant;

/**Fragment的常量.
 *
 */

public class FragmentConstants {

    /**启动其他的Fragment的Key */
    public static class BundleConstants {

        /**
         * The constant name and its string value differ, so the sender and the receiver must both
         * use this constant rather than a typed literal.
         */
        public static final String ARTIST_NAME = "artistId";

        public static final String ALBUM_ID = "albumId";

        public static final String ALBUM_NAME = "albumName";

        public static final String FOLDER_PATH = "folder_path";

        /**
         * Its string differs from TAG, so a value put under one key is not found under the other.
         */
        public static final String COMMON_TAG = "common_tag";

        public static final String PLAYLIST_ID = "playlist_id";

        public static final String TAG = "tag";

        public static final String TITLE = "title";

        public static final String TYPE = "type";

        public static final String GENRES = "genres";

    }

    /**FavoriteFragment,RecentPlayFragment,FolderListFragment,PlayListFragment. */
    public static class CommonFragmentConstants {

        //最喜欢的界面
        public static final int FAVORITE_FRAGMENT = 0;

        //文件夹界面
        public static final int FOLDER_DETAIL_FRAGMENT = 1;

        //最近播放
        public static final int RECENT_PLAY_FRAGMENT = 2;

        //播放列表的界面
        public static final int PLAYLIST_FRAGMENT = 3;

    }

    //Fragment的类型.

    /** 音乐列表的View.*/
    public static final int SONG_LIST_FRAGMENT = 0;

    /** 搜索结果界面的Fragment.*/
    public static final int SEARCH_FRAGMENT = 1;

    /** 艺人详情的Fragment.*/
    public static final int ARTIST_DETAIL = 2;

    /** 专辑详情的Fragment.*/
    public static final int ALBUM_DETAIL = 3;

    /** 文件夹详情的Fragment.*/
    public static final int FOLDER_DETAIL = 4;

    /** 界面的Fragment.*/
    public static final int MY_LIBRARY = 5;

    /** 播放列表的Fragment.*/
    public static final int PLAY_LIST = 6;

    /** 公共列表的Fragment，对应大多数的Fragment.*/
    public static final int COMMON_FRAGMENT = 7;

    /** playlist的Fragment.*/
    public static final int PLAYlIST = 8;

    /** Charts的Fragment.*/
    public static final int CHARTS = 9;

    /** 界面展开为Grid的Fragment.*/
    public static final int GRID = 10;

    /** Genres界面的Fragment.*/
    public static final int GENRES_LIST = 11;

    /** genres的Fragment.*/
    public static final int GENRE = 12;

    /**展示艺人的Fragment. */
    public static final int ARTIST = 13;

    /** Hot播放列表的.*/
    public static final int HOT = 14;
}
