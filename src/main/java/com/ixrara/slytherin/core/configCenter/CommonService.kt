/*
 * Fetches system configuration through Retrofit as an RxJava Observable of a wrapped config
 * response.
 */
package com.ixrara.slytherin.core.configCenter

import com.lorvodex.net.gen.model.SyscoreV2Config
import app.response.BaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface CommonService {
    /**
     * Query keys differ from the parameter names: apkLevel is sent as api_level and sum as
     * config_hash.
     */
    @GET("/api/sns/v2/system_service/config")
    fun getSystemConfigs(
        @Query("api_level") apkLevel: String,
        @Query("config_hash") sum: String,
        @Query("project_id") project: String
    ): Observable<BaseResponse<SyscoreV2Config>>
}
