/*
 * Checks the request pipeline behind NetworkCallControllerT against a fresh MockWebServer for each
 * test. It covers how each body kind is encoded and that queued requests go out one at a time in
 * order. It checks how HTTP errors, timeouts, refused connections, invalid input and lost
 * connectivity become ErrorCode values, and that calls with no response wanted are sent but not
 * reported. Each test submits through call, then awaitHeard pumps the Robolectric main looper and
 * returns what the listener recorded. setUp resets the SingleToneT queue and running flag, since
 * that static state outlives a single test.
 */
package com.rennetix.networkservice

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import com.rennetix.networkservice.networkcall.entity.ErrorCode
import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.NetworkCallControllerT
import com.rennetix.networkservice.networkcall.network.listener.NetworkCallResponse
import com.rennetix.networkservice.networkcall.network.listener.RestResponse
import com.rennetix.networkservice.networkcall.network.rest.helper.RestNetworkCallHandler
import com.rennetix.networkservice.networkcall.network.utils.Utils
import com.rennetix.networkservice.networkcall.network.worker.SingleToneT
import java.io.ByteArrayOutputStream
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkCallTest {
  private val context: Context = RuntimeEnvironment.getApplication()
  private val server = MockWebServer()
  /**
   * Synchronized because callbacks can add entries while the test thread reads the list.
   */
  private val heard = Collections.synchronizedList(mutableListOf<String>())
  private val listener = object : NetworkCallResponse {
    // Successes are recorded as taskId:result, so task t1 answered with "form ok" becomes "t1:form
    // ok"; failures are recorded as the bare ErrorCode name.
    override fun onSuccess(result: String, taskId: String) = hear("$taskId:$result")
    override fun onFailed(errorCode: ErrorCode) = hear(errorCode.name)
    // A listener may update views, so every answer must come on the main thread.
    private fun hear(what: String) { heard.add(if (Looper.getMainLooper().isCurrentThread) what else "$what off main") }
  }

  @Before fun setUp() {
    // WorkManager.initialize throws if WorkManager is already initialized, so it runs only once
    // per process.
    if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    // Clears requests left queued by an earlier test; the !! fails fast if the queue is null.
    SingleToneT.getRequestDataEntityQueue()!!.clear()
    SingleToneT.isRequestRunning.set(false)
    server.start()
  }

  @After fun tearDown() = server.shutdown()

  private fun url(path: String) = server.url(path).toString()

  /**
   * By default headers are an empty map and a response is required; passing null headers exercises
   * the failure path.
   */
  private fun <T> call(url: String, taskId: String, body: T, headers: MutableMap<String, String>? = mutableMapOf(), required: Boolean = true) =
    NetworkCallControllerT.getInstance(context).startAPIService(listener, url, taskId, required, body, headers)

  /**
   * Waits until count entries are heard or the deadline passes. The extra 200 ms and final idle
   * let unexpected later answers land too, so equality assertions catch surplus callbacks.
   * Expecting nothing with a 2 second limit, as in queueSendsInOrder, waits the full 2 seconds.
   */
  private fun awaitHeard(count: Int, seconds: Int = 10): List<String> {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (heard.size < count && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idle()
    return heard.toList()
  }

  @Test fun formMapIsPostedAsFields() {
    server.enqueue(MockResponse().setBody("form ok"))
    call(url("/form"), "t1", mapOf("name" to "ann", "age" to "7"))
    assertEquals(listOf("t1:form ok"), awaitHeard(1))
    val request = server.takeRequest()
    assertEquals("/form", request.path)
    // The map's insertion order is kept in the encoded fields.
    assertEquals("name=ann&age=7", request.body.readUtf8())
  }

  @Test fun queueSendsInOrder() {
    // Delaying the headers by 5 seconds keeps /a in flight while /b and /c are submitted.
    server.enqueue(MockResponse().setBody("answer 0").setHeadersDelay(5, TimeUnit.SECONDS))
    repeat(2) { server.enqueue(MockResponse().setBody("answer ${it + 1}")) }
    call(url("/a"), "a", "one")
    // /a is in flight while /b and /c are queued: it must not be sent again.
    assertEquals(emptyList<String>(), awaitHeard(1, 2))
    assertEquals("/a", server.takeRequest(1, TimeUnit.SECONDS)?.path)
    call(url("/b"), "b", "two")
    call(url("/c"), "c", "three")
    // The default 10 second wait covers the 5 second delay on the first answer.
    assertEquals(listOf("a:answer 0", "b:answer 1", "c:answer 2"), awaitHeard(3))
    assertEquals(listOf("/b", "/c"), List(2) { server.takeRequest(1, TimeUnit.SECONDS)?.path })
    // Exactly three requests means /a was not sent a second time.
    assertEquals(3, server.requestCount)
  }
  @Test fun jsonIsPostedWithHeaders() {
    server.enqueue(MockResponse().setBody("json ok"))
    val log = ByteArrayOutputStream()
    val logHandler = StreamHandler(log, SimpleFormatter())
    // Captures anything logged under the OkHttpClient logger name, so the header value can be
    // searched for afterwards.
    Logger.getLogger(OkHttpClient::class.java.name).addHandler(logHandler)
    call(url("/json"), "t2", JSONObject().put("id", 5), mutableMapOf("X-Token" to "secret"))
    assertEquals(listOf("t2:json ok"), awaitHeard(1))
    Logger.getLogger(OkHttpClient::class.java.name).removeHandler(logHandler)
    logHandler.flush()
    // This release build must not log headers or bodies.
    assertFalse(log.toString().contains("secret"))
    val request = server.takeRequest()
    assertEquals("secret", request.getHeader("X-Token"))
    // The content type must match exactly, with no charset suffix.
    assertEquals("application/json", request.getHeader("Content-Type"))
    assertEquals("{\"id\":5}", request.body.readUtf8())
  }

  @Test fun typedConstructorsSendTheirBody() {
    repeat(2) { server.enqueue(MockResponse()) }
    val unheard = object : RestResponse {
      override fun onSuccess(result: String?) {}
      override fun onFailed(errorCode: ErrorCode?) {}
    }
    // Calls the handler directly, bypassing the controller and its queue, with the four-argument
    // constructor and no headers; takeRequest waits up to 10 seconds and !! fails if nothing
    // arrived.
    RestNetworkCallHandler().callRest(RequestDataEntity<Any>(url("/m"), "m", true, mapOf("a" to "b")), unheard)
    assertEquals("a=b", server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8())
    RestNetworkCallHandler().callRest(RequestDataEntity<Any>(url("/j"), "j", true, JSONObject().put("k", 1)), unheard)
    assertEquals("{\"k\":1}", server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8())
  }

  @Test fun stringIsPostedAsRequestMessage() {
    server.enqueue(MockResponse().setBody("{\"echo\":\"hello\"}"))
    call(url("/text"), "t3", "hello")
    assertEquals(listOf("t3:{\"echo\":\"hello\"}"), awaitHeard(1))
    // A plain string body is sent as a single requestMessage form field, while the response body
    // reaches the listener unchanged.
    assertEquals("requestMessage=hello", server.takeRequest().body.readUtf8())
  }

  @Test fun httpErrorIsMappedToErrorCode() {
    server.enqueue(MockResponse().setResponseCode(404))
    call(url("/missing"), "t4", "x")
    assertEquals(listOf("NOT_FOUND"), awaitHeard(1))
    // 400, 404 and 503 have their own codes; 500 and an unlisted 418 both fall to UNKNOWN_ISSUE.
    assertEquals(
      listOf(ErrorCode.BAD_REQUEST, ErrorCode.NOT_FOUND, ErrorCode.UNKNOWN_ISSUE, ErrorCode.SERVICE_UNAVAILABLE, ErrorCode.UNKNOWN_ISSUE),
      listOf(400, 404, 500, 503, 418).map { Utils.getErrorCode(it) })
  }

  @Test fun fireAndForgetIsSentButNotHeard() {
    server.enqueue(MockResponse().setBody("unheard"))
    server.enqueue(MockResponse().setBody("heard"))
    // With required false the request is sent but no callback follows; a request count of 2 proves
    // it went out.
    call(url("/quiet"), "q", "x", required = false)
    call(url("/loud"), "l", "y")
    assertEquals(listOf("l:heard"), awaitHeard(1))
    assertEquals(2, server.requestCount)
  }

  @Test fun invalidRequestIsDroppedAndQueueGoesOn() {
    server.enqueue(MockResponse().setBody("valid"))
    call("", "bad", "x")
    call(url("/ok"), "good", "y")
    // The empty URL fails with REQUEST_DATA without any request, and the next queued call still
    // runs.
    assertEquals(listOf("REQUEST_DATA", "good:valid"), awaitHeard(2))
    assertEquals(1, server.requestCount)
  }

  @Test fun offlineKeepsRequestUntilNetworkIsBack() {
    val manager = context.getSystemService(ConnectivityManager::class.java)!!
    val connectivity = shadowOf(manager)
    val online = manager.activeNetworkInfo
    server.enqueue(MockResponse().setBody("first"))
    server.enqueue(MockResponse().setBody("second"))
    // No active network makes the device look offline to the code under test.
    connectivity.setActiveNetworkInfo(null)
    call(url("/first"), "f", "x")
    // The offline call fails with NETWORK and sends nothing, yet it stays queued and goes out
    // first once the network is back.
    assertEquals(listOf("NETWORK"), awaitHeard(1))
    assertEquals(0, server.requestCount)
    connectivity.setActiveNetworkInfo(online)
    call(url("/second"), "s", "y")
    assertEquals(listOf("NETWORK", "f:first", "s:second"), awaitHeard(3))
    assertEquals("/first", server.takeRequest().path)
  }

  @Test fun noAnswerTimesOut() {
    // The server accepts the connection but never answers; the 45 second wait must outlast the
    // client's timeout.
    server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
    call(url("/slow"), "t9", "x")
    assertEquals(listOf("NETWORK_TIMEOUT"), awaitHeard(1, 45))
  }

  @Test fun otherFailuresAreUnknownAndQueueGoesOn() {
    server.enqueue(MockResponse().setBody("after"))
    // Starting and then shutting down leaves a URL whose port refuses connections.
    val closed = MockWebServer().apply { start(); shutdown() }
    call(url("/nohead"), "n", mapOf("a" to "b"), null)
    call(closed.url("/refused").toString(), "r", "x")
    call(url("/after"), "a", "y")
    assertEquals(listOf("UNKNOWN_ISSUE", "UNKNOWN_ISSUE", "a:after"), awaitHeard(3))
    // /after is the first request the server recorded, so the null-headers call failed before
    // anything was sent.
    assertEquals("/after", server.takeRequest().path)
  }
}
