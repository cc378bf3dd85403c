package com.sellafen.slytherin.biz_common.sig.recommend

import kb0.f_2
import app.recommend.model.RecommendRequest
import app.recommend.model.RecommendResponse
import app.response.BaseResponse
import xc0.a_2
import xc0.o_2

interface RecommendApi {
    @o_2("/quidd/ai/query/recommend")
    fun getRecommendedQueries(@a_2 body: RecommendRequest): f_2<BaseResponse<RecommendResponse>>
}
