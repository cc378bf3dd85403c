package com.lorvodex.rn.bridge.prerequest

import o70.h_2
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import xc0.a_2
import xc0.f_2
import xc0.j_2
import xc0.o_2
import xc0.y

/**
 * Each call gets its url per call and nullable headers; the post variant also sends a raw body.
 */
interface RnResourceService {

    @f_2
    fun getResponseFromRn(
        @y url: String,
        @j_2 headers: Map<String, String>?
    ): h_2<Response<ResponseBody>>

    @o_2
    fun postResponseFromRn(
        @y url: String,
        @j_2 headers: Map<String, String>?,
        @a_2 body: RequestBody
    ): h_2<Response<ResponseBody>>
}
