/*
 * Hands API calls to ServiceControllerT through one shared controller. getInstance stores the
 * given context in a static field, overwriting it on every call, and returns the single instance
 * held by a lazily loaded holder object. startAPIService forwards its arguments together with that
 * stored context. Because the instance can only be reached through getInstance, appContext is
 * always set before startAPIService runs.
 */
package com.rennetix.networkservice.networkcall.network

import android.annotation.SuppressLint
import android.content.Context

import com.rennetix.networkservice.networkcall.network.listener.NetworkCallResponse
import com.rennetix.networkservice.networkcall.network.worker.ServiceControllerT

class NetworkCallControllerT {
    private object SingletonHelper {
        @SuppressLint("StaticFieldLeak")
        val INSTANCE = NetworkCallControllerT()
    }
    companion object {

        private lateinit var appContext: Context
        @JvmStatic
        fun getInstance(appContext: Context): NetworkCallControllerT {
            this.appContext=appContext
            return SingletonHelper.INSTANCE
        }
    }
    fun <T> startAPIService(
        response: NetworkCallResponse?,
        baseUrl: String?,
        uid:String?,
        isResponseRequired: Boolean,
        finalRequest: T,
        headerMap: MutableMap<String,String>?
    )
    {
        ServiceControllerT.getInstance(appContext).startService(
            response,
            baseUrl,
            uid,
            isResponseRequired,
            finalRequest,
            headerMap
        )
    }
}
