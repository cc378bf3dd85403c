package com.ixrara.slytherin.core.growth.service;

import app.response.BaseResponse;

import kotlin.coroutines.Continuation;

import model.ImageSource;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GrowthApi {
    /**
     * Reports the image source; the reply arrives as a BaseResponse.
     */
    @POST("/api/slytherin/v1/marketing-event/report")
    Object uploadGrowthInfo(@Body ImageSource imageSource, Continuation<? super BaseResponse<Object>> continuation);
}
