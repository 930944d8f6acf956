/*
 * Kinds of count the app tracks, for example favorites or playlists.
 */
package com.ly.mmusic.manager.constant;

/** 计数事件.
 *
 */
public enum CountEvent {

    FAVORITE_COUNT,

    SONG_COUNT,

    RECENTPLAY_COUNT,

    PLAYLIST_COUNT,

    COMMON_SONGS
    
}
