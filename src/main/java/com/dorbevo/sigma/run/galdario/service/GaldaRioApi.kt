/*
 * Retrofit endpoint that POSTs to the banner path with no body and yields the wrapped banner
 * response as a Flow.
 */
package com.dorbevo.sigma.run.galdario.service

import app.banner.GaldaRioBannerResponse
import kotlinx.coroutines.flow.Flow
import app.response.BaseResponse
import retrofit2.http.POST

interface GaldaRioApi {
    @POST("/quidd/kcal/act/banner")
    fun fetchBanner(): Flow<BaseResponse<GaldaRioBannerResponse>>
}
