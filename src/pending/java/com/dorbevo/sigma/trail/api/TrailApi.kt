package com.dorbevo.sigma.trail.api

import app.request.SelectShoesRequest
import app.response.BaseResponse
import app.sport.EndSportRequest
import app.sport.StartSportRequest
import app.track.model.StartSportResponse
import app.track.model.TrailNoteResponse
import app.track.model.UnsettledSportDataResponse
import com.dorbevo.sigma.trail.bean.response.GetShoesResponse
import kb0.f_2
import xc0.a_2
import xc0.o_2

/**
 * Endpoints for starting, ending and reloading a sport session and for the last shoes used. Every
 * result is wrapped in BaseResponse.
 */
interface TrailApi {
    @o_2(" /quidd/sport/end")
    fun endSport(@a_2 model: EndSportRequest): f_2<BaseResponse<TrailNoteResponse>>

    @o_2("/quidd/v2/sport/start")
    fun startSport(@a_2 model: StartSportRequest): f_2<BaseResponse<StartSportResponse>>

    /**
     * Takes no request model, so it can be called with no session data at hand.
     */
    @o_2("/quidd/sport/loadrunning")
    fun loadUnsettledSportData(): f_2<BaseResponse<UnsettledSportDataResponse>>

    /**
     * 选鞋
     * @param model 选鞋
     */
    @o_2("/quidd/shoes/last/set")
    fun setSelectedShoes(@a_2 model: SelectShoesRequest): f_2<BaseResponse<Any>>

    /**
     * 上次使用过的鞋
     */
    @o_2("/quidd/shoes/last/get")
    fun getShoes(): f_2<BaseResponse<GetShoesResponse>>
}
