/*
 * Declares the Retrofit POST endpoint that uploads a MonthlyReportUploadRequest as the body; the
 * wrapped response payload is untyped (Any).
 */
package com.dorbevo.sigma.monthlyreport.api

import kotlinx.coroutines.flow.Flow
import monthlyreport.MonthlyReportUploadRequest
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Monthly report upload API.
 */
interface MonthlyReportUploadApi {

    @POST("/quidd/summary/month/map/pic")
    fun uploadMonthlyReport(@Body request: MonthlyReportUploadRequest): Flow<BaseResponse<Any>>
}
