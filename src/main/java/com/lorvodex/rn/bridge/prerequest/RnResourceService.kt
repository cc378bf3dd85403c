package com.lorvodex.rn.bridge.prerequest

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each call gets its url per call and nullable headers; the post variant also sends a raw body.
 */
interface RnResourceService {

    @GET
    fun getResponseFromRn(
        @Url url: String,
        @HeaderMap headers: Map<String, String>?
    ): Observable<Response<ResponseBody>>

    @POST
    fun postResponseFromRn(
        @Url url: String,
        @HeaderMap headers: Map<String, String>?,
        // Nullable as callers hand over what the page sent; Retrofit rejects a null body when the
        // call is built, and the error reaches the subscriber.
        @Body body: RequestBody?
    ): Observable<Response<ResponseBody>>
}
