package com.dorbevo.sigma.route.api

import com.dorbevo.sigma.route.bean.NearbyRecommendRequest
import com.dorbevo.sigma.route.bean.NearbyRecommendResponse
import kb0.f_2
import app.response.BaseResponse
import app.jalvenor.JalveNorDetailRequest
import app.jalvenor.JalveNorDetailResponse
import app.jalvenor.JalveNorFilterListRequest
import app.jalvenor.JalveNorFilterListResponse
import app.jalvenor.JalveNorListRequest
import app.jalvenor.JalveNorListResponse
import app.jalvenor.JalveNorSegmentsRequest
import app.jalvenor.JalveNorSegmentsResponse
import xc0.a_2
import xc0.o_2

/**
 * Each call sends its request model to a path under /quidd, and the payload comes back wrapped in
 * BaseResponse.
 */
interface LordeVioApi {

    @o_2("/quidd/jalvenor/list")
    fun getJalveNorList(@a_2 model: JalveNorListRequest): f_2<BaseResponse<JalveNorListResponse>>

    @o_2("/quidd/jalvenor/detail")
    fun getJalveNorDetail(@a_2 model: JalveNorDetailRequest): f_2<BaseResponse<JalveNorDetailResponse>>

    @o_2("/quidd/jalvenor/segments")
    fun getJalveNorSegments(@a_2 model: JalveNorSegmentsRequest): f_2<BaseResponse<JalveNorSegmentsResponse>>

    @o_2("/quidd/jalvenor/recommend")
    fun getNearbyRecommend(@a_2 model: NearbyRecommendRequest): f_2<BaseResponse<NearbyRecommendResponse>>

    /**
     * The filter list comes from the shared common enum path, not from a jalvenor path like the
     * other calls.
     */
    @o_2("/quidd/common/enum/list")
    fun getJalveNorEnumList(@a_2 model: JalveNorFilterListRequest): f_2<BaseResponse<JalveNorFilterListResponse>>

}
