package com.sellafen.slytherin.biz_common.home

import app.homeconfig.HomeConfig
import app.homeconfig.TabNotifyResponse
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET

/**
 * The home tab's calls on the edith service; each payload comes back wrapped in BaseResponse.
 */
interface HomeApi {

    @GET("/quidd/config/home")
    fun getHomeConfig(): Flow<BaseResponse<HomeConfig>>

    @GET("/quidd/tab/notify")
    fun queryTabNotify(): Flow<BaseResponse<TabNotifyResponse>>
}
