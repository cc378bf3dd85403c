/*
 * Groups the marathon medal calls: upload a medal, discard one and fetch the result. Each posts
 * its request as the body and yields a Flow of BaseResponse.
 */
package com.dorbevo.sigma.run.service

import app.request.DiscardMedalRequest
import app.request.MedalResultRequest
import app.request.UploadMedalRequest
import app.response.BaseResponse
import app.school.dto.DiscardMedalDto
import app.school.dto.MedalResultDto
import app.school.dto.UploadMedalDto
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface MedalApi {
    /**
     * SportsApi declares the same upload and result paths with the same types, so a change here
     * must be matched there.
     */
    @POST("/quidd/marathon/medal/upload")
    fun uploadMedal(@Body request: UploadMedalRequest): Flow<BaseResponse<UploadMedalDto>>

    @POST("/quidd/marathon/medal/discard")
    fun discardMedal(@Body request: DiscardMedalRequest): Flow<BaseResponse<DiscardMedalDto>>

    @POST("/quidd/marathon/medal/result")
    fun getMedalResult(@Body request: MedalResultRequest): Flow<BaseResponse<MedalResultDto>>
}
