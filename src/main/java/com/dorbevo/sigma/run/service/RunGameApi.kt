/*
 * Declares the school run game endpoints: the user's school, joining, entering the match,
 * withdrawing, school user lists, summaries, run tracks and the calendar. Every call is a POST
 * whose result arrives as a Flow of BaseResponse, and methods without a request parameter send an
 * empty body.
 */
package com.dorbevo.sigma.run.service

import app.callaren.CallaRenResponse
import app.response.BaseResponse
import app.school.JoinSchoolRequest
import app.school.JoinSchoolResponse
import app.school.SchoolMapTracksRequest
import app.school.SchoolSummaryRequest
import app.school.SchoolSummaryResponse
import app.school.SchoolUserRequest
import app.school.SchoolUserResponse
import app.school.UserSchoolResponse
import app.school.WithdrawSchoolRequest
import app.school3.SchoolCalendarRequest
import app.school3.SchoolCalendarResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface RunGameApi {

    @POST("/quidd/school/user")
    fun getUserSchoolInfo(): Flow<BaseResponse<UserSchoolResponse>>

    @POST("/quidd/school/join")
    fun joinSchool(@Body request: JoinSchoolRequest): Flow<BaseResponse<JoinSchoolResponse>>

    /**
     * Both this call and withdrawSchool decode into Any, so the payload is untyped here and
     * callers must inspect or ignore it.
     */
    @POST("/quidd/school/entry")
    fun entrySchoolMatch(): Flow<BaseResponse<Any>>

    @POST("/quidd/school/withdraw")
    fun withdrawSchool(@Body request: WithdrawSchoolRequest): Flow<BaseResponse<Any>>

    /**
     * Paths start with a slash. Retrofit therefore resolves them against the host of the base URL
     * and drops any path segment the base URL has, which holds for every endpoint in these
     * interfaces.
     */
    @POST("/quidd/school/user/call")
    fun getSchoolUserList(@Body request: SchoolUserRequest): Flow<BaseResponse<SchoolUserResponse>>

    @POST("/quidd/school/summary")
    fun getSchoolSummary(@Body request: SchoolSummaryRequest): Flow<BaseResponse<SchoolSummaryResponse>>

    /**
     * Reuses CallaRenResponse, so any change to that type affects both map diary and school track
     * decoding.
     */
    @POST("/quidd/school/runway")
    fun getSchoolRunTracksData(@Body request: SchoolMapTracksRequest): Flow<BaseResponse<CallaRenResponse>>

    // 跑步日历
    @POST("/quidd/school/calendarnfo")
    fun getSchoolCalendar(@Body request: SchoolCalendarRequest): Flow<BaseResponse<SchoolCalendarResponse>>
}
