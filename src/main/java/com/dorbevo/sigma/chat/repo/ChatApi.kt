/*
 * Declares the Retrofit endpoints of the chat backend. They cover sending, listing, activating,
 * deleting and rating chat messages, reading reports and insights, speech-to-text, the glossary
 * and location updates. Each method sends one request and emits the server's reply, wrapped in
 * BaseResponse, through a Flow.
 */
package com.dorbevo.sigma.chat.repo

import kotlinx.coroutines.flow.Flow
import app.chat.ActivateMessageRequest
import app.chat.AsrRequest
import app.chat.AsrResponse
import app.chat.DeleteMessageRequest
import app.chat.GetChatListRequest
import app.chat.GetChatListResponse
import app.chat.GlossaryResponse
import app.chat.InsightQueryRequest
import app.chat.InsightQueryResponse
import app.chat.ReadSportNoteRequest
import app.chat.ReportQueryRequest
import app.chat.ReportQueryResponse
import app.chat.SendChatFeedbackRequest
import app.chat.SendChatMessageRequest
import app.chat.SendChatMessageResponse
import app.chat.UpdateLocationRequest
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ChatApi {
    /**
     * The path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segment the base URL carries; the same holds for every endpoint here.
     */
    @POST("/quidd/ai/chat/send")
    fun sendChatMessage(@Body request: SendChatMessageRequest): Flow<BaseResponse<SendChatMessageResponse>>

    @POST("/quidd/ai/chat/list")
    fun getChatList(@Body request: GetChatListRequest): Flow<BaseResponse<GetChatListResponse>>

    @POST("/quidd/ai/chat/activate")
    fun activateMessage(@Body request: ActivateMessageRequest): Flow<BaseResponse<String?>>

    // 获取报告
    @POST("/quidd/ai/report/query")
    fun getReportQuery(@Body request: ReportQueryRequest): Flow<BaseResponse<ReportQueryResponse?>>

    @POST("/quidd/ai/report/read")
    fun readReport(@Body request: ReadSportNoteRequest): Flow<BaseResponse<Any?>>

    @POST("/quidd/ai/insight/chat/list")
    fun getInsightQuery(@Body request: InsightQueryRequest): Flow<BaseResponse<InsightQueryResponse>>

    @POST("/quidd/ai/chat/message/delete")
    fun deleteMessage(@Body request: DeleteMessageRequest): Flow<BaseResponse<Any?>>

    @POST("/quidd/ai/chat/feedback")
    fun sendChatFeedback(@Body request: SendChatFeedbackRequest): Flow<BaseResponse<Any?>>

    @POST("/quidd/ai/chat/pause")
    fun pauseChat(): Flow<BaseResponse<Any?>>

    @POST("/quidd/asr/text")
    fun getAsrText(@Body request: AsrRequest): Flow<BaseResponse<AsrResponse>>

    /**
     * This is the only GET here, and it takes no parameters.
     */
    @GET("/quidd/ai/base/glossary")
    fun getGlossary(): Flow<BaseResponse<GlossaryResponse>>

    @POST("/quidd/ai/location/update")
    fun updateLocation(@Body request: UpdateLocationRequest): Flow<BaseResponse<Any?>>
}
