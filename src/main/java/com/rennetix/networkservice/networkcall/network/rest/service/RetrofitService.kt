package com.rennetix.networkservice.networkcall.network.rest.service

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The three overloads share a name and differ only in parameter types. RestNetworkCallRepository
 * picks one by the runtime type of the request.
 */
interface RetrofitService {
  // Form-url-encoded request from a Map
  @FormUrlEncoded
  @POST
  suspend fun getAPIService(
    @Url path: String,
    @FieldMap requestMessage: Map<String, String>
  ): Response<ResponseBody>

  // JSON request with the header map
  @Headers("Content-Type: application/json")
  @POST
  suspend fun getAPIService(
    @HeaderMap header: Map<String, String>,
    @Url url: String,
    @Body requestMessage: RequestBody
  ): Response<ResponseBody>

  // A String sent as the requestMessage form field
  @FormUrlEncoded
  @POST
  suspend fun getAPIService(
    @Url path: String,
    @Field(value = "requestMessage") requestMessage: String
  ): Response<ResponseBody>
}
