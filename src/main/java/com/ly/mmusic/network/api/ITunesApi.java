/*
 * Declares the iTunes feed call. For example, limit "10" and genre "21" request
 * topsongs/limit=10/genre=21/json under ITUNES_BASE_URL.
 */
package com.ly.mmusic.network.api;

import com.ly.mmusic.bean.FeedBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ITunesApi {
    @GET("limit={limit}/genre={genre}/json")
    Flowable<FeedBean> getITunesMusicByGenre(@Path("limit") String limit, @Path("genre") String genre);
}
