/*
 * Declares three Retrofit POST endpoints for the splash flow: fetching materials, asking for a
 * decision and reporting an event. Each one sends its request as the request body and returns a
 * Flow of the response wrapped in BaseResponse.
 */
package com.dorbevo.sigma.splash.runtime.api

import kotlinx.coroutines.flow.Flow
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import app.decision.DecisionRequest
import app.decision.DecisionResponse
import app.decision.EventAck
import app.decision.MaterialsRequest
import app.decision.MaterialsResponse
import app.decision.SplashEvent

interface SplashApi {
    @POST("/quidd/splash/materials")
    fun materials(@Body req: MaterialsRequest): Flow<BaseResponse<MaterialsResponse>>

    @POST("/quidd/splash/decision")
    fun decision(@Body req: DecisionRequest): Flow<BaseResponse<DecisionResponse>>

    @POST("/quidd/splash/event")
    fun event(@Body req: SplashEvent): Flow<BaseResponse<EventAck>>
}
