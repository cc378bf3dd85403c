/*
 * Declares the sports feed and equipment endpoints: activity feed, stamp diary, shoe list,
 * selected shoe, shoe binding, marathon record update and feedback, and medal upload and result.
 * Each POSTs its request as the JSON body and returns a Flow of BaseResponse.
 */
package com.dorbevo.sigma.run.service

import app.request.FeedBackMarathonRequest
import app.request.MedalResultRequest
import app.request.SelectShoesRequest
import app.request.ShoesListRequest
import app.request.ShoesRecordRequest
import app.request.SelsaRixRequest
import app.request.StampDiaryRequest
import app.request.UpdateMarathonRequest
import app.request.UploadMedalRequest
import app.response.BaseResponse
import app.school.dto.MedalResultDto
import app.school.dto.ShoesListDto
import app.school.dto.ShoesRecordDto
import app.school.dto.UploadMedalDto
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Five of the nine calls decode into Any, which leaves their payload untyped for callers.
 * uploadMedal and getMedalResult repeat MedalApi's paths and types, so a change to either endpoint
 * must be made in both interfaces.
 */
interface SportsApi {
    // 动态列表
    @POST("/quidd/sport/list")
    fun fetchSelsaRix(@Body request: SelsaRixRequest): Flow<BaseResponse<Any>>

    // 图章列表
    @POST("/quidd/emoji/daily/call")
    fun fetchSportsStamp(@Body request: StampDiaryRequest): Flow<BaseResponse<Any>>

    // 鞋子列表
    @POST("/quidd/equip/user/shoes/list/v2")
    fun getShoesList(@Body request: ShoesListRequest): Flow<BaseResponse<ShoesListDto>>

    // 使用鞋子
    @POST("/quidd/shoes/last/set")
    fun setSelectedShoes(@Body request: SelectShoesRequest): Flow<BaseResponse<Any>>

    // 提交/绑定鞋
    @POST("/quidd/shoes/record")
    fun bindShoesRecord(@Body request: ShoesRecordRequest): Flow<BaseResponse<ShoesRecordDto>>

    // 绑定赛事
    @POST("/quidd/marathon/record/update")
    fun updateMarathonRecord(@Body request: UpdateMarathonRequest): Flow<BaseResponse<Any>>

    // 赛事反馈
    @POST("/quidd/marathon/note/feedback")
    fun feedbackMarathon(@Body request: FeedBackMarathonRequest): Flow<BaseResponse<Any>>

    // 上传奖牌
    @POST("/quidd/marathon/medal/upload")
    fun uploadMedal(@Body request: UploadMedalRequest): Flow<BaseResponse<UploadMedalDto>>

    // 获取奖牌结果
    @POST("/quidd/marathon/medal/result")
    fun getMedalResult(@Body request: MedalResultRequest): Flow<BaseResponse<MedalResultDto>>
}
