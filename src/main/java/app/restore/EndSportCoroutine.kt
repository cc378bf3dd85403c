/*
 * Sends the end-of-run request for the trail screen and applies its result. run builds an
 * EndSportRequest from the fragment's start-run view model, calls endSport, and drives the
 * returned flow: a loading dialog is shown around the call, request failures are handled in catch,
 * and cleanup happens in onCompletion. ResultCollector handles each response. A non-zero code is
 * reported and tracked, while code 0 commits the run reservation, clears stored run state and
 * moves on to the next page. A shared isEndMarkerPosted flag, set only on code 0, decides whether
 * endSportFailed is emitted and how run's outer catch treats a later exception.
 */
package app.restore

import app.account3.AccountManager
import app.cache2.RunTypeSessionCodec
import app.chat.support.PageActionTask
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.permission2.JoinAccumulator
import app.recovery2.EndCoordinator
import app.response.BaseResponse
import app.run.RunningTrackState
import app.sport.EndSportRequest
import app.sport.ExerciseMetrics
import monthlyreport.ScreenParam2
import app.storage.KeyValueStore
import app.track.model.TrailNoteResponse
import app.format2.TextUtils2
import app.event.EmojiCheckedEvent
import app.run2.RunEndRequestSnapshot
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.trail.TrailFragment
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.*
import toast.ToastUtils
import app.tracking.TrackerFactory
import app.tracking.TrackEvent2
import run.recovery.ApplicationRunActiveRecovery

/**
 * Holds the inputs of one end-run attempt. When elapsedTimeSeconds is non-null it replaces the
 * view model's exerciseDuration, and activeReservation is passed to every reporter callback.
 */
