/*
 * Declares storage for playlists, favorites and recently played songs: playlist titles, saved
 * songs, and a junction linking a title id to a song id. It also covers renames, removals and
 * counts. Write methods return a long or int result, isFavorite returns a boolean and list queries
 * return Flowables.
 */
package com.ly.mmusic.data;

import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.PlayListTitleBean;

import io.reactivex.Flowable;

import java.util.List;

public interface IMusicDataSource {

    long savePlayList(PlayListTitleBean itemData);

    long savePlayListAndMusic(PlayListTitleBean titleData,
                              MusicInfoBean itemData);

    /**
     * Both ids are long, the same type savePlayList and saveMusic return.
     */
    long savePlayListJunction(long titleId, long itemId);

    int updatePlayListName(String newName, String playListId);

    int deletePlayListName(String id);

    int deletePlayListJunction(String titleId);

    long deletePlayList(String itemId);

    Flowable<List<PlayListTitleBean>> getAllPlayListName();

    Flowable<List<MusicInfoBean>> getPlayListById(String titleId);

    long getSongCountByPlayListTitleId(long titleId);

    long getPlaylistCountByNameId(String _id);

    // ----  favorite & recentplay ----

    long getPlayListCount();

    long saveMusic(MusicInfoBean itemData);

    long saveFavorite(MusicInfoBean itemData);

    long saveRecentPlay(MusicInfoBean itemData);

    boolean isFavorite(MusicInfoBean itemData);

    Flowable<List<MusicInfoBean>> getFavorites();

    Flowable<List<MusicInfoBean>> getRecentPlays();

    long getFavoriteCount();

    long getRecentPlayCount();

    /**
     * Favorites and recent plays are removed by song path rather than by an id.
     */
    long removeFavorite(String path);

    long removeRecentPlay(String path);

}
