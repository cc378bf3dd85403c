package com.dorbevo.sigma.account.service

import app.response.BaseResponse
import app.user.UserProfileUpdateRequest
import com.ixrara.slytherin.data.account.UserInfo
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * collectProfile is not suspend and returns a Flow with a Boolean payload. fetchUserInfo suspends and
 * shares its path with AccountBindingApi.getBindingStatus.
 */
interface UserApi {
    
    /**
     * 收集用户信息
     * POST /quidd/user/profile/collect
     */
    @POST("/quidd/user/profile/collect")
    fun collectProfile(@Body request: UserProfileUpdateRequest): Flow<BaseResponse<Boolean>>
    
    /**
     * 获取用户信息
     * POST /quidd/user/profile/self
     */
    @POST("/quidd/user/profile/self")
    suspend fun fetchUserInfo(): BaseResponse<UserInfo>
}
