/*
 * A Retrofit interface for a GET to a full URL given at call time, with headers chosen by the
 * caller. It emits the whole response as an Observable.
 */
package com.lorvodex.xhsreactnative.resource

import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface RnResourceService {
    @GET
    fun getResponseFromRn(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Observable<Response<ResponseBody>>
}
