/*
 * Declares Retrofit suspend calls: a POST and a GET to a caller-given URL with caller-given
 * headers, each returning an untyped BaseResponse, and a POST that sends a WebStateRequest to a
 * fixed error-report path.
 */
package com.sellafen.slytherin.biz_common.webivew.api

import app.response.BaseResponse
import com.sellafen.slytherin.biz_common.bean.WebStateRequest
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface WebViewService {

    @POST
    suspend fun postRequest(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body body: JsonElement
    ): BaseResponse<Any>

    @GET
    suspend fun getRequest(
        @HeaderMap headers: Map<String, String>,
        @Url url: String
    ): BaseResponse<Any>

    @POST("/api/slytherin/v1/system/error_report")
    suspend fun reportWebState(@Body request: WebStateRequest): BaseResponse<Any>
}
