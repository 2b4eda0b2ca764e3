/*
 * Checks that RequestDataEntity files a generic body into one of three typed fields by its runtime
 * type. Fields that don't match stay null, except the string field, which reads as empty. It also
 * checks that ConversionUtils JSON serialization round-trips every field for each body kind, and
 * that both task id helpers give distinct values.
 */
package com.rennetix.networkservice

import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.utils.ConversionUtils
import com.rennetix.networkservice.networkcall.network.utils.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestDataTest {
  private val headers = mutableMapOf("X-Token" to "secret")

  @Test fun genericBodyIsFiledByItsType() {
    val map = RequestDataEntity("u", "t", true, mapOf("k" to "v"), headers)
    assertEquals(mapOf("k" to "v"), map.requestDataMap)
    assertNull(map.requestDataJsonObject)
    assertEquals("", map.requestDataString)
    val json = RequestDataEntity("u", "t", true, JSONObject().put("k", "v"), headers)
    assertEquals("v", json.requestDataJsonObject!!.getString("k"))
    assertNull(json.requestDataMap)
    assertEquals("", json.requestDataString)
    val text = RequestDataEntity("u", "t", true, "hello", headers)
    assertEquals("hello", text.requestDataString)
    assertNull(text.requestDataMap)
    assertNull(text.requestDataJsonObject)
  }

  @Test fun jsonRoundTripKeepsEachBodyKind() {
    // Each of the three body kinds goes through serialize then deserialize, and the result must
    // keep the URL, task id, flag and headers.
    for (body in listOf(mapOf("k" to "v"), JSONObject().put("k", "v"), "hello")) {
      val back = ConversionUtils.deserializeFromJson(
        ConversionUtils.serializeToJson(RequestDataEntity("http://h/p", "t", true, body, headers)))
      assertEquals("http://h/p", back.url)
      assertEquals("t", back.taskId)
      assertEquals(true, back.isResponseRequired)
      assertEquals(headers, back.map)
      when (body) {
        is Map<*, *> -> assertEquals(body, back.requestDataMap)
        is JSONObject -> assertEquals(body.toString(), back.requestDataJsonObject.toString())
        else -> assertEquals(body, back.requestDataString)
      }
    }
    // Null or empty input gives null rather than throwing.
    assertNull(ConversionUtils.deserializeFromJson(null))
    assertNull(ConversionUtils.deserializeFromJson(""))
    // Two consecutive ids from each helper must differ.
    assertNotEquals(ConversionUtils.getRandomTaskId(), ConversionUtils.getRandomTaskId())
    assertNotEquals(Utils.getRandomTaskId(), Utils.getRandomTaskId())
  }
}
