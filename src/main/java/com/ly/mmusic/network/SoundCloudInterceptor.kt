/*
 * OkHttp interceptor that adds ClientIdManager's current client_id as a query parameter to each
 * request. It then reads the whole response body into a string and returns a copy of the response
 * with that string as a JSON body.
 */
package com.ly.mmusic.network

import com.ly.mmusic.manager.ClientIdManager
import com.ly.mmusic.util.L
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 用于设置soundcloud ClientId
 *
 */
class SoundCloudInterceptor : Interceptor {

    private val tagName = SoundCloudInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val httpBuilder = request.url().newBuilder()
        val clientIdManager = ClientIdManager.getInstance()
        // The encoded variant appends the id as given, without escaping it.
        httpBuilder.addEncodedQueryParameter("client_id", clientIdManager.currentClientId)

        val newRequest = request.newBuilder().url(httpBuilder.build()).build()
        L.d(tagName," newRequest.url() " + newRequest.url())
        val response = chain.proceed(newRequest)
        L.d(tagName," response.message() " + response.message())

        // 拿到响应正文字符串
        val responseString = response.body()!!.string()
        val newResponse = response.newBuilder().body(
            ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), responseString)
        ).build()

        return newResponse
    }
}
