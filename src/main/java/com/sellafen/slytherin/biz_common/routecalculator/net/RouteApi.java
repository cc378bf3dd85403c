/*
 * Retrofit declaration of the route-planning call. It POSTs a RouterRequest as the request body
 * and, as a Kotlin suspend function seen from Java, resumes the Continuation with a BaseResponse
 * wrapping RouteDataResponse.
 */
package com.sellafen.slytherin.biz_common.routecalculator.net;

import com.ixrara.slytherin.data.net.bean.RouteDataResponse;
import com.ixrara.slytherin.data.net.bean.RouterRequest;

import kotlin.coroutines.Continuation;

import app.response.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RouteApi {

    /**
     * 路径规划
     */
    @POST("/api/slytherin/v1/route")
    Object routeRequest(@Body RouterRequest request, Continuation<? super BaseResponse<RouteDataResponse>> continuation);
}
