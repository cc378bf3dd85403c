/*
 * Holds the phone-bind sheet's state and starts its requests. Mutable StateFlows for the step,
 * loading, submit button, agreement check and resend countdown are exposed read-only for the sheet
 * to collect. A SharedFlow carries one-shot dismiss and toast events. The entry points set loading
 * and run a flow class, either in viewModelScope or, for prepareBind, in the caller's coroutine.
 * bindPhone and handleBindError take an outcome: they clear loading, track it and emit the
 * matching event. startPrefetch acts only in the OneKey state, and sendCode resends only for the
 * number already on the code step.
 */
package com.dorbevo.sigma.account.bind

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.binding.AccountBindingRepository
import account.binding.BindingResult
import app.callbacks.PhoneBindTracker
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.login.LoginTracker
import app.zalnoren.proto.EventType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.log.AppLog
import app.account3.ChatType
import app.user.LoginRequestSource
import quicklogin.CarrierType
import resources.localized
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/**
 * 手机号绑定ViewModel
 *
 * 管理绑定流程的UI状态、事件通道和埋点逻辑。
 */
class PhoneBindViewModel : ViewModel() {
    val oneKeyRepository = AccountBindingRepository()
    val trackingHelper = LoginRequestSource()

    /**
     * Starts at InitialState, so no input layout shows until a flow moves the state on.
     */
    val uiState = MutableStateFlow<BindUiState>(BindUiState.InitialState)
    val uiStateFlow: StateFlow<BindUiState> = uiState.asStateFlow()

    val loading = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = loading.asStateFlow()

    @JvmField val submitEnabled = MutableStateFlow(false)
    val buttonEnabledState: StateFlow<Boolean> = submitEnabled.asStateFlow()

    val agreementChecked = MutableStateFlow(false)
    val agreementCheckedFlow: StateFlow<Boolean> = agreementChecked.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost, and a later collector never
     * sees it. The one extra slot lets a single event wait for a slow collector before emit
     * suspends.
     */
    private val eventChannel = MutableSharedFlow<BindEvent>(extraBufferCapacity = 1)
    val eventFlow: SharedFlow<BindEvent> = eventChannel.asSharedFlow()

    /**
     * Seconds left on the resend countdown; 0 means no countdown is running.
     */
    val countdown = MutableStateFlow(0)
    val countdownFlow: StateFlow<Int> = countdown.asStateFlow()

    /** Set once the sheet's first start ran, so a recreated view does not start the bind again. */
    var started = false

    /** True while the sheet is shown; the sheet tracks its exposure for as long as it holds. */
    val sheetVisible = MutableStateFlow(false)

    private var submitting = false
    /**
     * Holds the countdown coroutine, so a new sendVerifyCode cancels the running countdown instead
     * of running two at once.
     */
    private var requestJob: Job? = null

    /**
     * One state per step: before the start decision, one-key with the carrier's masked number,
     * manual number entry, and the code step carrying the number the code was sent to.
     */
    sealed class BindUiState {
        object InitialState : BindUiState()

        data class OneKey(
            val maskedPhone: String,
            val ispType: CarrierType,
        ) : BindUiState()

        object ReadyState : BindUiState()

        data class VerifyCode(
            val phone: String,
        ) : BindUiState()
    }

    sealed class BindEvent {
        object DismissEvent : BindEvent()

        data class Toast(
            val message: String,
        ) : BindEvent()
    }

    /**
     * Names the path that produced a result; only ONE_KEY results also go to PhoneBindTracker.
     */
    enum class BindMode {
        ONE_KEY,
        VERIFY_CODE,
    }

    companion object {
        private const val TAG = "PhoneBindTracker"

        /** 记录绑定提交结果，同时发送事件追踪和日志 */
        private fun trackBindResult(
            mode: BindMode,
            success: Boolean,
            failReason: String?,
        ) {
            // Examples: success gives "success", reason "network_error" gives
            // "fail:network_error", and a failure with no reason gives "fail".
            val result =
                when {
                    success -> "success"
                    failReason != null -> "fail:$failReason"
                    else -> "fail"
                }
            AppLog.logInfo(TAG, "bind submit result: $result")
            val tracker = TrackerFactory.getTracker()
            // The event is an impression whatever the outcome, and carries the label above as
            // bind_submit_result.
            val event = TrackEvent.Builder()
            event.eventId = 121775
            event.pageName = "account_bind_dialog"
            event.eventName = "onboarding_bind_submit_result"
            event.eventType = EventType.IMPRESSION
            event.put("bind_submit_result", result)
            tracker.track(event)
            if (mode == BindMode.ONE_KEY) {
                PhoneBindTracker.trackOneKeyBindResult(failReason, success)
            }
        }
    }

