/*
 * Declares the Retrofit endpoints used to link outside accounts, read link and sync status, start
 * a recent-history sync, and list, delete, deduplicate and group sport records. Every method
 * returns a Flow of BaseResponse, so the Retrofit instance needs a call adapter that produces
 * Flow. Paths start with a slash, so Retrofit resolves them from the host root of the base URL and
 * drops any path the base URL carries.
 */
package com.dorbevo.sigma.connect.service

import app.connect3.ConnectGarminInternationalRequest
import app.connect3.ConnectHuaMiRequest
import app.connect3.ConnectOppoRequest
import app.connect3.ConnectVivoRequest
import app.connect3.DeleteSelsaRixRequest
import app.connect3.DisconnectRequest
import app.connect3.DuplicateSelsaRixRequest
import app.connect3.GetConnectStatusRequest
import app.connect3.HistorySyncRequest
import app.connect3.SelectedSelsaRixRequest
import app.connect3.SelsaRixRequest
import app.connect3.SyncStatusRequest
import app.connect3.UpdateNoteGroupRequest
import app.data.dto.CommonUrlRespDto
import app.data.dto.DataSourceListDto
import app.data.dto.DeleteSelsaRixDto
import app.data.dto.DuplicateSelsaRixDto
import app.data.dto.RequestGaochiAuthToken
import app.data.dto.SelsaRixDto
import app.data.dto.UpdateNoteGroupDto
import app.data.dto.UpdateSelsaRixDto
import app.response.BaseResponse
import auth.RequestAuthToken
import com.dorbevo.sigma.connect.repo.bean.dto.AppListDto
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit endpoints for third-party platform authorization, data sync and sports diary management.
 */
interface ConnectAuthApi {

    /**
     * The overload below uses the same path but sends no body, while this one sends the request
     * object as the body.
     */
    @POST("/quidd/third/getconnectstatus")
    fun getConnectStatus(
        @Body request: GetConnectStatusRequest,
    ): Flow<BaseResponse<List<AppStatusDto>>>

    @POST("/quidd/third/getconnectstatus")
    fun getConnectStatus(): Flow<BaseResponse<List<AppStatusDto>>>

    /**
     * Sends code and clientId as query parameters on a GET and parses the reply as the shared
     * third-party auth response.
     */
    @GET("/quidd/huawei/accesstoken")
    fun requestHuaweiAuthToken(@Query("code") code: String, @Query("clientId") clientId: String):
            Flow<BaseResponse<ThirdPartyAuthRespDto>>


    @POST("/quidd/third/data/sync/status")
    fun requestSyncStatus(
        @Body request: SyncStatusRequest,
    ): Flow<BaseResponse<SyncStatusDto>>

    /**
     * These two methods hit the same path and differ only in the type the body is parsed into, so
     * the reply must fit whichever one the caller picks.
     */
    @POST("/quidd/third/gaochi/request")
    fun requestGaochiAuthToken(): Flow<BaseResponse<RequestGaochiAuthToken>>

    @POST("/quidd/third/gaochi/request")
    fun requestGaochiAuthTokenNew(): Flow<BaseResponse<CommonUrlRespDto>>



    /**
     * The data is declared nullable, so callers must handle a successful response with no payload.
     */
    @GET("/quidd/gaochi/accesstoken")
    fun gaochiAccessToken(@Query("code") code: String): Flow<BaseResponse<ThirdPartyAuthRespDto?>>

    /**
     * This uses the same GET path as requestAuthToken below, but parses the reply as
     * CommonUrlRespDto.
     */
    @GET("/quidd/third/garmin/requestoken")
    fun requestAuthTokenNew(): Flow<BaseResponse<CommonUrlRespDto>>

    @GET("/quidd/third/garmin/requestoken")
    fun requestAuthToken(): Flow<BaseResponse<RequestAuthToken>>


    @GET("/quidd/config/huawei/scope")
    fun getScope(): Flow<BaseResponse<List<String>>>


    /**
     * Retrofit leaves out a query parameter whose value is null, so a null verifier sends only
     * oauth_token.
     */
    @GET("/quidd/third/auth/accesstoken")
    fun accessAuthToken(
        @Query("oauth_token") oauthToken: String,
        @Query("oauth_verifier") verifier: String?,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>


    @POST("/quidd/third/disconnect")
    fun disconnect(@Body request: DisconnectRequest): Flow<BaseResponse<String>>


    @POST("/quidd/third/app/list")
    fun getAppStatus(): Flow<BaseResponse<AppListDto>>


    @POST("/quidd/huami/accesstoken")
    fun connectHuaMiWithCode(
        @Body request: ConnectHuaMiRequest,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>

    @POST("/quidd/oppo/accesstoken")
    fun connectOppoWithCode(
        @Body request: ConnectOppoRequest,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>

    @POST("/quidd/vivo/accesstoken")
    fun connectVivoWithCode(
        @Body request: ConnectVivoRequest,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>

    @GET("/quidd/xiaomi/accesstoken")
    fun connectXiaomiWithCode(
        @Query("code") code: String,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>


    /**
     * This is a POST with no body, so the code travels in the query string, unlike the body-based
     * connect calls above.
     */
    @POST("/quidd/suunto/accesstoken")
    fun connectSuuntoWithCode(
        @Query("code") code: String,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>


    @POST("/quidd/honor/accesstoken")
    fun connectHonorWithCode(
        @Query("code") code: String,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>


    /**
     * One endpoint serves every provider, and the thirdType string chooses which authorization URL
     * the server returns.
     */
    @GET("/quidd/third/auth/request")
    fun requestCommonURL(
        @Query("thirdType") thirdType: String,
    ): Flow<BaseResponse<CommonUrlRespDto>>



    @POST("/quidd/third/garmin_intl/accesstoken")
    fun connectGarminInternationalWithCode(
        @Body request: ConnectGarminInternationalRequest,
    ): Flow<BaseResponse<ThirdPartyAuthRespDto>>


    /**
     * The result is typed Any, so the payload is not mapped to a DTO and callers can rely only on
     * the response wrapper.
     */
    @POST("/quidd/third/data/sync/recent/history")
    fun syncRecent(
        @Body request: HistorySyncRequest,
    ): Flow<BaseResponse<Any>>

    /**
     * This is a POST that sends no body.
     */
    @POST("/quidd/sport/list/source")
    fun fetchDataSourceList(): Flow<BaseResponse<DataSourceListDto>>

    @POST("/quidd/sport/list/cascade")
    fun fetchSelsaRix(@Body request: SelsaRixRequest): Flow<BaseResponse<SelsaRixDto>>


    @POST("/quidd/sport/delete")
    fun deleteSelsaRix(@Body request: DeleteSelsaRixRequest): Flow<BaseResponse<DeleteSelsaRixDto>>

    @POST("/quidd/sport/list_duplicate")
    fun fetchSelsaRixDuplicate(@Body request: DuplicateSelsaRixRequest): Flow<BaseResponse<DuplicateSelsaRixDto>>

    @POST("/quidd/sport/resort_dupl")
    fun uploadSelectedSelsaRix(@Body request: SelectedSelsaRixRequest): Flow<BaseResponse<UpdateSelsaRixDto>>

    @POST("/quidd/sport/group")
    fun updateNoteGroup(@Body request: UpdateNoteGroupRequest): Flow<BaseResponse<UpdateNoteGroupDto>>
}
