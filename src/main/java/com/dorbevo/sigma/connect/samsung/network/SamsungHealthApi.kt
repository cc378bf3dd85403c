/*
 * Declares the three Samsung Health server calls as Retrofit POST endpoints. Each sends its
 * request object as the body and is declared to return a Flow of the server's BaseResponse
 * envelope.
 */
package com.dorbevo.sigma.connect.samsung.network

import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import kotlinx.coroutines.flow.Flow
import samsung.health.SamsungMetricsUploadResponse
import samsung.health.HealthProfileUpdateRequest
import samsung.health.SamsungHealthGrantRequest
import samsung.health.SamsungRunUploadRequest
import samsung.health.SamsungRunUploadResponse
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Server endpoints for Samsung Health binding, health metrics, and run payload uploads.
 */
interface SamsungHealthApi {
    /**
     * Sends the Samsung Health grant to bind the account on the server.
     */
    @POST("/quidd/sport/samsung/auth")
    fun grantBind(@Body request: SamsungHealthGrantRequest): Flow<BaseResponse<ThirdPartyAuthRespDto>>

    /**
     * Uploads health-profile metrics.
     */
    @POST("/quidd/user/health-profile/update")
    fun uploadMetrics(@Body request: HealthProfileUpdateRequest): Flow<BaseResponse<SamsungMetricsUploadResponse>>

    /**
     * Uploads run data.
     */
    @POST("/quidd/sport/samsung/run/upload")
    fun uploadRun(@Body request: SamsungRunUploadRequest): Flow<BaseResponse<SamsungRunUploadResponse>>
}
