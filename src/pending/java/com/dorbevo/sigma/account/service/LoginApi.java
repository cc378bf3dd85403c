/*
 * Retrofit endpoint declarations for phone and WeChat login and binding. Each method takes a
 * trailing Continuation and returns Object, the form Kotlin gives a suspend function, and resolves
 * to an ApiResponse. Binding calls use /api/slytherin/v1/user paths and login calls use
 * /quidd/login paths. Phone binding and SMS login send the same PhoneLoginRequest body.
 */
package com.dorbevo.sigma.account.service;

import network.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import login.PhoneLoginRequest;
import login.SendCodeRequest;
import login.SmsLoginResponse;
import login.WechatBindRequest;
import login.WechatLoginRequest;
import login.WechatLoginResponse;

import kotlin.coroutines.Continuation;

public interface LoginApi {

    /**
     * 手机号绑定
     */
    @POST("/api/slytherin/v1/user/phone_bind")
    Object bindPhoneNumber(@Body PhoneLoginRequest param, Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 发送验证码
     */
    @POST("/quidd/login/phone/send")
    Object sendVerifyCode(@Body SendCodeRequest param, Continuation<? super ApiResponse<Object>> continuation);

    /**
     * 通过短信登录
     */
    @POST("/quidd/login/phone/checklogin")
    Object loginWithSms(@Body PhoneLoginRequest param, Continuation<? super ApiResponse<SmsLoginResponse>> continuation);

    /**
     * 微信登录
     */
    @POST("/quidd/login/third/authlogin")
    Object loginWithWechat(@Body WechatLoginRequest param,
            Continuation<? super ApiResponse<WechatLoginResponse>> continuation);

    /**
     * 微信绑定
     */
    @POST("/api/slytherin/v1/user/wechat_bind")
    Object bindWechat(@Body WechatBindRequest param, Continuation<? super ApiResponse<Object>> continuation);

}
