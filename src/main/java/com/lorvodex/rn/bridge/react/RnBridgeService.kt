/*
 * Declares Retrofit calls for the React bridge; each verb takes a full HttpUrl that replaces the
 * base URL, adds the fixed _requestFrom header, and emits the raw Response so callers read status
 * and body themselves.
 */
package com.lorvodex.rn.bridge.react

import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RnBridgeService {

    /**
     * Form encoding sends the map entries as body fields; PUT and POST share this shape.
     */
    @PUT
    @Headers("_requestFrom:ReactBridge")
    @FormUrlEncoded
    fun putCall(
        @Url url: HttpUrl,
        @FieldMap map: Map<String, String?>
    ): Observable<Response<ResponseBody>>

    @POST
    @Headers("_requestFrom:ReactBridge")
    @FormUrlEncoded
    fun postCall(
        @Url url: HttpUrl,
        @FieldMap map: Map<String, String?>
    ): Observable<Response<ResponseBody>>

    /**
     * GET and DELETE carry their map as query parameters instead of a body.
     */
    @Headers("_requestFrom:ReactBridge")
    @GET
    fun getCall(
        @Url url: HttpUrl,
        @QueryMap hashMap: Map<String, String>?
    ): Observable<Response<ResponseBody>>

    @Headers("_requestFrom:ReactBridge")
    @DELETE
    fun deleteCall(@Url url: HttpUrl,@QueryMap map: Map<String, String>?): Observable<Response<ResponseBody>>
}
