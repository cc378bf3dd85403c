/*
 * Declares a Retrofit service whose suspend call posts an oncall upload body and returns the
 * server's generic response.
 */
package com.sellafen.slytherin.biz_common.oncall.api

import request.OncallUploadRequest
import app.response.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description Oncall 相关接口定义。
 */
interface OncallApi {
    @POST("/quidd/oncall/upload")
    suspend fun uploadOncall(@Body request: OncallUploadRequest): BaseResponse<Any>
}
