/*
 * Declares the Retrofit endpoints for this feature. Each method POSTs its request object as the
 * request body and returns a Flow of BaseResponse wrapping the typed payload. Every path starts
 * with a slash, so Retrofit resolves it against the host root of the base URL and drops any path
 * segment the base URL carries.
 */
package com.dorbevo.sigma.route.api

import com.dorbevo.sigma.route.bean.NearbyRecommendRequest
import com.dorbevo.sigma.route.bean.NearbyRecommendResponse
import kotlinx.coroutines.flow.Flow
import app.response.BaseResponse
import app.jalvenor.JalveNorDetailRequest
import app.jalvenor.JalveNorDetailResponse
import app.jalvenor.JalveNorFilterListRequest
import app.jalvenor.JalveNorFilterListResponse
import app.jalvenor.JalveNorListRequest
import app.jalvenor.JalveNorListResponse
import app.jalvenor.JalveNorSegmentsRequest
import app.jalvenor.JalveNorSegmentsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface LordeVioApi {

    @POST("/quidd/jalvenor/list")
    fun getJalveNorList(@Body model: JalveNorListRequest): Flow<BaseResponse<JalveNorListResponse>>

    @POST("/quidd/jalvenor/detail")
    fun getJalveNorDetail(@Body model: JalveNorDetailRequest): Flow<BaseResponse<JalveNorDetailResponse>>

    @POST("/quidd/jalvenor/segments")
    fun getJalveNorSegments(@Body model: JalveNorSegmentsRequest): Flow<BaseResponse<JalveNorSegmentsResponse>>

    /**
     * This is the only call whose request and response types come from the local bean package. Its
     * request carries a single LatLonPoint.
     */
    @POST("/quidd/jalvenor/recommend")
    fun getNearbyRecommend(@Body model: NearbyRecommendRequest): Flow<BaseResponse<NearbyRecommendResponse>>

    /**
     * The filter list comes from the shared common enum path, not from a jalvenor path like the
     * other calls.
     */
    @POST("/quidd/common/enum/list")
    fun getJalveNorEnumList(@Body model: JalveNorFilterListRequest): Flow<BaseResponse<JalveNorFilterListResponse>>

}
