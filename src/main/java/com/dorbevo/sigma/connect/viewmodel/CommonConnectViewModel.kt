package com.dorbevo.sigma.connect.viewmodel

import app.animation4.ActionDispatcher as AnimationActionDispatcher
import app.connect2.CommonUrlHandler
import app.connect2.ConnectErrorLogger
import app.connect2.SyncStatusHandler
import app.connect3.ConnectHuaMiRequest
import app.download5.ActionDispatcher
import app.longlink.event.LongLinkHub
import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.run2.RunStateMapper
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.connect.state.CommonConnectState
import feature.connect.ConnectAuthProvider
import app.screenshot.ScreenshotUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.connect2.ConnectStateReducer
import app.ui.dispatch.SwitchLambda

/**
 * Forwards every long-link message, with the current state, to SwitchLambda kind 8; teardown is
 * shared by onCleared and finishDataImport.
 */
class CommonConnectViewModel(state: CommonConnectState, @JvmField val api: ConnectAuthProvider): AgeSettingStore<CommonConnectState>(state) {
    companion object : MavericksViewModelFactory<CommonConnectViewModel, CommonConnectState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: CommonConnectState
        ): CommonConnectViewModel {
            return CommonConnectViewModel(state, ConnectAuthProvider())
        }

        override fun initialState(viewModelContext: ViewModelContext): CommonConnectState {
            return CommonConnectState()
        }
    }
    @JvmField val tag = CommonConnectViewModel::class.simpleName
    var importJob: Job? = null
    val messageListener = object : LongLinkHub.EventListener2 {
        override fun onMessageReceived(message: ConnectResultStatus) {
            AppLog.logError(tag, "MessageBody:$message")
            withState { SwitchLambda(8, message, this@CommonConnectViewModel)(it) }
        }
    }

    override fun onCleared() {
        // Removes the hub listener stored under "dataImport" so no message reaches this view model
        // after it is cleared.
        LongLinkHub.removeListener("dataImport")
        // Cancel, then null the job; a later finishDataImport then skips the cancel through the
        // safe call.
        importJob?.cancel(null)
        importJob = null
        AppLog.logWarn(tag, "取消倒计时")
        super.onCleared()
    }

    fun connectHuaMi(params: ConnectHuaMiRequest) {
        collect(NetworkStatsCollector.wrapFlow(
            ScreenshotUtil.toFlow(
                api.connectAuthApi.connectHuaMiWithCode(params)
                    .onStart {
                        // Applied when collection starts, before the request produces anything.
                        setState { StateCopyFunction(15).invoke(this) as CommonConnectState }
                    }
                    .catch {
                        // Upstream failures become a state update here instead of propagating into
                        // execute.
                        setState { ActionDispatcher(10).invoke(this) as CommonConnectState }
                    }
            ),
            ConnectErrorLogger(this, 0) as (Throwable) -> Any?
        ), ConnectStateReducer(1))
    }

    /**
     * 未拿到数据重试
     */
    fun onRetry() {
        withState { CommonUrlHandler(this, 0).invoke(it) }
    }

    /**
     * The Zepp app is missing or too old to authorize (10014, 10010): asks for the authorization
     * URL, as onRetry does, so the page authorizes on the web instead.
     */
    fun refreshAuth() {
        withState { CommonUrlHandler(this, 0).invoke(it) }
    }

    /** The health app granted access (HealthConnectStateHandler type 0): the auth failure warning is cleared. */
    fun onAuthGranted() {
        setState { copy(authFailureWarn = false) }
    }

    /** The health app refused access: the page keeps [message] as its warning, with the auth failure flag set. */
    fun onAuthFailed(message: String) {
        setState { copy(authFailureWarn = true, warnMsg = message) }
    }

    /**
     * A sync message for this page's app: its sync count becomes the state's syncNumber (0 when
     * absent).
     */
    fun reportMessageCode(result: ConnectResultStatus) {
        setState { copy(syncNumber = result.synCount ?: 0) }
    }

    /**
     * 重置连接码状态
     */
    fun resetConnect() {
        setState { StateCopyFunction(14).invoke(this) as CommonConnectState }
        withState { SyncStatusHandler(this, 0).invoke(it) }
    }

    /**
     * 取消倒计时，重置状态
     */
    fun finishDataImport(toast: String? = null) {
        // setState returns Unit, so the elvis branch runs only when toast is null; exactly one of
        // the two state updates is applied.
        toast?.let { setState { RunStateMapper(it, 2).invoke(this) as CommonConnectState } } ?: setState { AnimationActionDispatcher(17).invoke(this) as CommonConnectState }
        LongLinkHub.removeListener("dataImport")
        importJob?.cancel(null)
        importJob = null
        AppLog.logWarn(tag, "取消倒计时")
        // Runs last, after the listener is gone and the job is cancelled.
        withState { CollectionDispatchFunction(9).invoke(it) }
    }
}
