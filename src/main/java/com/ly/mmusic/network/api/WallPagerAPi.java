/*
 * Declares one form-encoded POST to api.php on the wallpaper host, which sends data and sig as
 * form fields.
 */
package com.ly.mmusic.network.api;

import com.ly.mmusic.bean.wallpager.WallPagerBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WallPagerAPi {
    @FormUrlEncoded
    @POST("api.php")
    Flowable<WallPagerBean> getNewWallPager(@Field("data") String body, @Field("sig") String token);

}
