/*
 * Holds three Retrofit builders: one for the SoundCloud API, one for the SoundCloud v2 API and one
 * for the wallpaper host. All three share one lenient Gson and one OkHttpClient. Each create
 * method attaches that client to its builder and builds a new Retrofit for its interface. As a
 * result, every service gets the same timeouts and the same SoundCloudInterceptor. Nothing is
 * cached between calls, so each call returns a new proxy.
 */
package com.ly.mmusic.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ly.mmusic.network.api.SoundCloudApi;
import com.ly.mmusic.network.api.SoundCloudV2Api;
import com.ly.mmusic.network.api.WallPagerAPi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * soundcloud请求工具类
 */

public class SoundCloudRequestService {

    /**
     * 20 * 1000 = 20000 ms, applied below as the connect, read and write timeout.
     */
    private static final int CONNECT_TIME_OUT = 20 * 1000;

    private static final String TAG = "RequestService";
    /**
     * Lenient mode lets Gson accept JSON that strict parsing would reject. All three builders use
     * this one instance.
     */
    private static final Gson gson =
            new GsonBuilder().setLenient().create();

    private static Retrofit.Builder mBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(UrlConstants.SOUNDCLOUD_BASE_URL);

    private static Retrofit.Builder mSoundCloudV2Builder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(UrlConstants.SOUNDCLOUD_V2_BASE_URL);

    private static Retrofit.Builder mWallPagerBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(UrlConstants.WALL_PAGER_BASE_URL);


    /**
     * The interceptor is added once here. It therefore runs on requests from every service built
     * below.
     */
    private static OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).writeTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .addInterceptor(new SoundCloudInterceptor())
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).build();


    private SoundCloudRequestService() {
    }

    public static SoundCloudApi createRequestService() {
        Retrofit retrofit = mBuilder.client(mClient)
                .build();
        return retrofit.create(SoundCloudApi.class);
    }

    public static SoundCloudV2Api createSoundCloudV2Service() {
        Retrofit retrofit = mSoundCloudV2Builder.client(mClient)
                .build();
        return retrofit.create(SoundCloudV2Api.class);
    }

    public static WallPagerAPi createWallPagerService() {
        Retrofit retrofit = mWallPagerBuilder.client(mClient)
                .build();
        return retrofit.create(WallPagerAPi.class);
    }

}
