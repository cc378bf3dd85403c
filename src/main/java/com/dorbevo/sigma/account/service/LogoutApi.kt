package com.dorbevo.sigma.account.service

import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * These calls are not suspend and return a Flow. Logout is a GET, and account closing is a
 * bodiless POST.
 */
interface LogoutApi {
    
    /**
     * 退出登录
     * GET /quidd/login/out
     */
    @GET("/quidd/login/out")
    fun logout(): Flow<BaseResponse<Any>>
    
    /**
     * 注销账号
     * POST /quidd/login/close
     */
    @POST("/quidd/login/close")
    fun unRegister(): Flow<BaseResponse<Any>>
}
