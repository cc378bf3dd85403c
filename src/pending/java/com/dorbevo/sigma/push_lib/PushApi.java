package com.dorbevo.sigma.push_lib;

import base.ApiResponse;

import com.ixrara.slytherin.data.net.bean.TokenRegisterRequest;

import coroutines.Continuation;

import http.Body;
import http.Post;

/**
 * The trailing Continuation makes each call a coroutine suspend function. Revoke sends no request
 * body.
 */
public interface PushApi {
    /**
     * 注册推送token
     */
    @Post("/quidd/push/device/register")
    Object registerPushToken(
            @Body TokenRegisterRequest request,
            Continuation<? super ApiResponse<Object>> continuation
    );

    /**
     * 注销推送token
     */
    @Post("/quidd/push/device/revoke")
    Object unRegisterPushToken(
            Continuation<? super ApiResponse<Object>> continuation);
}
