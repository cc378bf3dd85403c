/*
 * Has one suspend Retrofit POST, which sends a GuardianConsentRequest as its body and returns a
 * response wrapper with an untyped payload.
 */
package com.dorbevo.sigma.account.service

import app.response.BaseResponse
import app.user.GuardianConsentRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface GuardianConsentApi {
    
    /**
     * 确认监护人同意
     * POST /quidd/user/guardian/consent/confirm
     */
    @POST("/quidd/user/guardian/consent/confirm")
    suspend fun confirmGuardianConsent(@Body request: GuardianConsentRequest): BaseResponse<Any>
}
