/*
 * One Retrofit POST that sends an OnboardingRequest as the request body and returns a c_2 of
 * ApiResponse<OnboardingResponse> rather than a suspend-style call.
 */
package com.dorbevo.sigma.account.service;

import network.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import u60.c_2;

import login.OnboardingRequest;
import login.OnboardingResponse;

/**
 * 提交用户信息
 */
public interface OnboardingApi {

    @POST("/quidd/user/onboarding/collect")
    c_2<ApiResponse<OnboardingResponse>> startOnboarding(@Body OnboardingRequest param);

}
