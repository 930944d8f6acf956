/*
 * Declares the file-host calls. Three read fixed JSON files resolved against QINIUURL, and two
 * take a full or relative URL from the caller through @Url.
 */
package com.ly.mmusic.network.api;

import com.ly.mmusic.bean.AdBean;
import com.ly.mmusic.bean.AllIndexInfoBean;
import com.ly.mmusic.bean.ClientIdBean;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.bean.SongListBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface QiNiuApi {
    @GET("ad.json")
    Flowable<AdBean> getAd();

    @GET("soundcloud.json")
    Flowable<ClientIdBean> getClientId();

    /**
     * The leading slash makes this path resolve from the host root, not from the base path.
     */
    @GET("/index/index.json")
    Flowable<IndexInfoBean> getIndex();

    @GET
    Flowable<AllIndexInfoBean> getAllIndex(@Url String url);

    @GET
    Flowable<SongListBean> getSongList(@Url String url);


}
