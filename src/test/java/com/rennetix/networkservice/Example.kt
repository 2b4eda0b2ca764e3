/*
 * Runs the network controller end to end against a local MockWebServer and prints what comes back,
 * with no assertions. Four requests go through one shared listener: a form map, a JSON object with
 * an X-Token header, a plain string, and one with an empty URL. The dispatcher echoes each
 * request's path, body and X-Token header, so the printed results show what reached the server.
 * The test then pumps the Robolectric main looper until four answers arrive or 20 seconds pass.
 */
package com.rennetix.networkservice

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.rennetix.networkservice.networkcall.entity.ErrorCode
import com.rennetix.networkservice.networkcall.network.NetworkCallControllerT
import com.rennetix.networkservice.networkcall.network.listener.NetworkCallResponse
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host app's part: MockWebServer on loopback stands in for the remote REST server. */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test fun run() {
    val context = RuntimeEnvironment.getApplication()
    WorkManager.initialize(context, Configuration.Builder().build())
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
      // Every request gets an echo, whatever order requests come in; reading the body consumes it,
      // so it can be read only here.
      override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
        "path=${request.path} body=${request.body.readUtf8()} X-Token=${request.getHeader("X-Token")}")
    }
    server.start()
    // Callbacks may run on a thread other than the polling loop, so an atomic counter keeps the
    // count visible to the loop.
    val answers = AtomicInteger()
    val listener = object : NetworkCallResponse {
      override fun onSuccess(result: String, taskId: String) {
        println("onSuccess($result, $taskId)"); answers.incrementAndGet()
      }
      override fun onFailed(errorCode: ErrorCode) {
        println("onFailed($errorCode)"); answers.incrementAndGet()
      }
    }
    val controller = NetworkCallControllerT.getInstance(context)
    controller.startAPIService(listener, server.url("/form").toString(), "form-task", true,
      mapOf("name" to "Ann", "city" to "Oslo"), mutableMapOf())
    controller.startAPIService(listener, server.url("/json").toString(), "json-task", true,
      JSONObject().put("id", 7), mutableMapOf("X-Token" to "abc"))
    controller.startAPIService(listener, server.url("/text").toString(), "text-task", true,
      "hello", mutableMapOf())
    // With an empty URL this call never reaches the server, yet its onFailed answer still counts
    // toward the four the loop waits for.
    controller.startAPIService(listener, "", "empty-url-task", true, "ignored", mutableMapOf())
    val end = System.currentTimeMillis() + 20_000
    // Idling the main looper runs callbacks posted to it; the 20 second deadline ends the wait
    // even if an answer never arrives.
    while (answers.get() < 4 && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
    server.shutdown()
  }
}
