package com.lorvodex.rn.bridge.react

import o70.h_2
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Response
import xc0.b_2
import xc0.d_2
import xc0.e
import xc0.f_2
import xc0.k
import xc0.o_2
import xc0.p
import xc0.u_2
import xc0.y

/**
 * Every call carries the same "_requestFrom:ReactBridge" string, which marks it as sent from the
 * React bridge. Put and post take map values that may be null, while the get and delete maps may
 * themselves be null.
 */
interface RnBridgeService {

    @p
    @k("_requestFrom:ReactBridge")
    @e
    fun putCall(
        @y url: HttpUrl,
        @d_2 map: Map<String, String?>
    ): h_2<Response<ResponseBody>>

    @o_2
    @k("_requestFrom:ReactBridge")
    @e
    fun postCall(
        @y url: HttpUrl,
        @d_2 map: Map<String, String?>
    ): h_2<Response<ResponseBody>>

    @k("_requestFrom:ReactBridge")
    @f_2
    fun getCall(
        @y url: HttpUrl,
        @u_2 hashMap: Map<String, String>?
    ): h_2<Response<ResponseBody>>

    @k("_requestFrom:ReactBridge")
    @b_2
    fun deleteCall(@y url: HttpUrl,@u_2 map: Map<String, String>?): h_2<Response<ResponseBody>>
}
