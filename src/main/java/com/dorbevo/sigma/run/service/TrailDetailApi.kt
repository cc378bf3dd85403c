/*
 * Fetches map trail detail by posting a TrailDetailRequest and returns TrailDetailResponse wrapped
 * in BaseResponse as a Flow.
 */
package com.dorbevo.sigma.run.service

import app.emoji.TrailDetailResponse
import app.response.BaseResponse
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface TrailDetailApi {
    @POST("/quidd/sport/detail/map")
    fun getTrailDetail(@Body request: TrailDetailRequest): Flow<BaseResponse<TrailDetailResponse>>
}
