/*
 * Declares a Retrofit endpoint that POSTs a batch of step-frequency points as a
 * StepFrequencyUploadRequest body and returns a coroutine Flow of BaseResponse, which
 * StepFrequencyUploadQueue collects.
 */
package com.lorvodex.redmap.basepoimap.sport.track.step

import kotlinx.coroutines.flow.Flow

import app.response.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

import app.state4.StepFrequencyUploadRequest

interface StepTrackService {
    @POST("/quidd/sport/step_frequency/report")
    fun uploadStepFrequencyPoints(
        @Body stepFrequencyPoints: StepFrequencyUploadRequest
    ): Flow<BaseResponse<Any>>
}
