/*
 * Declares Retrofit POST endpoints for starting, ending and reloading sport sessions and for
 * reading and setting the last shoes. Each call returns a c_2 wrapping an ApiResponse of the typed
 * payload, and request objects go out as the request body via @Body.
 */
package com.dorbevo.sigma.trail.api;

import com.dorbevo.sigma.trail.bean.response.GetShoesResponse;

import network.ApiResponse;

import request.EndSportRequest;
import request.StartSportRequest;

import response.EndSportResponse;
import response.LoadSportDataResponse;
import response.StartSportResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import shoes.SelectedShoesRequest;

import u60.c_2;

public interface TrailApi {
    @POST(" /quidd/sport/end")
    c_2<ApiResponse<EndSportResponse>> endSport(@Body EndSportRequest request);

    /**
     * Takes no body; the reply payload is decoded into GetShoesResponse.
     */
    @POST("/quidd/shoes/last/get")
    c_2<ApiResponse<GetShoesResponse>> getShoes();

    @POST("/quidd/sport/loadrunning")
    c_2<ApiResponse<LoadSportDataResponse>> loadUnsettledSportData();

    /**
     * The payload type is Object, so callers get no typed fields back.
     */
    @POST("/quidd/shoes/last/set")
    c_2<ApiResponse<Object>> setSelectedShoes(@Body SelectedShoesRequest request);

    @POST("/quidd/v2/sport/start")
    c_2<ApiResponse<StartSportResponse>> startSport(@Body StartSportRequest request);
}
