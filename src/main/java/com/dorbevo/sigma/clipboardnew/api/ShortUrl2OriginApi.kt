/*
 * Retrofit endpoint that POSTs the request as the body and suspends until the origin result
 * arrives inside a BaseResponse wrapper.
 */
package com.dorbevo.sigma.clipboardnew.api

import shorturl.ShortUrl2OriginRequest
import shorturl.ShortUrl2Origin
import app.response.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Body

interface ShortUrl2OriginApi {
    @POST("/quidd/shorturl/origin")
    suspend fun getOriginUrl(@Body request: ShortUrl2OriginRequest): BaseResponse<ShortUrl2Origin>
}
