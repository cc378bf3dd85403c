/*
 * Declares the school campaign endpoints: lottery quota, school info, run info, fence, school
 * list, activity, user card, award records and the winner's delivery details. Nine of the ten are
 * POSTs and fetchSchoolRunInfo is a GET. Each returns a Flow of BaseResponse, and the
 * parameterless POSTs send an empty body.
 */
package com.dorbevo.sigma.run.service

import app.request.SchoolActivityRequest
import app.request.SchoolListRequest
import app.request.SchoolReceiverAddressRequest
import app.response.BaseResponse
import app.school.LotteryQuotaData
import app.school.SchoolFenceRequest
import app.school.SchoolFenceResponse
import app.school.SchoolInfoResponse
import app.school.SchoolRunInfoResponse
import app.school.UserAwardRecordResponse
import app.school.UserCardResponse
import app.school.dto.SchoolActivityDto
import app.school.dto.SchoolListDto
import app.school.dto.SchoolWinnerDto
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SchoolApi {
    // 抽奖次数：POST
    @POST("/quidd/school/user/lottery/quota")
    fun fetchLotteryQuota(): Flow<BaseResponse<LotteryQuotaData>>

    // 校园赛：POST
    @POST("/quidd/school/info")
    fun fetchSchoolInfo(): Flow<BaseResponse<SchoolInfoResponse>>

    // 幻方跑信息：GET
    @GET("/quidd/school/lucky/refresh/runinfo")
    fun fetchSchoolRunInfo(): Flow<BaseResponse<SchoolRunInfoResponse>>

    // 围栏：POST
    @POST("/quidd/school/fence")
    fun fetchSchoolFence(@Body request: SchoolFenceRequest): Flow<BaseResponse<SchoolFenceResponse>>

    // 校园赛学校列表：POST
    @POST("/quidd/school/list")
    fun fetchSchoolList(@Body request: SchoolListRequest): Flow<BaseResponse<SchoolListDto>>

    // 参与赛事：POST
    @POST("/quidd/school/activity/info")
    fun fetchSchoolActivity(@Body request: SchoolActivityRequest): Flow<BaseResponse<SchoolActivityDto>>

    // 用户卡片：POST
    @POST("/quidd/school/user/card")
    fun fetchUserCard(): Flow<BaseResponse<UserCardResponse>>

    // 编辑收物信息：POST
    @POST("/quidd/wc2026/user/delivered/input")
    fun saveSchoolUserDelivered(@Body request: SchoolReceiverAddressRequest): Flow<BaseResponse<Any>>

    // 获奖者信息：POST
    @POST("/quidd/wc2026/user/delivered")
    fun fetchSchoolUserDelivered(): Flow<BaseResponse<SchoolWinnerDto>>

    // 抽奖记录：POST
    @POST("/quidd/school/user/award/record")
    fun fetchUserAwardRecord(): Flow<BaseResponse<UserAwardRecordResponse>>
}
