/*
 * Runs one REST call off the main thread and reports its outcome on the main thread. callRest
 * launches on Dispatchers.IO and gets the response from RestNetworkCallRepository, which is built
 * over the RetrofitFactory service. It then switches to Main to pass the listener either the body
 * text or an error code derived from the status. SocketTimeoutException and
 * UnknownServiceException become NETWORK_TIMEOUT, and any other exception goes to
 * exceptionHandler, which reports UNKNOWN_ISSUE to restResponse.
 */
package com.rennetix.networkservice.networkcall.network.rest.helper

import android.util.Log

import com.rennetix.networkservice.networkcall.entity.ErrorCode
import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.listener.RestResponse
import com.rennetix.networkservice.networkcall.network.rest.repo.RestNetworkCallRepository
import com.rennetix.networkservice.networkcall.network.rest.service.RetrofitFactory
import com.rennetix.networkservice.networkcall.network.rest.service.RetrofitService
import com.rennetix.networkservice.networkcall.network.utils.Utils

import java.net.SocketTimeoutException
import java.net.UnknownServiceException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

class RestNetworkCallHandler {

    // Reports uncaught coroutine failures to the current listener, on the main thread
    private val exceptionHandler = CoroutineExceptionHandler{ _, exception ->
        exception.localizedMessage?.let {
            Log.e("exceptionHandler:::",exception.message.toString())
        }
        CoroutineScope(Dispatchers.Main).launch { restResponse?.onFailed(ErrorCode.UNKNOWN_ISSUE) }
    }
    private val retrofitService : RetrofitService = RetrofitFactory.getInstance()
    private val restNetworkCallRepository = RestNetworkCallRepository(retrofitService)
    /**
     * All calls on this handler share this field. Each callRest overwrites it, so the exception
     * handler notifies the listener of the most recent call.
     */
    internal var restResponse: RestResponse ?= null
    fun callRest(requestDataEntity: RequestDataEntity<*>?, listener: RestResponse) {
        CoroutineScope(Dispatchers.IO+exceptionHandler).launch {
            try {
                restResponse = listener
                // A null entity or null header map throws here. The catch blocks below do not
                // handle that exception, so exceptionHandler reports it as UNKNOWN_ISSUE.
                val response = restNetworkCallRepository.getRestAPI(requestDataEntity!!,requestDataEntity.map!!)
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // A null body still counts as success and yields the literal text "empty
                        // body".
                        val responseString = if (response.body() != null) (response.body() as ResponseBody).string() else "empty body"
                        listener.onSuccess(responseString)
                    } else {
                        // Non-2xx status codes are mapped to an ErrorCode by Utils.getErrorCode.
                        listener.onFailed(Utils.getErrorCode(response.code()))
                    }
                }

            }catch (e:SocketTimeoutException){
                e.message?.let { Log.e("SocketTimeoutException", it) }
                e.printStackTrace()
                // On Main, as the HTTP result callbacks are.
                withContext(Dispatchers.Main) { listener.onFailed(ErrorCode.NETWORK_TIMEOUT) }
            }
            catch (e:UnknownServiceException){
                e.message?.let { Log.e("UnknownServiceException", it) }
                e.printStackTrace()
                withContext(Dispatchers.Main) { listener.onFailed(ErrorCode.NETWORK_TIMEOUT) }
            }

        }
    }

}
