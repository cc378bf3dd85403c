/*
 * Declares coroutine-style HTTP calls that each hand an ApiResponse to the given Continuation: a
 * fixed POST endpoint for WebStateRequest reports, plus generic GET and POST calls whose URL and
 * header map come from the caller, the POST sending a JsonElement body.
 */
package com.sellafen.slytherin.biz_common.webivew.api;

import com.sellafen.slytherin.biz_common.bean.WebStateRequest;
import com.google.gson.JsonElement;

import java.util.Map;

import network.ApiResponse;

import http.Body;
import http.GET;
import http.HeaderMap;
import http.POST;
import http.Url;

import coroutines.Continuation;

public interface WebViewService {
    @POST("/api/slytherin/v1/system/error_report")
    Object reportWebState(@Body WebStateRequest request, Continuation<? super ApiResponse<Object>> continuation);

    @GET
    Object getRequest(@HeaderMap Map<String, String> headers, @Url String url, Continuation<? super ApiResponse<Object>> continuation);

    @POST
    Object postRequest(@HeaderMap Map<String, String> headers, @Url String url, @Body JsonElement body, Continuation<? super ApiResponse<Object>> continuation);
}
