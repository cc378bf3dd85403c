/*
 * One suspend-style Retrofit POST with no body to the profile/self endpoint, resolving to an
 * ApiResponse carrying UserInfo.
 */
package com.dorbevo.sigma.account.service;

import com.ixrara.slytherin.data.account.UserInfo;

import network.ApiResponse;

import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

/**
 * 获取用户信息
 */
public interface UserApi {

    @POST("/quidd/user/profile/self")
    Object fetchUserInfo(Continuation<? super ApiResponse<UserInfo>> continuation);
}
