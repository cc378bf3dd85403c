/*
 * A Mavericks view model for connecting one app. It seeds state from the page arguments and asks
 * for the app's status. Each long-link message is forwarded with the current state to
 * ActionHandler(4). onCleared and cancelCountdown both remove the "dataImport" listener and cancel
 * refreshTimer, and cancelCountdown also updates state before and after.
 */
package com.dorbevo.sigma.connect.viewmodel

import android.os.Bundle
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import feature.connect.ConnectAuthProvider
import app.connect.listener.refreshConnectedListAction
import app.connect2.GaochiConnectStateUpdater
import app.download5.ActionDispatcher
import app.dispatch4.DispatchFunction
import app.trainingplan.ui.ActionHandler
import app.log.AppLog
import app.longlink.event.LongLinkHub
import account.bind.StateUpdater
import mvi.AgeSettingStore
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory as ViewModelFactory
import com.sellafen.slytherin.biz_common.fragment.collection.StateCopyFunction
import com.dorbevo.sigma.connect.state.GaochiConnectState
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

// 高驰连接 ViewModel
class GaochiConnectViewModel(
    initialState: GaochiConnectState,
    val repository: ConnectAuthProvider,
) : AgeSettingStore<GaochiConnectState>(initialState) {

    val logTag = GaochiConnectViewModel::class.simpleName

    val longMessageListener = object : LongLinkHub.EventListener2 {
        override fun onMessageReceived(status: ConnectResultStatus) {
            AppLog.logError(logTag, "MessageBody:${status}")
            // The view model itself is passed with the message, so the handler can act on it.
            withState { ActionHandler(4, status, this@GaochiConnectViewModel)(it) }
        }
    }

    /**
     * onCleared and cancelCountdown cancel this job and reset it to null.
     */
    var refreshTimer: Job? = null

    // Seeds the state from the page arguments: the app's type and whether it is connected already.
    fun setStatus(arguments: Bundle) {
        // A missing key reads as false, so the page starts disconnected.
        val connected = arguments.getBoolean("fragment_key_is_connected")
        setState { GaochiConnectStateUpdater(arguments, connected).invoke(this) as GaochiConnectState }
    }

    // Asks the server for the connect status of the state's app type.
    fun fetchAppStatus() = withState { DispatchFunction(this, 18).invoke(it) }

    fun onDisconnected() = setState { copy(isConnected = false) }

    // Tells the app list pages to reload their connected apps.
    suspend fun refreshConnectedList() = coroutineScope(refreshConnectedListAction)

    override fun onCleared() {
        // The key is "dataImport", the same key cancelCountdown removes.
        LongLinkHub.removeListener("dataImport")
        refreshTimer?.cancel()
        refreshTimer = null
        AppLog.logWarn(logTag, "取消倒计时")
        super.onCleared()
    }

    companion object :
        ViewModelFactory<GaochiConnectViewModel, GaochiConnectState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: GaochiConnectState,
        ): GaochiConnectViewModel {
            return GaochiConnectViewModel(
                initialState = state,
                repository = ConnectAuthProvider(),
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): GaochiConnectState {
            return GaochiConnectState()
        }
    }

    fun cancelCountdown() {
        // State is updated first. Then the listener is removed and the timer stopped, and only
        // after that does ActionDispatcher(13) get the current state.
        setState { StateCopyFunction(17).invoke(this) as GaochiConnectState }
        LongLinkHub.removeListener("dataImport")
        refreshTimer?.cancel()
        refreshTimer = null
        AppLog.logWarn(logTag, "取消倒计时")
        withState { ActionDispatcher(13).invoke(it) }
    }

    // The message's sync count becomes the state's syncNumber (0 when absent).
    suspend fun messageReceivedCoroutine(status: ConnectResultStatus) {
        dispatch(StateUpdater(status.synCount ?: 0, 1))
    }

    suspend fun resetStateCoroutine() {
        // The function's result is cast back to GaochiConnectState.
        setState { ActionDispatcher(14).invoke(this) as GaochiConnectState }
    }
}
