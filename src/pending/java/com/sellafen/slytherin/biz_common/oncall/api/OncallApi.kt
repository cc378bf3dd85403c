package com.sellafen.slytherin.biz_common.oncall.api

import request.OncallUploadRequest
import app.response.BaseResponse
import xc0.a_2
import xc0.o_2

/**
 * @description Oncall 相关接口定义。
 */
interface OncallApi {
    /**
     * Suspending call that must run inside a coroutine; payload typed as Any.
     */
    @o_2("/quidd/oncall/upload")
    suspend fun uploadOncall(@a_2 request: OncallUploadRequest): BaseResponse<Any>
}
