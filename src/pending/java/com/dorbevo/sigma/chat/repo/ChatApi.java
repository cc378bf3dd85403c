/*
 * Declares the chat backend's HTTP endpoints as a Retrofit interface: speech-to-text, sending,
 * pausing and rating chat messages, paging chat history, and fetching glossary and report data.
 * Each call wraps its payload in ApiResponse.
 */
package com.dorbevo.sigma.chat.repo;

import chatdata.AsrRequest;
import chatdata.AsrResponse;
import chatdata.ChatFeedbackRequest;
import chatdata.ChatListRequest;
import chatdata.ChatListResponse;
import chatdata.ChatSendRequest;
import chatdata.ChatSendResponse;
import chatdata.GlossaryResponse;
import chatdata.ReportQueryRequest;
import chatdata.ReportQueryResponse;
import chatdata.ReportReadRequest;

import kotlin.coroutines.Continuation;

import network.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import u60.c_2;

public interface ChatApi {
    @POST("/quidd/asr/text")
    Object getAsrText(@Body AsrRequest body, Continuation<? super ApiResponse<AsrResponse>> completion);

    @POST("/quidd/ai/chat/send")
    Object sendChatMessage(@Body ChatSendRequest body, Continuation<? super ApiResponse<ChatSendResponse>> completion);

    /**
     * Sends no body; the request carries only the path.
     */
    @POST("/quidd/ai/chat/pause")
    Object pauseChat(Continuation<? super ApiResponse<Object>> completion);

    @POST("/quidd/ai/chat/feedback")
    Object sendChatFeedback(@Body ChatFeedbackRequest body, Continuation<? super ApiResponse<Object>> completion);

    @POST("/quidd/ai/chat/list")
    Object getChatList(@Body ChatListRequest body, Continuation<? super ApiResponse<ChatListResponse>> completion);

    @GET(value = "/quidd/ai/base/glossary")
    c_2<ApiResponse<GlossaryResponse>> getGlossary();

    @POST(value = "/quidd/ai/report/query")
    c_2<ApiResponse<ReportQueryResponse>> getReportQuery(@Body ReportQueryRequest body);

    @POST(value = "/quidd/ai/report/read")
    c_2<ApiResponse<Object>> readReport(@Body ReportReadRequest body);
}
