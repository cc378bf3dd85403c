/*
 * Declares a Retrofit endpoint that posts a recommendation request as the body and delivers the
 * wrapped recommended-queries response as a Flow.
 */
package com.sellafen.slytherin.biz_common.sig.recommend

import kotlinx.coroutines.flow.Flow
import app.recommend.model.RecommendRequest
import app.recommend.model.RecommendResponse
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RecommendApi {
    @POST("/quidd/ai/query/recommend")
    fun getRecommendedQueries(@Body body: RecommendRequest): Flow<BaseResponse<RecommendResponse>>
}
