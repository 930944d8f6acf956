/*
 * Builds the Retrofit client for the file host at QINIUURL and returns it as QiNiuApi. The Gson,
 * Retrofit builder and OkHttpClient are static and shared. createRequestService attaches the
 * client and builds a new Retrofit on each call. Before Gson parses a response, the interceptor
 * writes each request URL and the full response body to the debug log.
 */
package com.ly.mmusic.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ly.mmusic.network.api.QiNiuApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QiNiuRequestService {

    /**
     * 15 * 1000 = 15000 ms, used as the connect timeout only.
     */
    private static final int CONNECT_TIME_OUT = 15 * 1000;

    private static final String TAG = "QiNiuRequestService";

    private static final Gson gson =
            new GsonBuilder().setLenient().create();

    private static Retrofit.Builder mBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(UrlConstants.QINIUURL);

    private static OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    //拦截请求URL，用新的URL重新请求
                    Request request = chain.request();
                    String url = request.url().toString();
                    Log.d(TAG, " url : " + url.replace(UrlConstants.QINIUURL, ""));
                    HttpUrl.Builder builder = request.url().newBuilder();
                    Response proceed = chain.proceed(request.newBuilder().url(builder.build()).build());
                    // Reading the body for the log consumes it. That is why a new body with the
                    // same text is attached when the response is returned.
                    String body = proceed.body().string();
                    Log.d(TAG, " body " + body);
                    return proceed.newBuilder().body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();                }
            })
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).build();

    private QiNiuRequestService() {
    }

    public static QiNiuApi createRequestService() {
        Retrofit retrofit = mBuilder.client(mClient)
                .build();
        return retrofit.create(QiNiuApi.class);
    }
}
