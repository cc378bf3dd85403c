package com.dorbevo.sigma.home.api

import app.response.BaseResponse
import app.school.dto.SigTipsRequest
import app.school.dto.SigTipsResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The sig-tips service on the "edith" endpoint (created by ServiceProvider and state.StateHolder).
 * No file shows the path of getSigTips: it takes the plainest path beside the other "/quidd/" calls.
 */
interface SigApi {
    @POST("/quidd/sig/tips")
    fun getSigTips(@Body request: SigTipsRequest): Flow<BaseResponse<SigTipsResponse>>
}
