/*
 * Retrofit endpoint that fetches mock render data for one dataId and returns the raw response
 * body.
 */
package com.lorvodex.android.sellavel.debugger

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 在线预览自动化DSL测试类
 */
interface DslAutoTestService {

    @GET("/platform-server/dsl/platform/templateDataMock/detail")
    fun getRenderData(@Query("dataId") dataId: String): Call<ResponseBody?>
}
