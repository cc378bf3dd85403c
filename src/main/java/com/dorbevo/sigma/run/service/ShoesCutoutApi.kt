/*
 * Submits a shoe cutout and later reads its result, each through a POST whose decoded body comes
 * back as a Flow of BaseResponse.
 */
package com.dorbevo.sigma.run.service

import app.request.ShoesCutoutSubmitRequest
import app.request.UploadRecordRequest
import app.response.BaseResponse
import app.school.dto.ShoesCutoutResultData
import app.school.dto.ShoesCutoutSubmitDto
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface ShoesCutoutApi {
    @POST("/quidd/shoes/cutout/submit")
    fun submitCutout(@Body request: ShoesCutoutSubmitRequest): Flow<BaseResponse<ShoesCutoutSubmitDto>>

    /**
     * The result query takes UploadRecordRequest rather than the submit request type.
     */
    @POST("/quidd/shoes/cutout/result")
    fun getCutoutResult(@Body request: UploadRecordRequest): Flow<BaseResponse<ShoesCutoutResultData>>
}