    suspend fun bindPhone(
        result: BindingResult,
        mode: BindMode,
    ) {
        // Loading is cleared first, so the spinner stops even if emitting the event below
        // suspends.
        loading.value = false
        val success = result is BindingResult.BindingSuccess
        // Only errors get a reason: a null errorCode gives "unknown", -1 gives "network_error",
        // and any other code, e.g. 500, gives "api|500|". Success and any other result give null.
        val failReason =
            when (result) {
                is BindingResult.BindingError -> {
                    val code = result.errorCode
                    when {
                        code == null -> "unknown"
                        code == -1 -> "network_error"
                        else -> "api|$code|"
                    }
                }
                else -> null
            }
        trackBindResult(mode, success, failReason)
        when (result) {
            is BindingResult.BindingSuccess -> {
                // The event collector sets bindSuccess and dismisses the sheet on this event.
                eventChannel.emit(BindEvent.DismissEvent)
            }

            is BindingResult.BindingError -> {
                // A message starting with "timeout" (any case) becomes the network error text. A
                // missing or blank message falls back to the bind-failed text. Anything else is
                // shown as is.
                val message =
                    result.errorMessage
                        ?.let {
                            if (it.startsWith("timeout", ignoreCase = true)) {
                                R.string.common_networkError.localized()
                            } else {
                                it
                            }
                        }?.takeIf { it.isNotBlank() }
                        ?: R.string.account_bind_failed.localized()
                eventChannel.emit(BindEvent.Toast(message))
                // For this error code the sheet returns to manual number entry with submit
                // disabled, after the toast has been emitted.
                if (result.errorCode == 100010) {
                    uiState.value = BindUiState.ReadyState
                    submitEnabled.value = false
                }
            }
        }
    }

    /**
     * Handles a thrown failure instead of a result. With a null mode nothing is tracked, but
     * loading is still cleared and a toast is still emitted.
     */
    suspend fun handleBindError(
        error: Throwable,
        mode: BindMode?,
    ) {
        loading.value = false
        AppLog.logError("PhoneBindViewModel", "phone bind request failed", error)
        if (mode != null) {
            trackBindResult(mode, false, LoginTracker.describeError(error))
        }
        // Unlike bindPhone, there is no timeout mapping here: the raw exception message is shown,
        // or the bind-failed text if it is null or blank.
        val message = error.message?.takeIf { it.isNotBlank() } ?: R.string.account_bind_failed.localized()
        eventChannel.emit(BindEvent.Toast(message))
    }

    fun sendVerifyCode() {
        requestJob?.cancel()
        requestJob =
            viewModelScope.launch {
                // The value is 60 at once, 59 a second later, and so on down to 1. It is set to 0
                // after about 60 seconds. The loop runs in viewModelScope, so it stops when the
                // view model is cleared.
                for (remaining in 60 downTo 1) {
                    countdown.value = remaining
                    delay(1000)
                }
                countdown.value = 0
            }
    }

    /** Decides between one-key and manual entry once the carrier prefetch answers (or times out). */
    suspend fun prepareBind(scene: ChatType) {
        // StartBindFlow runs in the caller's coroutine, so prepareBind returns only after it
        // finishes.
        loading.value = true
        StartBindFlow(this, scene).run()
    }

    /** One-key bind of the number the carrier prefetch offered. */
    fun startPrefetch() {
        // Returns silently unless the step is OneKey. The captured state is passed on, so the flow
        // binds the number that was shown when this was called.
        val state = uiState.value as? BindUiState.OneKey ?: return
        loading.value = true
        viewModelScope.launch { OneKeyBindFlow(this@PhoneBindViewModel, state).run() }
    }

    fun switchToManual() {
        uiState.value = BindUiState.ReadyState
    }

    /** Sends the SMS code; on the code step for the same number it is a resend. */
    fun sendCode(input: String) {
        // The input field formats the number with spaces.
        val phone = input.replace(" ", "").trim()
        // The state is read before launching, so the send-or-resend choice uses the step shown at
        // call time. For example, on VerifyCode for "5551234", the input "555 1234" strips to the
        // same digits and resends.
        val state = uiState.value
        loading.value = true
        viewModelScope.launch {
            if (state is BindUiState.VerifyCode && state.phone == phone) {
                ResendVerifyCodeFlow(this@PhoneBindViewModel, state).run()
            } else {
                SendVerifyCodeFlow(this@PhoneBindViewModel, phone).run()
            }
        }
    }

    fun submitCode(code: String, input: String) {
        loading.value = true
        // The VerifyCode value is built from the stripped input and passed along with the code;
        // uiState itself is not changed here.
        submitVerifyCode(BindUiState.VerifyCode(input.replace(" ", "").trim()), code)
    }
}
