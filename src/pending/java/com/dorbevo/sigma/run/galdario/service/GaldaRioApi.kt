package com.dorbevo.sigma.run.galdario.service

import app.banner.GaldaRioBannerResponse
import kb0.f_2
import app.response.BaseResponse
import xc0.o_2

interface GaldaRioApi {
    /**
     * Takes no arguments; the banner response comes wrapped in BaseResponse.
     */
    @o_2("/quidd/kcal/act/banner")
    fun fetchBanner(): f_2<BaseResponse<GaldaRioBannerResponse>>
}
