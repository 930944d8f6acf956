/*
 * Builds the Retrofit client for the iTunes top-songs feed and returns it as ITunesApi. The Gson,
 * Retrofit builder and OkHttpClient are static and created once when the class loads. Each call to
 * createRequestService attaches that same client to the shared builder and builds a new Retrofit.
 * The interceptor rewrites im:image in each response's JSON text before Gson parses it.
 */
package com.ly.mmusic.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ly.mmusic.network.api.ITunesApi;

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

public class ITunsRequestService {

    /**
     * 30 * 1000 = 30000 ms. Only the connect timeout uses it; no read or write timeout is set.
     */
    private static final int CONNECT_TIME_OUT = 30 * 1000;

    private static final Gson gson =
            new GsonBuilder().setLenient().create();

    private static Retrofit.Builder mBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(UrlConstants.ITUNES_BASE_URL);

    private static OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    //拦截请求URL，用新的URL重新请求
                    Request request = chain.request();
                    HttpUrl url = request.url();
                    HttpUrl.Builder builder = url.newBuilder();
                    Response proceed = chain.proceed(request.newBuilder().url(builder.build()).build());
                    // string() reads the whole body into memory and consumes it. The replace hits
                    // every im:image in the text, whether it is a key or a value.
                    String body = proceed.body().string().replaceAll("im:image", "image");
                    // The consumed body has to be swapped for a new one. The new body is always
                    // labelled as UTF-8 JSON, whatever content type the server sent.
                    return proceed.newBuilder().body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();                }
            })
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).build();

    private ITunsRequestService() {
    }

    public static ITunesApi createRequestService() {
        Retrofit retrofit = mBuilder.client(mClient)
                .build();
        return retrofit.create(ITunesApi.class);
    }
}
