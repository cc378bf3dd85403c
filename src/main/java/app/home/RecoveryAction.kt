/*
 * Implements one callable with two behaviours chosen by type, and each branch casts the untyped
 * constructor slots. Type 0 handles a popup permission result. On denial or a closing activity it
 * discards the recovery. Otherwise it stores the session id as the current trace id, sends an
 * impression event and shows a dialog whose button runs RecoveryDialogClickListener and then
 * RecoveryDialogAction type 0. Any other type maps an adoption result and lifecycle event to a
 * capture action, applies it to a handler's host and returns a Boolean.
 */
package app.home

import trace.TraceIdHolder
import app.log.AppLog
import app.dispatch4.PopupPermission
import app.recovery2.RecoveryManager
import app.resources.LanguageManager
import app.run2.RunRecoveryContext
import sport.dto.TorveVioDto
import app.storage.KeyValueStore
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.dorbevo.sigma.R
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.run.notification.AdoptionResult
import com.dorbevo.sigma.run.notification.CaptureAction
import com.dorbevo.sigma.run.notification.HeartbeatOutcome
import com.dorbevo.sigma.run.notification.LifecycleEvent
import com.dorbevo.sigma.run.notification.NotificationCommandHandler
import com.dorbevo.sigma.run.notification.NotificationConfig
import com.dorbevo.sigma.run.notification.OutcomeMapper
import com.dorbevo.sigma.run.notification.RunFailureReason
import com.dorbevo.sigma.run.notification.RunFailures
import com.dorbevo.sigma.run.notification.RunServiceCommand
import com.lorvodex.android.apm_core.TrackerEventDetail
import kotlin.jvm.internal.Ref

/**
 * The arg slots mean different things per type; the casts in invoke throw ClassCastException if
 * the objects do not match the chosen type.
 */
