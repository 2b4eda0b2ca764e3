package com.rennetix.networkservice.networkcall.network.worker

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.listener.NetworkCallResponse
import java.util.concurrent.TimeUnit

/**
 * This class is for request and response manager for network call.
 *
 * All request data entity is added in the queue and wait for the
 * request data entity until all request data is completed.
 *
 * Android WorkManager framework is used for handle request queue and execute the request.
 */
class ServiceControllerT {

  /**
   * <p>
   * Add the request data entity in the queue and work manager start this request data entity in the
   * background thread.
   * <p>
   * WorkManager will take these request data entity in FIFO style and start the processing.
   *
   * @param < T >                 Generic type of the request data.
   *                              type of the request data
   *                              can be String, Json or Map
   * @param uid                   Unique ID to map the request with response
   * @param response              Listener that receives the result of the network call
   * @param finalRequest          Request data which will sent over the network.
   * @param headerMap             Headers sent with the JSON request.
   * @param isResponseRequired    Is the data call requires response from the network or not, It is
   * a boolean flag, if true then NetworkCallResponse will get the response otherwise not.
   * @param baseUrl               URL of the network call
   */
  @SuppressLint("InvalidPeriodicWorkRequestInterval")
  fun <T> startService(
    response: NetworkCallResponse?,
    baseUrl: String?,
    uid: String?,
    isResponseRequired: Boolean,
    finalRequest: T,
    headerMap: MutableMap<String,String>?
  ) {
    // baseUrl and uid must not be null, or this throws before anything is queued.
    val requestDataEntity =
      RequestDataEntity(baseUrl!!, uid!!, isResponseRequired, finalRequest,headerMap)
    SingleToneT.getInstance()!!.addRequestDataEntityQueue(requestDataEntity)
    // One listener is shared by every queued request, so each call replaces the listener for
    // requests still waiting.
    SingleToneT.getInstance()!!.networkCallResponse = response
    // WorkManager raises periodic intervals below its 15 minute minimum to that minimum, so the
    // worker does not run every second.
    val periodicWorkRequest =
      PeriodicWorkRequest.Builder(RestWorkerCallT::class.java, 1, TimeUnit.SECONDS)
        .build()
    // getInstance must run first to set appContext. The fixed unique name with
    // CANCEL_AND_REENQUEUE makes every call cancel the scheduled run and start a fresh one, so one
    // worker chain serves all requests.
    WorkManager.getInstance(appContext!!)
      .enqueueUniquePeriodicWork(
        "Demo",
        ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
        periodicWorkRequest
      )
  }

  // STATIC INSTANCE OF ServiceControllerT
  private object SingletonHelper {
    @SuppressLint("StaticFieldLeak")
    val INSTANCE: ServiceControllerT = ServiceControllerT()
  }

  companion object {
    // APPLICATION CONTEXT USED TO GET THE WorkManager
    private var appContext: Context? = null

    /**
     * This method is for get the single tone instance of the ServiceController from the any activity or
     * class.
     *
     * @param appContext application context, kept for the WorkManager.
     *
     * @return get the single tone instance of the [ServiceControllerT].
     */
    @JvmStatic
    fun getInstance(appContext: Context): ServiceControllerT {
      // Each call replaces the stored context. Passing the application context avoids holding on
      // to an activity.
      this.appContext = appContext
      return SingletonHelper.INSTANCE
    }
  }
}
