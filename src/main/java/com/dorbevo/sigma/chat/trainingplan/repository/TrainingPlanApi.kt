/*
 * Declares the Retrofit endpoints for training plans: the plan detail, editing, sessions, plan
 * days, binding a note to a day, checking for an active plan and tab data. Each method returns a
 * cold Flow of a BaseResponse envelope, so Retrofit must be set up with a call adapter that
 * produces Flow. GET methods send their arguments as query parameters, and POST methods send one
 * object through the configured body converter. Every path starts with "/", so it resolves against
 * the host root of the base URL.
 */
package com.dorbevo.sigma.chat.trainingplan.repository

import kotlinx.coroutines.flow.Flow
import app.plan.TrainingPlan
import app.data.weather.BindTrainingDayNoteRequest
import app.data.weather.QueryActivePlanResult
import app.data.weather.TrainingPlanDayRequest
import app.data.weather.TrainingPlanDayResult
import app.data.weather.TrainingPlanDetail2Request
import app.data.weather.TrainingPlanDetailResult
import app.data.weather.TrainingPlanSessionRequest
import app.data.weather.TrainingPlanTabDataRequest
import app.data.weather.TrainingPlanTabDataResult
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 训练计划 API 接口。
 */
interface TrainingPlanApi {

    /** 详情页数据 */
    @GET("/quidd/ai/training-plan/detail")
    fun getTrainingPlanDetail(
        @Query("goalGroupId") goalGroupId: String,
        @Query("difficulty") difficulty: Int?,
    ): Flow<BaseResponse<TrainingPlanDetailResult>>

    /** 详情页数据（请求体方式） */
    @POST("/quidd/ai/training-plan/detail2")
    fun getTrainingPlanDetail2(
        @Body body: TrainingPlanDetail2Request,
    ): Flow<BaseResponse<TrainingPlanDetailResult>>

    /**
     * The response is typed Any, so its payload is never mapped to a model, and callers can only
     * check the BaseResponse envelope for success.
     */
    @POST("/quidd/ai/training-plan/edit")
    fun editTrainingPlan(@Body body: TrainingPlan?): Flow<BaseResponse<Any>>

    /**
     * Despite the get prefix, the payload is typed Any, so no session model is decoded from the
     * response.
     */
    @POST("/quidd/ai/training-plan/session")
    fun getTrainingPlanSession(@Body body: TrainingPlanSessionRequest): Flow<BaseResponse<Any>>

    /** 训练计划日程。返回 TrainingPlanDayResult。 */
    @POST("/quidd/ai/training-plan/day")
    fun getTrainingPlanDay(@Body body: TrainingPlanDayRequest): Flow<BaseResponse<TrainingPlanDayResult>>

    /** 训练日笔记绑定。 */
    @POST("/quidd/ai/training-plan/bind-note")
    fun bindTrainingDayNote(@Body body: BindTrainingDayNoteRequest): Flow<BaseResponse<Any>>

    /**
     * 查询是否存在训练中的计划。
     */
    @GET("/quidd/ai/training-plan/queryactive")
    fun queryActivePlan(): Flow<BaseResponse<QueryActivePlanResult>>

    /**
     * 获取训练计划 tab 数据。
     */
    @POST("/quidd/ai/training-plan/tab-data")
    fun getTrainingPlanTabData(@Body body: TrainingPlanTabDataRequest): Flow<BaseResponse<TrainingPlanTabDataResult>>
}