internal class EndSportCoroutine(
    val fragment: TrailFragment,
    val elapsedTimeSeconds: Long?,
    val reporter: EndCoordinator,
    val activeReservation: RunEndRequestSnapshot?,
    val startLatitude: Double,
    val startLongitude: Double
) {

    suspend fun run() {
        // A Ref so that ResultCollector, onCompletion and the outer catch all read and write the
        // same value; it starts false and only ResultCollector sets it.
        val isEndMarkerPosted = Ref.BooleanRef()
        try {
            // True for a run under 200 m (not a long run); sent as the request's forceEnd.
            val isNormalEnd = !RunningTrackState.isLongRun(fragment.startRunViewModel.metricsState.value)
            val runningTrackState = fragment.startRunViewModel.metricsState.value
            val displayDistance = runningTrackState.displayDistance.toInt()
            // Use the raw distance when it differs from the displayed one by more than 100
            val longestStep = if (Math.abs(runningTrackState.distance.toInt() - displayDistance) > 100) {
                runningTrackState.distance.toInt()
            } else {
                displayDistance
            }
            val trailViewModel = fragment.viewModel
            val fromContext = fragment.resources.displayMetrics.let { ScreenParam2(it.widthPixels, it.heightPixels) }

            val durationMs = elapsedTimeSeconds ?: runningTrackState.exerciseDuration
            // Clamps instead of letting toInt wrap: 3_000_000_000 becomes Int.MAX_VALUE
            // (2147483647), not a negative number.
            val durationSeconds = if (durationMs > Int.MAX_VALUE) Int.MAX_VALUE else durationMs.toInt()
            val duration = durationSeconds
            val endSportRequest = EndSportRequest(
                noteId = (fragment.noteId ?: "").takeIf { it.isNotEmpty() },
                // A run under 200 m (not a long run) goes up as a forced end, as the settlement gateway sends it.
                forceEnd = isNormalEnd,
                screenParam = fromContext,
                exerciseMetrics = ExerciseMetrics(
                    caloriesConsumed = runningTrackState.calories.toInt(),
                    distance = runningTrackState.distance.toInt(),
                    displayDistance = longestStep,
                    runTime = duration,
                    fastestSpeedInfos = fragment.startRunViewModel.pendingItems
                )
            )
            val flow: kotlinx.coroutines.flow.Flow<BaseResponse<TrailNoteResponse>> = trailViewModel.sportDataRepository.trailApi.endSport(endSportRequest)
            flow
                .onStart {
                    fragment.loadingDialog.show()
                }
                .catch { e: kotlin.Throwable ->
                    reporter.onRequestFailed(activeReservation, e)
                    ToastUtils.showText("结束跑步失败，请稍后重试")
                    AppLog.logDebug("TrailFragment", "【跑步结束】endsport catch失败: " + e.message)
                }
                .onCompletion {
                    // onCompletion runs after success, after an upstream failure and after an
                    // exception from the collector. Once collection starts, the in-progress flag
                    // and loading dialog are therefore reset on every path, and endSportFailed is
                    // emitted whenever no code-0 response arrived.
                    AppLog.logDebug("TrailFragment", "【跑步结束】endSport completed for call #${fragment.endSportCount}, resetting flag")
                    fragment.endSportInProgress = false
                    fragment.loadingDialog.dismiss()
                    if (!isEndMarkerPosted.element) {
                        fragment.startRunViewModel.endSportFailed.tryEmit(Unit)
                    }
                }
                .collect(ResultCollector(reporter, activeReservation, isEndMarkerPosted, fragment, startLatitude, startLongitude))
        } catch (e: Exception) {
            // Reached by exceptions thrown while the request is being built or while the collector
            // runs. If a code-0 response already set the flag, the server end stands, so only the
            // flag is reset and no failure is reported.
            if (isEndMarkerPosted.element) {
                // The server already accepted the end; a later local step failed.
                AppLog.logError("TrailFragment", "endSport local step failed after end call #${fragment.endSportCount}: ${e.message}", e)
                fragment.endSportInProgress = false
                return
            }
            // Otherwise the failure is reported and endSportFailed is emitted. If collection had
            // already started, onCompletion may have emitted it too.
            reporter.onRequestFailed(activeReservation, e)
            AppLog.logError("TrailFragment", "endSport 正常结束运动异常失败 call #${fragment.endSportCount}: ${e.message}", e)
            fragment.endSportInProgress = false
            if (!isEndMarkerPosted.element) {
                fragment.startRunViewModel.endSportFailed.tryEmit(Unit)
            }
            // The failure is recorded through both TrackerFactory and TrackerManager, with the
            // same event name, page and fields.
            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 86959
                pageName = "running_container_page"
                eventName = "running_end_failure"
                addParam("run_session_id", u_2.d)
                addParam("note_id", u_2.b)
                addParam("error_msg", e.message)
                eventType = EventType.IMPRESSION
            })
            val traceId = u_2.b
            val message = e.message
            val detail = TrackerEventDetail.Builder()
            detail.eventName = "running_end_failure"
            detail.setSampleRate(1.0)
            detail.putString("page_name", "running_container_page")
            detail.putString("note_id", traceId)
            detail.putString("error_msg", message ?: "")
            detail.putString("run_session_id", u_2.d)
            TrackerManager.tracker.trackEvent(detail)
        }
    }

    /**
     * Flow collector used by run. It shares run's isEndMarkerPosted Ref, which lets run tell
     * whether the server accepted the end.
     */
    class ResultCollector(
        private val reporter: EndCoordinator,
        private val activeReservation: RunEndRequestSnapshot?,
        private val isEndMarkerPosted: Ref.BooleanRef,
        private val fragment: TrailFragment,
        startLatitude: Double,
        startLongitude: Double
    ) : FlowCollector<BaseResponse<TrailNoteResponse>> {
        override suspend fun emit(baseResponse: BaseResponse<TrailNoteResponse>) {
            handleResponse(baseResponse)
        }

        private suspend fun handleResponse(baseResponse: BaseResponse<TrailNoteResponse>) {
            val reporter = reporter
            val noteId = baseResponse.data?.trailNote?.noteId
            // The reporter is told of every response, with its code and note id, before the code
            // is checked.
            reporter.onEndResponse(activeReservation, baseResponse.code, noteId)
            // For a non-zero code, the server message is shown, logged and tracked on both
            // trackers. The method then returns without setting the flag, so onCompletion emits
            // endSportFailed.
            if (baseResponse.code != 0) {
                ToastUtils.showText(baseResponse.msg)
                AppLog.logDebug("TrailFragment", "【跑步结束】endsport失败 " + baseResponse.msg)
                TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                    eventId = 86959
                    pageName = "running_container_page"
                    eventName = "running_end_failure"
                    addParam("run_session_id", u_2.d)
                    addParam("note_id", u_2.b)
                    addParam("error_msg", baseResponse.msg)
                    eventType = EventType.IMPRESSION
                })
                val traceId = u_2.b
                val msg = baseResponse.msg
                val detail = TrackerEventDetail.Builder()
                detail.eventName = "running_end_failure"
                detail.setSampleRate(1.0)
                detail.putString("page_name", "running_container_page")
                detail.putString("note_id", traceId)
                detail.putString("error_msg", msg ?: "")
                detail.putString("run_session_id", u_2.d)
                TrackerManager.tracker.trackEvent(detail)
                return
            }
            // Set before any local cleanup. An exception in the steps below is then treated by
            // run's catch as a local failure after a successful end, and onCompletion skips
            // endSportFailed.
            isEndMarkerPosted.element = true
            // Commit the terminal marker of the active run reservation before clearing the local run state.
            val reservation = fragment.startRunViewModel.reservation
            if (reservation != null) {
                // The marker key is "finish:" followed by the reservation's clientSessionId. When
                // commit returns false, the reservation stays on the view model and only a warning
                // is logged.
                val committed = ApplicationRunActiveRecovery.commitTerminalRun(reservation, TextUtils2.concat("finish:",reservation.clientSessionId))
                if (!committed) {
                    AppLog.logWarn("TrailFragment", "server end succeeded but NEW terminal commit is pending")
                } else {
                    fragment.startRunViewModel.reservation = null
                }
            }
            AppLog.logDebug("RunningInfoManager", "clear")
            // Overwrites the stored running info with an empty string rather than removing the
            // key.
            KeyValueStore.create("_running_info").putString2("_running_info_data", "")

            // 跑步结束后按 (userId, traceId) 清理跑步类型缓存
            val gson = RunTypeSessionCodec.gson
            val currentUserId = AccountManager.getUserId2()
            val userId = if (currentUserId.isBlank()) null else currentUserId
            // The cache is cleaned only when both the user id and the current trace id are
            // non-blank. The session entry for that pair is removed, and the user's trace key is
            // set to an empty string.
            if (userId != null) {
                val currentTraceId = u_2.b
                val traceId2 = if (currentTraceId.isBlank()) null else currentTraceId
                if (traceId2 != null) {
                    val kv = KeyValueStore.create("run_type_session")
                    kv.remove(RunTypeSessionCodec.sessionKey(userId, traceId2))
                    kv.putString2(RunTypeSessionCodec.traceKey(userId), "")
                    AppLog.logDebug("RunTypeSessionStore", "clear traceId=" + traceId2)
                }
            }
            JoinAccumulator.helper = null

            // Built before the branch so that the direct path and the dialog's confirm button run
            // the same task.
            val pageActionTask = PageActionTask(9, fragment, baseResponse)
            val type = baseResponse.data?.warningInfo?.type
            // When the warning type is 1, the speed event is tracked and an alert is shown first.
            // Confirming runs the page action, and dismissing runs CollectionAction(fragment, 26).
            // Any other type, including a null warning, runs the page action at once.
            if (type == 1) {
                // IMPRESSION: 提示用户跑步速度不合理
                val speedEvent = TrackEvent2.EventBuilder().apply {
                    eventId = 108215
                    pageName = "running_map_page"
                    eventName = "running_speed_reasonable"
                    addParam("run_session_id", u_2.d)
                    addParam("custom_user_id", AccountManager.getUserId2())
                    addParam("note_id", fragment.noteId)
                    eventType = EventType.IMPRESSION
                }
                TrackerFactory.getTracker().track(speedEvent)
                val speedDetail = TrackerEventDetail.Builder()
                speedDetail.eventName = "running_speed_reasonable"
                speedDetail.setSampleRate(1.0)
                speedDetail.putString("page_name", "running_map_page")
                speedDetail.putString("custom_user_id", AccountManager.getUserId2())
                speedDetail.putString("note_id", fragment.noteId)
                speedDetail.putString("run_session_id", u_2.d)
                TrackerManager.tracker.trackEvent(speedDetail)

                CommonAlertDialogFragment().apply {
                    title = fragment.getString(R.string.run_paceExceedsRecord)
                    confirmText = fragment.getString(R.string.common_gotIt)
                    confirmAction = { pageActionTask.invoke() }
                    showConfirmButton = true
                    dismissAction = { CollectionAction(fragment, 26).invoke() }
                }.apply {
                    val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                    // The short-distance alert impression is tracked just before the dialog is
                    // shown.
                    TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                        eventId = 84651
                        pageName = "running_container_page"
                        eventName = "running_end_short_distance_alert"
                        eventType = EventType.IMPRESSION
                    })
                    show(supportFragmentManager, "CommonAlertDialog")
                }
            }else{
                pageActionTask.invoke()
            }
            // This post has its own try, so a failure here is only logged and never reaches run's
            // catch.
            try {
                LittleBus.getEventBus<Boolean>("event_run_end_refresh_country_fence").post(true)
            } catch (e: Exception) {
                AppLog.logError("TrailFragment", "post EVENT_RUN_END_REFRESH_COUNTRY_FENCE 失败: " + e.message)
            }
        }

        /**
         * Posts an EmojiCheckedEvent on the memory-stamp emoji bus. The first argument is always
         * "跑步", followed by the given emojiText and unicode.
         */
        class StampEventPoster(private val emojiText: String, private val unicode: String) {
            suspend fun invoke() {
                LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked").post(EmojiCheckedEvent("跑步", emojiText, unicode))
            }
        }
    }
}
