/*
 * Lazily builds one RetrofitService, cached in the companion, over an OkHttpClient whose 30-second
 * connect, write and read timeouts and logging interceptor every call shares.
 */
package com.rennetix.networkservice.networkcall.network.rest.service

import com.rennetix.networkservice.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class RetrofitFactory {
  companion object {
    /**
     * Null until the first getInstance call; later calls return this cached service.
     */
    private var retrofitService: RetrofitService? = null
    private val httpLoggingInterceptor = HttpLoggingInterceptor()
    private val okHttpClient = OkHttpClient.Builder()
      .addInterceptor(httpLoggingInterceptor)
      .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
      .readTimeout(30, TimeUnit.SECONDS)
      .build()

    fun getInstance(): RetrofitService {
      // The logging level is set only on the first call, but the interceptor is already in the
      // client, so the level still applies to its requests.
      if (retrofitService == null) {
        // BODY level logs full request and response bodies and headers, so only a debug build uses it.
        httpLoggingInterceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        val retrofit = Retrofit.Builder()
          .client(okHttpClient)
          .baseUrl("https://api.example")
          .addConverterFactory(GsonConverterFactory.create())
          .build()
        retrofitService = retrofit.create(
          RetrofitService::class.java
        )
      }
      return retrofitService!!
    }
  }
}
