/*
 * Handles each response of the SIG tips flow. It first clears the view model's requesting flag so
 * a later requestPush can run. It then calls onResult only for a non-null, successful response
 * whose data has non-blank content, and every other case is just logged.
 */
package com.dorbevo.sigma.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import app.school.dto.SigTipsResponse

class SigTipsCollector(private val viewModel: SigViewModel, private val onResult: (SigTipsResponse) -> Unit) : FlowCollector<BaseResponse<SigTipsResponse>?> {
    override suspend fun emit(value: BaseResponse<SigTipsResponse>?) {
        viewModel.requesting = false
        val data = value?.takeIf { it.success }?.data
        if(data == null){
            AppLog.logError("SigViewModel", "checkSigTips failed: ${value?.msg ?: "response is null"}")
        }else{
            val content = data.content
            // A null, empty or blank content is treated as having no tip, so onResult is not
            // called.
            if(content == null || content.isBlank()){
                AppLog.logInfo("SigViewModel", "checkSigTips content is empty")
            }else{
                onResult(data)
            }
        }
    }
}
