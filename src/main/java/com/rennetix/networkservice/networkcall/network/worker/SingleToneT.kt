package com.rennetix.networkservice.networkcall.network.worker

import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.listener.NetworkCallResponse
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

// CREATED SINGLE TONE FOR HANLER THE REQUEST RESPONSE DATA
internal object SingleToneT {
  private var singleTone: SingleToneT? = null
  /**
   * FIFO order, shared by the callers' threads and the worker's. peek returns null and remove
   * throws when it is empty.
   */
  private val requestDataEntityQueue: Queue<RequestDataEntity<*>> = ConcurrentLinkedQueue()
  private fun SingleTone() {}
  /**
   * The object is already a single instance, so this always returns SingleToneT itself.
   */
  fun getInstance(): SingleToneT? {
    if (singleTone == null) {
      singleTone = SingleToneT
    }
    return singleTone
  }

  /**
   * Returns the head without removing it, which is the entry the worker is processing.
   */
  fun getRequestDataEntity(): RequestDataEntity<*>? {
    return requestDataEntityQueue.peek()
  }

  fun getRequestDataEntityQueue():Queue<RequestDataEntity<*>>?{
    return requestDataEntityQueue
  }

  fun addRequestDataEntityQueue(requestDataEntity: RequestDataEntity<*>) {
    requestDataEntityQueue.add(requestDataEntity)
  }

  var networkCallResponse: NetworkCallResponse? = null

  /**
   * True while a worker run owns the head of the queue, so a second run does not send it again.
   */
  val isRequestRunning = AtomicBoolean(false)

}
