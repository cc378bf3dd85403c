package com.dorbevo.sigma.splash.runtime.api

import kb0.f_2
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import app.decision.DecisionRequest
import app.decision.DecisionResponse
import app.decision.EventAck
import app.decision.MaterialsRequest
import app.decision.MaterialsResponse
import app.decision.SplashEvent

/**
 * Paths start with a slash, so Retrofit resolves them against the host root and drops any path in
 * the base URL.
 */
interface SplashApi {
    @POST("/quidd/splash/materials")
    fun materials(@Body req: MaterialsRequest): f_2<BaseResponse<MaterialsResponse>>

    @POST("/quidd/splash/decision")
    fun decision(@Body req: DecisionRequest): f_2<BaseResponse<DecisionResponse>>

    @POST("/quidd/splash/event")
    fun event(@Body req: SplashEvent): f_2<BaseResponse<EventAck>>
}
