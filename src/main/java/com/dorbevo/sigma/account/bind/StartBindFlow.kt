/*
 * Picks the bind dialog's first screen by waiting up to PREFETCH_TIMEOUT_MS for the quick-login
 * prefetch to settle. It then shows the OneKey screen with the masked phone and carrier, or falls
 * back to manual input. Loading is cleared either way, and for the SIG_CHAT scene an impression
 * event records which screen was shown.
 */
package com.dorbevo.sigma.account.bind

import app.zalnoren.proto.EventType
import com.dorbevo.sigma.account.bind.PhoneBindViewModel.BindUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.log.AppLog
import quicklogin.PhoneAvailability
import quicklogin.QuickLoginManager
import app.account3.ChatType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/**
 * Start flow for PhoneBindViewModel.
 */
class StartBindFlow(
    private val model: PhoneBindViewModel,
    private val scene: ChatType,
) {

    suspend fun run() {
        val awaitResult = getQuickBindAvailability()

        model.loading.value = false

        // A timeout yields null, which is treated like Unavailable and leads to ReadyState.
        val canQuickBind = awaitResult is PhoneAvailability.Available
        model.uiState.value = if (awaitResult is PhoneAvailability.Available) {
            BindUiState.OneKey(awaitResult.maskedPhone, awaitResult.ispType)
        } else {
            AppLog.logInfo("PhoneBindViewModel", "quick bind unavailable, fallback to manual input: $awaitResult")
            BindUiState.ReadyState
        }

        // Derived from the same check as uiState, so the tracked state matches the screen actually
        // shown.
        val defaultState = if (canQuickBind) "one_key" else "manual"
        // Only SIG_CHAT emits the event; other scenes show the dialog without tracking.
        when (scene) {
            ChatType.SIG_CHAT -> {
                AppLog.logInfo("PhoneBindTracker", "bind dialog show: scene=sig_chat, defaultState=$defaultState")
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 121770
                event.pageName = "account_bind_dialog"
                event.eventName = "onboarding_bind_dialog_show"
                event.eventType = EventType.IMPRESSION
                event.addParam("bind_scene", "sig_chat")
                event.addParam("bind_default_state", defaultState)
                tracker.track(event)
            }
        }
    }

    private suspend fun getQuickBindAvailability(): PhoneAvailability? {
        val awaitResult: PhoneAvailability? =
            withTimeoutOrNull(PREFETCH_TIMEOUT_MS) {
                // Suspends past any other emitted states until one of these two arrives.
                QuickLoginManager.prefetchStateFlow.first {
                    it is PhoneAvailability.Available || it is PhoneAvailability.Unavailable
                }
            }
        return awaitResult
    }

    companion object {
        private const val PREFETCH_TIMEOUT_MS = 3500L
    }
}
