/*
 * Acts as the catch handler of the SIG tips flow: it logs the exception message and clears
 * requesting so requestPush is not blocked afterwards; it emits nothing, so onResult does not run.
 */
package com.dorbevo.sigma.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import app.school.dto.SigTipsResponse

class SigTipsErrorHandler(private val viewModel: SigViewModel) : suspend (FlowCollector<BaseResponse<SigTipsResponse>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseResponse<SigTipsResponse>>, exception: Throwable) {
        AppLog.logError("SigViewModel", "checkSigTips error: ${exception.message}")
        viewModel.requesting = false
    }
}
