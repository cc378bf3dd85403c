/*
 * Declares the Retrofit calls for linking a phone number or a third-party account and for
 * unlinking a third-party account. Each call is a suspend POST that sends its request type as the
 * body and gets back an untyped payload. getBindingStatus sends no body and reads the user info
 * from the same path that UserApi.fetchUserInfo uses.
 */
package com.dorbevo.sigma.account.service

import app.account2.OneKeyPhoneBindRequest
import app.account2.PhoneBindRequest
import app.account2.ThirdPartyBindRequest
import app.account2.ThirdPartyUnbindRequest
import app.response.BaseResponse
import com.ixrara.slytherin.data.account.UserInfo
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountBindingApi {
    
    /**
     * 手机号绑定
     */
    @POST("/quidd/phone/bind")
    suspend fun bindPhone(@Body request: PhoneBindRequest): BaseResponse<Any>
    
    /**
     * 一键登录手机号绑定
     */
    @POST("/quidd/phone/bind/one_key")
    suspend fun oneKeyBindPhone(@Body request: OneKeyPhoneBindRequest): BaseResponse<Any>
    
    /**
     * 第三方账号绑定
     */
    @POST("/quidd/third/bind")
    suspend fun bindThirdParty(@Body request: ThirdPartyBindRequest): BaseResponse<Any>
    
    /**
     * 第三方账号解绑
     */
    @POST("/quidd/third/unbind")
    suspend fun unbindThirdParty(@Body request: ThirdPartyUnbindRequest): BaseResponse<Any>
    
    /**
     * 获取当前用户绑定状态
     */
    @POST("/quidd/user/profile/self")
    suspend fun getBindingStatus(): BaseResponse<UserInfo>
}
