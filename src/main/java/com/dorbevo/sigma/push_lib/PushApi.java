/*
 * Declares two POST calls that register and revoke this device's push token; each takes a Kotlin
 * Continuation, so Retrofit runs it as a suspending call that yields an ApiResponse.
 */
package com.dorbevo.sigma.push_lib;

import app.api.ApiResponse;

import com.ixrara.slytherin.data.net.bean.TokenRegisterRequest;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {
    /**
     * 注册推送token
     */
    @POST("/quidd/push/device/register")
    Object registerPushToken(
            @Body TokenRegisterRequest request,
            Continuation<? super ApiResponse<Object>> continuation
    );

    /**
     * 注销推送token
     */
    @POST("/quidd/push/device/revoke")
    Object unRegisterPushToken(
            Continuation<? super ApiResponse<Object>> continuation);
}
