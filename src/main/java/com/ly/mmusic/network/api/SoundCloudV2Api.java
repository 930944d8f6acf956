/*
 * Declares calls against the SoundCloud v2 base URL: curated mixed selections, tracks by id, typed
 * searches and charts. Searches and charts page with offset and limit passed as query strings.
 * Each result is mapped to its bean type by the Gson converter.
 */
package com.ly.mmusic.network.api;

import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.PlayListBean;
import com.ly.mmusic.bean.soundcloud.SearchAlbumBean;
import com.ly.mmusic.bean.soundcloud.SearchListBean;
import com.ly.mmusic.bean.soundcloud.SelectionPlaylistBean;
import com.ly.mmusic.bean.soundcloud.TopBean;
import com.ly.mmusic.bean.soundcloud.UserBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SoundCloudV2Api {

    @GET("mixed-selections")
    Flowable<SelectionPlaylistBean> getPlayList();

    /**
     * getTracks and getSongsByIds send the same request. The ids string goes out unchanged as a
     * single ids query value.
     */
    @GET("tracks")
    Flowable<List<MusicInfoBean>> getTracks(@Query("ids") String ids);

    @GET("tracks")
    Flowable<List<MusicInfoBean>> getSongsByIds(@Query("ids") String ids);

    @GET("search/albums")
    Flowable<SearchAlbumBean> getAlbum(@Query("q") String q, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * Overloads getPlayList. This version searches for playlists that are not albums.
     */
    @GET("search/playlists_without_albums")
    Flowable<PlayListBean> getPlayList(@Query("q") String q, @Query("offset") String offset, @Query("limit") String limit);

    @GET("search/users")
    Flowable<UserBean> getUsers(@Query("q") String q, @Query("offset") String offset, @Query("limit") String limit);

    @GET("search")
    Flowable<SearchListBean> searchSongs(@Query("q") String q, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * 根据id获取音乐列表
     */
    @GET("playlists/{user_id}")
    Flowable<PlayListBean.PlayListInfoBean> getPlaylists(@Path("user_id") String userId);

    /**
     * 获取新歌热歌
     */
    @GET("charts")
    Flowable<TopBean> getNewAndHot(@Query("trending") String trending, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * 获取新歌热歌
     */
    @GET("charts")
    Flowable<TopBean> getNewAndHotByGenres(@Query("trending") String trending, @Query("genre") String genre, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * 获取排行榜
     */
    @GET("charts")
    Flowable<TopBean> getTop(@Query("kind") String kind, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * The charts calls choose a chart either by trending or by kind, and the ByGenres forms add a
     * genre. Retrofit drops a query parameter whose value is null, so a null genre here sends the
     * same request as getTop.
     */
    @GET("charts")
    Flowable<TopBean> getTopByGenres(@Query("kind") String kind, @Query("genre") String genre, @Query("offset") String offset, @Query("limit") String limit);
}
