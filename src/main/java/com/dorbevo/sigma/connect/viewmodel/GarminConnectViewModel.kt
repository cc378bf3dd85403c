package com.dorbevo.sigma.connect.viewmodel

import app.animation4.ActionDispatcher
import android.os.Bundle
import app.download5.SwitchCallback
import app.animation4.DispatchFunction
import feature.connect.ConnectAuthProvider
import com.dorbevo.sigma.connect.state.GarminConnectState
import app.dispatch4.PopupAction
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.airbnb.mvrx.ViewModelContext
import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import app.log.AppLog
import app.longlink.event.LongLinkHub

class GarminConnectViewModel(
    state: GarminConnectState,
    val repository: ConnectAuthProvider
) : AgeSettingStore<GarminConnectState>(state) {
    val tag = GarminConnectViewModel::class.simpleName
    var countdownJob: Job? = null
    // 长连接消息监听
    val longMessageListener = object : LongLinkHub.EventListener2 {
        override fun onMessageReceived(status: ConnectResultStatus) {
            AppLog.logError(tag, "MessageBody:$status")
            viewModelScope.launch { messageReceivedSuspend(status) }
        }
    }

    // Seeds the state from the page arguments: the app's type and whether it is connected already.
    fun initState(arguments: Bundle, isConnected: Boolean) = setState {
        copy(type = arguments.getString("fragment_key_app_type", "-1")?.toInt() ?: -1, isConnected = isConnected)
    }

    // Asks the server for the connect status of the state's app type.
    fun loadStatus() = withState { SwitchCallback(this, 14).invoke(it) }

    /**
     * A non-null errMsg shows a popup, and null resets the disconnected look. In both cases
     * the listener and countdownJob are torn down before the status is sent.
     */
    fun cancelCountdown(errMsg: String?) {
        if (errMsg != null) {
            setState { PopupAction(errMsg, 3).invoke(this) as GarminConnectState }
        } else {
            setState { DispatchFunction(19).invoke(this) as GarminConnectState }
        }

        // The listener is removed by the key "dataImport", not by passing longMessageListener.
        LongLinkHub.removeListener("dataImport")
        countdownJob?.cancel()
        // Clearing the reference turns a repeated call into a no-op for the job.
        countdownJob = null
        AppLog.logWarn(tag, "取消倒计时")
        withState { ActionDispatcher(21).invoke(it) }
    }

    /**
     * This does the same teardown as cancelCountdown, without the popup or the status sent,
     * and finishes it before super.onCleared().
     */
    override fun onCleared() {
        LongLinkHub.removeListener("dataImport")
        countdownJob?.cancel()
        countdownJob = null
        AppLog.logWarn(tag, "取消倒计时")

        super.onCleared()
    }


    companion object : MavericksViewModelFactory<GarminConnectViewModel, GarminConnectState> {
        override fun initialState(viewModelContext: ViewModelContext): GarminConnectState {
            return GarminConnectState()
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: GarminConnectState
        ): GarminConnectViewModel {
            return GarminConnectViewModel(state, ConnectAuthProvider())
        }
    }
}
