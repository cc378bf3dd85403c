/*
 * Declares the Retrofit POST endpoint that sends a MonthlyReportRequest as the request body and
 * returns the wrapped MonthlyReportResponse as a Flow.
 */
package com.dorbevo.sigma.monthlyreport.api

import kotlinx.coroutines.flow.Flow
import monthlyreport.MonthlyReportRequest
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.MonthlyReportResponse

/**
 * Monthly report API.
 */
interface MonthlyReportApi {

    @POST("/quidd/summary/month/runway")
    fun getMonthlyReport(@Body request: MonthlyReportRequest): Flow<BaseResponse<MonthlyReportResponse>>
}
