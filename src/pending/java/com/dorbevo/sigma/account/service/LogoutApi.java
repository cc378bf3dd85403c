/*
 * Retrofit endpoints for closing the account by POST and logging out by GET. Neither sends a body,
 * and both return a c_2 of ApiResponse<Object>.
 */
package com.dorbevo.sigma.account.service;

import network.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;

import u60.c_2;

public interface LogoutApi {

    /**
     * 注销(注销账号)
     * */
    @POST("/quidd/login/close")
    c_2<ApiResponse<Object>> unRegister();

    /**
     * 注销
     * */
    @GET("/quidd/login/out")
    c_2<ApiResponse<Object>> logout();
}
