/*
 * Manages a user's shoe through one POST to the shoes path and returns ShoesManageResponse wrapped
 * in BaseResponse as a Flow.
 */
package com.dorbevo.sigma.run.service

import app.response.BaseResponse
import app.school.dto.ShoesManageRequest
import app.school.dto.ShoesManageResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface ShoesEditApi {
    @POST("/quidd/shoes")
    fun manageShoe(@Body request: ShoesManageRequest): Flow<BaseResponse<ShoesManageResponse>>
}
