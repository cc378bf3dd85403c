/*
 * Has two suspend GET calls that pass all their parameters as query strings. The first trades a
 * code, app id, secret and grant type for an access token. The second reads user info with that
 * token and an open id. Both return untyped results.
 */
package com.dorbevo.sigma.account.service

import retrofit2.http.GET
import retrofit2.http.Query

interface WechatApi {
    
    /**
     * 获取微信Access Token
     */
    @GET("/sns/oauth2/access_token")
    suspend fun wechatAccessToken(
        @Query("code") code: String,
        @Query("appid") appId: String,
        @Query("secret") secret: String,
        @Query("grant_type") grantType: String
    ): Any
    
    /**
     * 获取微信用户信息
     */
    @GET("/sns/userinfo")
    suspend fun wechatUserInfo(
        @Query("access_token") accessToken: String,
        @Query("openid") openId: String
    ): Any
}
