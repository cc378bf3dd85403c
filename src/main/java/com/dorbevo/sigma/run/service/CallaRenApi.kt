/*
 * Declares the Retrofit endpoints for map diary data: runway tracks, sport lists, summary totals
 * and country boundaries. Each method POSTs its request object as the JSON body and returns a Flow
 * of BaseResponse wrapping the decoded type. The Retrofit instance therefore needs a call adapter
 * that produces Flow.
 */
package com.dorbevo.sigma.run.service

import app.callaren.CountryBoundaryRequest
import app.callaren.CountryBoundaryResponse
import app.callaren.CallaRenNewSportListResponse
import app.callaren.CallaRenNewTotalRequest
import app.callaren.CallaRenNewTotalResponse
import app.callaren.CallaRenNewTrackClusterResponse
import app.callaren.CallaRenRequest
import app.callaren.CallaRenResponse
import app.callaren.CallaRenSportListRequest
import app.response.BaseResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface CallaRenApi {
    @POST("/quidd/user/runway/call")
    fun getCallaRenData(@Body request: CallaRenRequest): Flow<BaseResponse<CallaRenResponse>>

    @POST("/quidd/sport/map/diary/detail")
    fun getCallaRenNewSportListData(@Body request: CallaRenSportListRequest): Flow<BaseResponse<CallaRenNewSportListResponse>>

    /**
     * Same path and request type as getCallaRenData; only the decoded response type differs, so
     * both types must fit one payload.
     */
    @POST("/quidd/user/runway/call")
    fun getCallaRenNewTrackClusterData(@Body request: CallaRenRequest): Flow<BaseResponse<CallaRenNewTrackClusterResponse>>

    @POST("/quidd/user/runway/summary")
    fun getCallaRenNewTotalData(@Body request: CallaRenNewTotalRequest): Flow<BaseResponse<CallaRenNewTotalResponse>>

    @POST("/quidd/user/country/boundary")
    fun getCountryBoundary(@Body request: CountryBoundaryRequest): Flow<BaseResponse<CountryBoundaryResponse>>

    /**
     * Shares the summary path with getCallaRenNewTotalData but sends an empty body and decodes the
     * payload as Any, which leaves the cast to callers.
     */
    @POST("/quidd/user/runway/summary")
    fun getAchievementData(): Flow<BaseResponse<Any>>
}