class RecoveryAction(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val arg5: Any?,
    private val type: Int
) : kotlin.Function1<Any?, Any?> {
    /**
     * Returns Unit for type 0 and a Boolean for any other type, so callers must know which type
     * they built.
     */
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val info = arg1 as RunRecoveryContext?
@Suppress("NAME_SHADOWING") val activity = arg2 as HomeActivity
@Suppress("NAME_SHADOWING") val details = arg3 as TorveVioDto
@Suppress("NAME_SHADOWING") val sportMetrics = arg4 as List<*>
@Suppress("NAME_SHADOWING") val emotionHeartRateDurations = arg5 as SportMetricsArgs
// A null result is not DENIED, so it falls through to the activity check.
@Suppress("NAME_SHADOWING") val result = p1 as PopupPermission?
                if (result == PopupPermission.DENIED) {
                    // 权限被拒绝：静默丢弃补录机会
                    RecoveryManager.instance.discard(info?.recoveryOperationId)
                } else if (!activity.isFinishing && !activity.isDestroyed) {
                    // 写入本次弹窗的 traceId
                    val noteId = details.sessionId
                    AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: " + noteId)
                    // The same session id goes to u_2.b, TraceIdHolder and the
                    // "_global_info_cache" store, and RecoveryDialogClickListener later reads
                    // u_2.b back as its note_id.
                    com.bellanor.google.protobuf.u_2.b = noteId
                    TraceIdHolder.traceId = noteId
                    KeyValueStore.create("_global_info_cache").putString("user_note_id", noteId)
                    // ctx keys both the pending dialog record and the abandon call, and is null
                    // when no recovery context came in.
                    val ctx = info?.recoveryOperationId
                    // Built now, but it runs only after the click listener has cleared the pending
                    // record and dismissed the dialog.
                    val onConfirm = RecoveryDialogAction(activity, details, sportMetrics, emotionHeartRateDurations, info, 0)
                    AppLog.logDebug(
                        "run_core",
                        "\u3010\u7b14\u8bb0\u6062\u590d\u3011\u5f39\u7a97appframe_run_note_recover "
                    )
                    // 补录弹窗展示埋点
                    val tracker = TrackerFactory.getTracker()
                    // The impression goes to two trackers under the same event name, each tagged
                    // with u_2.d as run_session_id.
                    val event = TrackEvent2.Builder()
                    event.eventId = 84624
                    event.pageName = "tab_page_map"
                    event.eventName = "appframe_run_note_recover"
                    event.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
                    event.eventType = EventType.IMPRESSION
                    tracker.track(event)
                    val eventDetail = TrackerEventDetail.Builder()
                    eventDetail.eventName = "appframe_run_note_recover"
                    eventDetail.setSampleRate(1.0)
                    eventDetail.putString("page_name", "tab_page_map")
                    eventDetail.putString("run_session_id", com.bellanor.google.protobuf.u_2.d)
                    com.lorvodex.android.apm_core.TrackerManager.track(eventDetail)
                    val builder = SimpleDialog.Builder(activity)
                    builder.message = LanguageManager.getLocalizedString(R.string.run_noteNotSavedReedit)
                    builder.setPositiveButton(
                        LanguageManager.getLocalizedString(R.string.common_gotIt),
                        RecoveryDialogClickListener(activity, ctx, onConfirm)
                    )
                    // The dialog is not cancelable; its positive button's listener is where the
                    // pending record is cleared and onConfirm runs.
                    builder.cancelable = false
                    val dialog = builder.build()
                    // 记录待处理的恢复弹窗，点击确认时清除
                    if (ctx != null) {
                        // Registered before show, so a failed show can be undone through
                        // abandonRecovery with the same ctx.
                        activity.pendingUpgradeDialog = HomeActivity.PendingPublishRestoreDialog(ctx, dialog)
                    }
                    try {
                        dialog.show()
                    } catch (e: Throwable) {
                        // 展示失败时放弃本次恢复
                        if (ctx != null) {
                            activity.abandonRecovery(ctx)
                        }
                        // After abandoning, the original throwable is rethrown, so the caller of
                        // invoke still sees the failure.
                        throw e
                    }
                } else {
                    // A finishing or destroyed activity cannot host the dialog, so the recovery is
                    // discarded as on denial.
                    RecoveryManager.instance.discard(info?.recoveryOperationId)
                }
                Unit
            }
            else -> {
                // Here arg1 is the lifecycle event, arg2 the raw adoption result, arg3 the handler
                // whose host is driven, arg4 a shared activation-state ref, arg5 the config, and
                // p1 the Int passed to setForegroundType.
                val interaction = arg1 as LifecycleEvent
@Suppress("NAME_SHADOWING") val submission = arg2 as AdoptionResult
@Suppress("NAME_SHADOWING") val replyText = arg3 as NotificationCommandHandler
@Suppress("NAME_SHADOWING") val label = arg4 as Ref.ObjectRef<NotificationCommandHandler.ActivationState>
@Suppress("NAME_SHADOWING") val heartRateConfig = arg5 as NotificationConfig
@Suppress("NAME_SHADOWING") val minutes = p1 as Int
                // All comparisons below test the mapped outcome, not submission itself.
                val outcome = OutcomeMapper.mapOutcome(submission)
                val captureAction = when (interaction) {
                    // For a Rejected outcome, only BLOCKED with durableNoCapture stops. For
                    // example, BLOCKED without durableNoCapture falls to the non-retryable check
                    // and then to acknowledge or redelivery.
                    LifecycleEvent.SETUP, LifecycleEvent.ACTIVATE, LifecycleEvent.ACTIVATE_EXISTING -> when {
                        outcome == AdoptionResult.Accepted -> CaptureAction.ACTIVATE_CAPTURE
                        outcome == AdoptionResult.Skipped -> CaptureAction.PAUSE_CAPTURE_KEEP_HOST
                        outcome == AdoptionResult.Failed -> CaptureAction.RELEASE_AND_STOP
                        outcome is AdoptionResult.Rejected -> if (outcome.reason == RunFailureReason.BLOCKED && outcome.durableNoCapture) {
                            CaptureAction.RELEASE_AND_STOP
                        } else if (RunFailures.isNonRetryable(outcome)) {
                            CaptureAction.ACKNOWLEDGE_REJECTION
                        } else {
                            CaptureAction.KEEP_REDELIVERY
                        }
                        else -> CaptureAction.KEEP_REDELIVERY
                    }
                    // Reconcile is stricter: any outcome except Accepted or Skipped, including
                    // every Rejected, releases and stops.
                    LifecycleEvent.RECONCILE -> when (outcome) {
                        AdoptionResult.Accepted -> CaptureAction.ACTIVATE_CAPTURE
                        AdoptionResult.Skipped -> CaptureAction.PAUSE_CAPTURE_KEEP_HOST
                        else -> CaptureAction.RELEASE_AND_STOP
                    }
                    // Heartbeats never activate or pause capture; only Failed stops.
                    LifecycleEvent.HEARTBEAT -> if (outcome == AdoptionResult.Failed) {
                        CaptureAction.RELEASE_AND_STOP
                    } else if (RunFailures.isNonRetryable(outcome)) {
                        CaptureAction.ACKNOWLEDGE_REJECTION
                    } else {
                        CaptureAction.KEEP_REDELIVERY
                    }
                    // The run commands (START to RECOVER) carry no capture adoption.
                    else -> CaptureAction.KEEP_REDELIVERY
                }
                // Every branch that returns true has just called setForegroundType(minutes); false
                // means a command was applied or nothing changed.
                when (captureAction) {
                    CaptureAction.ACTIVATE_CAPTURE -> {
                        // A RUNNING command is applied only while the host is foreground active;
                        // otherwise the shared ref becomes ACTIVATION_FAILED, which the caller can
                        // read after invoke returns.
                        if (replyText.host.isForegroundActive()) {
                            replyText.applyCommand(
                                RunServiceCommand(interaction, heartRateConfig.commandId, heartRateConfig.clientSessionId.orEmpty(), heartRateConfig.accountIdentity),
                                heartRateConfig,
                                HeartbeatOutcome.RUNNING
                            )
                            false
                        } else {
                            replyText.host.updateNotificationText("capture_activation_failed")
                            replyText.host.setForegroundType(minutes)
                            label.element = NotificationCommandHandler.ActivationState.ACTIVATION_FAILED
                            true
                        }
                    }
                    CaptureAction.PAUSE_CAPTURE_KEEP_HOST -> {
                        // KEEPALIVE is applied only if the host is already paused; otherwise the
                        // wake lock is released before the foreground type is set.
                        if (replyText.host.isPaused()) {
                            replyText.applyCommand(
                                RunServiceCommand(interaction, heartRateConfig.commandId, heartRateConfig.clientSessionId.orEmpty(), heartRateConfig.accountIdentity),
                                heartRateConfig,
                                HeartbeatOutcome.KEEPALIVE
                            )
                            false
                        } else {
                            replyText.host.updateNotificationText("paused_without_foreground")
                            replyText.host.setWakeLockHeld(false)
                            replyText.host.setForegroundType(minutes)
                            true
                        }
                    }
                    CaptureAction.RELEASE_AND_STOP -> {
                        replyText.host.updateNotificationText("command_not_running")
                        // The outcome is mapped again and the wake lock stays held only for
                        // Failed. A SETUP with Failed keeps it; a RECONCILE with Rejected releases
                        // it.
                        val failed = OutcomeMapper.mapOutcome(submission) == AdoptionResult.Failed
                        replyText.host.setWakeLockHeld(failed)
                        replyText.host.setForegroundType(minutes)
                        true
                    }
                    CaptureAction.ACKNOWLEDGE_REJECTION -> {
                        // ACK_AND_STOP is sent only when the host can promote to foreground;
                        // otherwise only the foreground type is set.
                        if (replyText.host.canPromoteForeground()) {
                            replyText.applyCommand(
                                RunServiceCommand(interaction, heartRateConfig.commandId, heartRateConfig.clientSessionId.orEmpty(), heartRateConfig.accountIdentity),
                                heartRateConfig,
                                HeartbeatOutcome.ACK_AND_STOP
                            )
                            false
                        } else {
                            replyText.host.setForegroundType(minutes)
                            true
                        }
                    }
                    // Keeping redelivery leaves the host untouched.
                    CaptureAction.KEEP_REDELIVERY -> false
                }
            }
        }
    }
}
