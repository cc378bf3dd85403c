/*
 * Retrofit GET endpoints for a WeChat OAuth token exchange and a user info lookup. Every argument
 * goes into the query string under the name given in its @Query annotation.
 */
package com.dorbevo.sigma.account.service;

import retrofit2.http.GET;
import retrofit2.http.Query;

import kotlin.coroutines.Continuation;

public interface WechatApi {

    /**
     * Continuation<Object> leaves the response body untyped, unlike the ApiResponse wrappers used
     * by the other services.
     */
    @GET("/sns/oauth2/access_token")
    Object wechatAccessToken(
        @Query("code") String code,
        @Query("appid") String appid,
        @Query("secret") String secret,
        @Query("grant_type") String grantType,
        Continuation<Object> continuation
    );

    @GET("/sns/userinfo")
    Object wechatUserInfo(
        @Query("access_token") String accessToken,
        @Query("openid") String openid,
        Continuation<Object> continuation
    );

}
