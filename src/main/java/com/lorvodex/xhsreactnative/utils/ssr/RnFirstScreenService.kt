package com.lorvodex.xhsreactnative.utils.ssr

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The server-side-render endpoint of a React Native page: posts the page's request to the url
 * given per call; the body is a ResponseData JSON that the caller parses.
 */
interface RnFirstScreenService {

    @POST
    fun fetchFirstScreenData(
        @Url url: String,
        @Body request: FirstScreenDataRequest
    ): Observable<ResponseBody>
}
