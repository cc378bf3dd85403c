/*
 * Logs every bindSportNote response and, when the call succeeded and a non-empty message was
 * supplied, shows that message as a short toast; a failed response or an empty text only produces
 * the log line.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.log.AppLog
import app.response.BaseResponse
import com.hjq.toast.Toaster

internal class BindSportNoteCollector(
    private val text: String,
) : FlowCollector<BaseResponse<Any>> {
    override suspend fun emit(value: BaseResponse<Any>) {
        AppLog.logInfo(
            "Sig-Page-ViewModel",
            "bindSportNote resp: success=${value.success} code=${value.code} msg=${value.msg}"
        )
        if (value.success && text.isNotEmpty()) {
            // The toast is switched onto Dispatchers.Main so the UI call does not run on the
            // collecting coroutine's dispatcher.
            withContext(
                Dispatchers.Main,
            ) { Toaster.showShort(text) }
        }
    }
}
