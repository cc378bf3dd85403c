/*
 * Declares the school match ranking endpoints: match details, season and daily user rankings, a
 * day's top result, daily scores and the PK user list. All of them POST a JSON body and return a
 * Flow of BaseResponse.
 */
package com.dorbevo.sigma.run.service

import app.response.BaseResponse
import app.school3.SchoolDailyRankingRequest
import app.school3.SchoolDailyRankingResponse
import app.school3.SchoolDailyRankingUserResponse
import app.school3.SchoolMatchRequest
import app.school3.SchoolMatchResponse
import app.school3.SchoolRankingDetailResponse
import app.school3.SchoolUserRankingRequest
import app.school3.SchoolUserRankingResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The season and daily user lists differ only in path, and both decode into
 * SchoolDailyRankingUserResponse, so one type must fit both payloads. SchoolDailyRankingRequest
 * also drives the day-top and daily-score calls, so changing its fields affects all four lucky
 * rank endpoints.
 */
interface RunGamePKApi {
    // 获取用户学校赛详情
    @POST("/quidd/school/match")
    fun getSchoolMatch(@Body request: SchoolMatchRequest): Flow<BaseResponse<SchoolMatchResponse>>

    // 获取用户总排行列表
    @POST("/quidd/school/lucky/rank/season/users")
    fun getSchoolTotalRankingUserList(@Body request: SchoolDailyRankingRequest): Flow<BaseResponse<SchoolDailyRankingUserResponse>>

    // 获取用户日排行列表
    @POST("/quidd/school/lucky/rank/day/users")
    fun getSchoolRankingUserList(@Body request: SchoolDailyRankingRequest): Flow<BaseResponse<SchoolDailyRankingUserResponse>>

    // 获取用户单日总成绩
    @POST("/quidd/school/lucky/rank/day/top")
    fun getSchoolRankingDetail(@Body request: SchoolDailyRankingRequest): Flow<BaseResponse<SchoolRankingDetailResponse>>

    // 获取用户学校赛每日成绩
    @POST("/quidd/school/lucky/rank/day")
    fun getSchoolDailyRanking(@Body request: SchoolDailyRankingRequest): Flow<BaseResponse<SchoolDailyRankingResponse>>

    // 学校赛-pk列表
    @POST("/quidd/school/match/userrankings")
    fun getSchoolUserRanking(@Body request: SchoolUserRankingRequest): Flow<BaseResponse<SchoolUserRankingResponse>>
}
