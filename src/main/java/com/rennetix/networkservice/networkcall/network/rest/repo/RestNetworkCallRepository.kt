package com.rennetix.networkservice.networkcall.network.rest.repo

import com.rennetix.networkservice.networkcall.entity.RequestDataEntity
import com.rennetix.networkservice.networkcall.network.rest.service.RetrofitService
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

internal class RestNetworkCallRepository(private val retrofitService: RetrofitService) {

  suspend fun getRestAPI(requestDataEntity: RequestDataEntity<*>, headerMap: Map<String,String>): Response<*> {
    // The typed constructors fill only their own field, so that field comes before finalRequest.
    val finalRequest: Any? = requestDataEntity.requestDataMap ?: requestDataEntity.requestDataJsonObject ?: requestDataEntity.finalRequest
    // The runtime type of finalRequest picks the call. A Map is sent as form fields, a JSONObject
    // as a JSON body with headerMap as headers, and anything else as a single requestMessage form
    // field.
    return if (finalRequest is Map<*,*>) {
      retrofitService.getAPIService(requestDataEntity.url, requestDataEntity.requestDataMap!!)
    } else if (finalRequest is JSONObject) {
      val mediaType = "application/json".toMediaTypeOrNull()
      val body = requestDataEntity.requestDataJsonObject.toString().toRequestBody(mediaType)
      retrofitService.getAPIService(headerMap, requestDataEntity.url, body)
    } else {
      retrofitService.getAPIService(requestDataEntity.url, requestDataEntity.requestDataString)
    }

  }

}
