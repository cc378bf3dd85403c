/*
 * Declares the suspend Retrofit calls for sending a verification code, logging in and binding
 * accounts. A code can be sent through two path versions that take the same model. Login works by
 * SMS code, by one-tap or by WeChat authorization, and the SMS and one-tap logins share one
 * response type. The two binding calls post under a different path prefix from the other calls,
 * and bindPhoneNumber reuses the SMS login request type.
 */
package com.dorbevo.sigma.account.service

import app.response.BaseResponse
import app.user.BindWechatRequest
import app.user.LoginInWithSnsRequest
import app.user.LoginWithSnsResponse
import app.user.LoginWithThirdRequest
import app.user.LoginWithThirdResponse
import app.user.OneKeyLoginRequest
import app.user.SendVerifyCodeModel
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {
    
    /**
     * 发送验证码
     */
    @POST("/quidd/login/phone/send")
    suspend fun sendVerifyCode(@Body request: SendVerifyCodeModel): BaseResponse<Any>
    
    /**
     * V2版本发送验证码
     */
    @POST("/quidd/v2/login/phone/send")
    suspend fun sendVerifyCodeV2(@Body request: SendVerifyCodeModel): BaseResponse<Any>
    
    /**
     * 验证码登录
     * POST /quidd/login/phone/checklogin
     */
    @POST("/quidd/login/phone/checklogin")
    suspend fun loginWithSms(@Body request: LoginInWithSnsRequest): BaseResponse<LoginWithSnsResponse>
    
    /**
     * 一键登录
     */
    @POST("/quidd/login/one_key")
    suspend fun loginWithOneKey(@Body request: OneKeyLoginRequest): BaseResponse<LoginWithSnsResponse>
    
    /**
     * 微信登录
     */
    @POST("/quidd/login/third/authlogin")
    suspend fun loginWithWechat(@Body request: LoginWithThirdRequest): BaseResponse<LoginWithThirdResponse>
    
    /**
     * 绑定微信
     */
    @POST("/api/slytherin/v1/user/wechat_bind")
    suspend fun bindWechat(@Body request: BindWechatRequest): BaseResponse<Any>
    
    /**
     * 绑定手机号
     */
    @POST("/api/slytherin/v1/user/phone_bind")
    suspend fun bindPhoneNumber(@Body request: LoginInWithSnsRequest): BaseResponse<Any>
}
