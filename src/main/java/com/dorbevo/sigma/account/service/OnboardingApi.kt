/*
 * Has one Retrofit POST that sends a profile update and returns a Flow emitting a response wrapper
 * with a UserProfileResponse, so it does not suspend.
 */
package com.dorbevo.sigma.account.service

import app.response.BaseResponse
import app.user.UserProfileResponse
import app.user.UserProfileUpdateRequest
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface OnboardingApi {
    
    /**
     * 开始引导
     * POST /quidd/user/onboarding/collect
     */
    @POST("/quidd/user/onboarding/collect")
    fun startOnboarding(@Body request: UserProfileUpdateRequest): Flow<BaseResponse<UserProfileResponse>>
}
