/*
 * Collects submit responses into the shared ObjectRef, where the caller reads the result after
 * collection. A successful response with data becomes a SubmitResult holding the record id. Any
 * other response becomes one holding the error code and message. Each emission overwrites the
 * element, so the last one wins.
 */
package com.dorbevo.sigma.run.shoes

import app.school.dto.ShoesCutoutSubmitDto
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import shoe.edit.ShoeErrorMessages
import kotlin.jvm.internal.Ref

/**
 * Step2 提交抠图：收集 submit 响应并写入 SubmitResult。
 */
internal class UploadStateCollector<T>(
    private val result: Ref.ObjectRef<ShoeCutoutFragment.SubmitResult?>,
) : FlowCollector<BaseResponse<ShoesCutoutSubmitDto>> {

    override suspend fun emit(value: BaseResponse<ShoesCutoutSubmitDto>) {
        if (value.success && value.data != null) {
            // The `!!` cannot fail, because data was checked for null in the condition above.
            result.element = ShoeCutoutFragment.SubmitResult(recordId = value.data!!.uploadRecordId)
            return
        }
        // This also covers success=true with null data, which stores whatever code the response
        // carries.
        result.element = ShoeCutoutFragment.SubmitResult(errorCode = value.code, serverMsg = value.msg)
        // The log uses the mapped text from ShoeErrorMessages, while the stored serverMsg keeps
        // the raw msg.
        AppLog.logError("ShoeCutoutFragment", "submit 失败: code=${value.code}, msg=${ShoeErrorMessages.getErrorMessage(value.code, value.msg)}")
    }
}
