/*
 * Retrofit interface for the trail sport backend. It starts and ends a sport session, loads
 * running data that has not been settled, and sets or reads the last-used shoes. Every call is a
 * POST whose result comes back as a Flow of BaseResponse, so a caller must collect the Flow to get
 * the reply.
 */
package com.dorbevo.sigma.trail.api

import app.request.SelectShoesRequest
import app.response.BaseResponse
import app.sport.EndSportRequest
import app.sport.StartSportRequest
import app.track.model.StartSportResponse
import app.track.model.TrailNoteResponse
import app.track.model.UnsettledSportDataResponse
import com.dorbevo.sigma.trail.bean.response.GetShoesResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface TrailApi {
    @POST(" /quidd/sport/end")
    fun endSport(@Body model: EndSportRequest): Flow<BaseResponse<TrailNoteResponse>>

    @POST("/quidd/v2/sport/start")
    fun startSport(@Body model: StartSportRequest): Flow<BaseResponse<StartSportResponse>>

    /**
     * This call takes no request body, so the server decides from the session alone which running
     * data to return.
     */
    @POST("/quidd/sport/loadrunning")
    fun loadUnsettledSportData(): Flow<BaseResponse<UnsettledSportDataResponse>>

    /**
     * 选鞋
     * @param model 选鞋
     */
    @POST("/quidd/shoes/last/set")
    fun setSelectedShoes(@Body model: SelectShoesRequest): Flow<BaseResponse<Any>>

    /**
     * 上次使用过的鞋
     */
    @POST("/quidd/shoes/last/get")
    fun getShoes(): Flow<BaseResponse<GetShoesResponse>>
}
