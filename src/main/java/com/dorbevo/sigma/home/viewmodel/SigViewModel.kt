/*
 * Runs one SIG tips request at a time in viewModelScope. requestPush sets requesting, and
 * SigTipsCollector or SigTipsErrorHandler clears it when the flow emits or fails. The API provider
 * is created lazily on first use and cast to StateHolder to reach its api.
 */
package com.dorbevo.sigma.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location4.Location2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.log.AppLog
import app.publish.ProviderFactory
import app.school.dto.SigTipsRequest
import app.school.dto.SigTipsResponse
import state.StateHolder

class SigViewModel : ViewModel() {

    val apiProvider = lazy(ProviderFactory(12))
    // Set to true when a new sport summary is to be shown (CheckSportSummaryRoutine); read as
    // loadingState by the Java coroutine copy.
    val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    var requesting = false
    var initialized = false


    fun requestPush(location: Location2, onResult: (SigTipsResponse) -> Unit) {
        // A call made while a request is in flight is dropped with a log line, and its onResult is
        // never called.
        if (requesting) {
            AppLog.logInfo("SigViewModel", "checkSigTips isLocationRequesting")
            return
        }
        requesting = true

        viewModelScope.launch {
            val apiService = apiProvider.value as StateHolder
            val request = SigTipsRequest(location)
            // Upstream exceptions go to SigTipsErrorHandler, and each emitted response goes to
            // SigTipsCollector, which decides whether onResult runs.
            apiService.api.getSigTips(request).catch(
                SigTipsErrorHandler(this@SigViewModel)
            ).collect(
                SigTipsCollector(this@SigViewModel, onResult)
            )
        }
    }
}
