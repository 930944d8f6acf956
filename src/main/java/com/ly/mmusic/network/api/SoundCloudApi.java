/*
 * Declares calls against the SoundCloud v1 base URL. Most are keyword searches that page with
 * offset and limit passed as query strings. Several of them declare String as their result type
 * instead of a bean.
 */
package com.ly.mmusic.network.api;

import com.ly.mmusic.bean.CheckClientIdBean;
import com.ly.mmusic.bean.MusicInfoBean;
import com.ly.mmusic.bean.soundcloud.PlayListBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SoundCloudApi {
    /**
     * Sends the same tracks query as getMusicInfoByKeyWord. The difference is that it asks for a
     * String result instead of a list of MusicInfoBean.
     */
    @GET("tracks")
    Flowable<String> checkClient(@Query("q") String query, @Query("offset") String offset, @Query("limit") String limit);

    /**
     * 根据id获取音乐列表
     */
    @GET("playlists/{user_id}")
    Flowable<PlayListBean.PlayListInfoBean> getPlaylists(@Path("user_id") String userId);

    /**
     * The value bound to user_id fills the segment between tracks/ and /stream.
     */
    @GET("tracks/{user_id}/stream")
    Flowable<CheckClientIdBean> checkCLientId(@Path("user_id") String userId);

    @GET("users")
    Flowable<String> getUsers(@Query("q") String q, @Query("offset") String offset);


    /**
     * 按关键词搜索歌单
     */

    @GET("playlists")
    Flowable<String> getPlaylistByKeyWord(@Query("q") String q, @Query("offset") String offset);

    /**
     * 按关键词搜索歌曲
     */

    @GET("tracks")
    Flowable<List<MusicInfoBean>> getMusicInfoByKeyWord(@Query("q") String q, @Query("offset") String offset, @Query("limit") String limit);


    /**
     * 按关键词搜索专辑
     */

    @GET("albums")
    Flowable<String> getAlbumByKeyWord(@Query("q") String q, @Query("offset") String offset);

}
