package com.rennetix.networkservice.networkcall.network.worker

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.rennetix.networkservice.networkcall.entity.ErrorCode
import com.rennetix.networkservice.networkcall.network.listener.RestResponse
import com.rennetix.networkservice.networkcall.network.rest.helper.RestNetworkCallHandler
import com.rennetix.networkservice.networkcall.network.utils.ValidationUtils

/**
 * THIS CLASS IS ROOT AND INITIAL EXECUTER OF THE NETWROK CALL REQUEST AND RESPONSE INTERFACE HANDLER
 */
internal class RestWorkerCallT(
  context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), RestResponse {
  /**
   * Only peeks at the head. The entry is removed in onSuccess or onFailed, which then call doWork
   * again, so the queue drains one request at a time. A run that starts while another owns the
   * head does nothing; that chain goes on to the later entries. The listener hears on the main
   * thread.
   */
  override fun doWork(): Result {
    val queue = SingleToneT.getInstance()?.getRequestDataEntityQueue()
    Log.e("Queue:::", queue?.size.toString())
    if (queue != null && queue.size != 0 && SingleToneT.getInstance()!!.isRequestRunning.compareAndSet(false, true)) {
      val requestDataEntity = queue.peek()
      val restNetworkCallHandler = RestNetworkCallHandler()
      requestDataEntity?.let {
        // With no network, the listener is told but the entry stays at the head, so the next
        // run tries it again. Invalid data fails like any call, so the entry is dropped.
        if (!ValidationUtils.isNetworkConnected(applicationContext)) {
          SingleToneT.getInstance()?.isRequestRunning?.set(false)
          Handler(Looper.getMainLooper()).post { SingleToneT.getInstance()?.networkCallResponse?.onFailed(ErrorCode.NETWORK) }
        } else if (!ValidationUtils.isValidaData(SingleToneT.getInstance()?.getRequestDataEntity())) {
          Handler(Looper.getMainLooper()).post { onFailed(ErrorCode.REQUEST_DATA) }
        } else {
          restNetworkCallHandler.callRest(it, this)
        }
      }
    }
    // Always success, so the periodic work keeps being scheduled whatever the outcome.
    return Result.success()
  }

  override fun onSuccess(result: String?) {
    try {
      // The listener hears only if the head entry asked for a response. The entry is removed
      // either way.
      if (SingleToneT.getInstance()?.getRequestDataEntity()?.isResponseRequired == true) {
        SingleToneT.getInstance()?.networkCallResponse?.onSuccess(
          result!!,
          SingleToneT.getInstance()?.getRequestDataEntity()!!.taskId
        )
      }
      SingleToneT.getInstance()?.getRequestDataEntityQueue()?.remove()
      SingleToneT.getInstance()?.isRequestRunning?.set(false)
      doWork()
    } catch (e: Exception) {
      SingleToneT.getInstance()?.isRequestRunning?.set(false)
      e.printStackTrace()
    }
  }

  override fun onFailed(errorCode: ErrorCode?) {
    try {
      if (SingleToneT.getInstance()?.getRequestDataEntity()?.isResponseRequired == true) {
        SingleToneT.getInstance()?.networkCallResponse?.onFailed(errorCode!!)
      }
      SingleToneT.getInstance()?.getRequestDataEntityQueue()?.remove()
      SingleToneT.getInstance()?.isRequestRunning?.set(false)
      doWork()
    } catch (e: Exception) {
      SingleToneT.getInstance()?.isRequestRunning?.set(false)
      e.printStackTrace()
    }
  }

}
