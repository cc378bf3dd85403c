/*
 * Trail detail requests pass straight to the API, and its flow of wrapped responses comes back
 * unchanged.
 */
package app.emoji

import app.config.AppConfigHolder
import app.response.BaseResponse
import com.dorbevo.sigma.run.detail.TrailDetailRequest
import com.dorbevo.sigma.run.service.TrailDetailApi
import kotlinx.coroutines.flow.Flow

/**
 * Loads a trail's detail through [TrailDetailApi] on host key "edith".
 */
class TrailRepository {

    /**
     * Built on first use, under lazy's default lock, so the service lookup runs only once.
     */
    private val api: TrailDetailApi by lazy {
        AppConfigHolder.getService("edith").create(TrailDetailApi::class.java)
    }

    fun getTrailDetail(request: TrailDetailRequest): Flow<BaseResponse<TrailDetailResponse>> =
        api.getTrailDetail(request)
}
