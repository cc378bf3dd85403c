/*
 * Declares a Retrofit version-check POST with no body, returning the wrapped upgrade data as a
 * Flow.
 */
package com.sellafen.slytherin.biz_common.upgrade.api

import kotlinx.coroutines.flow.Flow
import app.response.BaseResponse
import app.upgrade3.AppUpgradeDto
import retrofit2.http.POST

interface AppUpgradeApi {
    @POST("/quidd/version/check")
    fun checkAppUpgrade(): Flow<BaseResponse<AppUpgradeDto>>
}
