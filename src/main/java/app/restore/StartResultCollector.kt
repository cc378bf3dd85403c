/*
 * Collects sport-start responses and either moves the fragment into a run or takes it off the
 * start screen. On success with runningType 2, it resets the start state, tracks an invalid start
 * and signals a pause. On other successes, it binds the returned trackId to any pending
 * reservation, then publishes the id to shared holders and storage. It then reports and tracks the
 * start and updates the view model and map. On a business failure, it marks the run-flow registry
 * rejected, tracks the failure, resets the start state and finishes the activity.
 */
package app.restore

import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import app.log.AppLog
import app.run2.RunRequestSnapshot
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.trail.TrailFragment
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import kotlinx.coroutines.flow.FlowCollector
import app.storage.KeyValueStore
import logging.Logger
import org.json.JSONObject
import app.response.BaseResponse
import running.report.RunStatusReporter
import app.track.model.StartSportResponse
import app.sport2.RunMode
import toast.ToastHelper
import trace.TraceIdHolder
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/**
 * Built per start request by StartSportLegacy; activity and pageInfo may be null, and routeId is
 * attached only to the success tracking event.
 */
class StartResultCollector(
    private val activity: StartRunActivity?,
    private val pageInfo: RunRequestSnapshot?,
    private val fragment: TrailFragment,
    private val routeId: String,
) : FlowCollector<BaseResponse<StartSportResponse>> {
    /**
     * Called for each response the start flow emits; result.success picks the branch, and data may
     * be null even on success, so every read of it is null-safe.
     */
    override suspend fun emit(value: BaseResponse<StartSportResponse>) {
        val result = value
        if (result.success) {
            // The activity hears about every successful response, including the runningType 2
            // case, before any branch returns.
            activity?.onStartResult(pageInfo, result.data?.runningType, result.data?.trackId)
            // A runningType of 2 ends here without binding the reservation or setting
            // fragment.noteId.
            if (result.data?.runningType == 2) {
                TrailFragment.resetStartState(fragment)
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 88069
                event.pageName = "running_container_page"
                event.eventName = "running_invaild_start"
                event.putParam("run_session_id", u_2.d)
                event.eventType = EventType.IMPRESSION
                tracker.track(event)

                val detail = TrackerEventDetail.Builder()
                detail.eventName = "running_invaild_start"
                detail.setSampleRate(1.0)
                detail.putString("page_name", "running_container_page")
                detail.putString("run_session_id", u_2.d)
                TrackerManager.tracker.trackEvent(detail)
                AppLog.logDebug("TrailFragment", "【开始跑步】开跑接口sportstart请求成功 noteId=" + result.data?.trackId.orEmpty() + " 但是跑步类型为2 需要到首页恢复跑步")
                // tryEmit does not suspend, and its Boolean result is ignored.
                fragment.startRunViewModel.pauseEventFlow.tryEmit(true)
                return
            }

            // orEmpty turns a missing trackId into an empty string, so an empty id is what gets
            // bound and published below.
            val noteId = result.data?.trackId.orEmpty()
            // Bind the returned track id to the pending reservation before the run is treated as started.
            val reservation = fragment.startRunViewModel.reservation
            // With no pending reservation the bind is skipped and the run proceeds as started.
            if (reservation != null) {
                // The key is "prepare:" plus the reservation's client session id, e.g. abc gives
                // prepare:abc; the mode passed is RunMode.RUNNING.value.
                val bound = StartRunViewModel.RecoveryStoreAdapter(fragment.startRunViewModel).bindDurable(
                    reservation,
                    "prepare:" + reservation.clientSessionId,
                    noteId,
                    RunMode.RUNNING.value,
                )
                // A failed bind aborts the start with a reset, a toast and finish(), but sends
                // none of the failure tracking events.
                if (!bound) {
                    Logger.info("TrailFragment", "NEW run failed to durably bind /sport/start trackId")
                    TrailFragment.resetStartState(fragment)
                    ToastHelper.show("开跑数据保存失败，请重试")
                    fragment.activity?.finish()
                    return
                }
            }

            // Set before the read below; the later publishing steps take the id from this field
            // rather than from the local.
            fragment.noteId = noteId
            val properties = JSONObject()
            properties.put("click_start_run", true)
            properties.put("success_start_run", true)
            val model = SECustomEventModel("start_running", null, properties)
            SolarEngineManager.getInstance().track(model)
            Logger.trace("SolarEngineHelper", "trackStartRun: clickStartRun=true, successStartRun=true")

            val appVersion = com.lorvodex.utils.core.VersionCodeProvider.getAppVersionName()
            val appCode = com.lorvodex.utils.core.VersionCodeProvider.getAppVersionCode()
            AppLog.logDebug(
                "TrailFragment",
                StringBuilder("【开始跑步】开跑接口sportstart请求成功 正常跑步 noteId=")
                    .append(noteId)
                    .append("-appversion=")
                    .append(appVersion)
                    .append(",appcode=")
                    .append(appCode)
                    .toString(),
            )

            val currentNoteId = fragment.noteId
            Logger.debug("SportTrackingManager", "setCurrentTraceId: " + currentNoteId)
            // The same id goes to u_2.b, the trace id holder and the "_global_info_cache" store;
            // u_2.b is also what the failure paths read as note_id.
            u_2.b = currentNoteId
            TraceIdHolder.traceId = currentNoteId
            KeyValueStore.create("_global_info_cache").putString2("user_note_id", currentNoteId)
            RunStatusReporter.reportRunStatus(2, noteId)

            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 84549
            event.pageName = "tab_page_main"
            event.eventName = "appframe_run"
            event.putParam("run_session_id", u_2.d)
            event.putParam("note_id", noteId)
            event.putParam("route_id", routeId)
            event.eventType = EventType.CLICK
            tracker.track(event)

            val detail = TrackerEventDetail.Builder()
            detail.eventName = "appframe_run"
            detail.setSampleRate(1.0)
            detail.putString("page_name", "tab_page_main")
            detail.putString("note_id", noteId)
            detail.putString("run_session_id", u_2.d)
            TrackerManager.tracker.trackEvent(detail)

            // These last steps run only after the bind succeeded or was skipped. The view model's
            // current note id is updated, and running info is synced with noteId passed as both
            // arguments. true is then emitted on tickFlow, and the map insets are refreshed.
            fragment.startRunViewModel.currentNoteId.value = fragment.noteId
            fragment.syncRunningInfo(noteId, noteId)
            fragment.startRunViewModel.tickFlow.tryEmit(true)
            fragment.updateMapContentInsets()
        } else {
            // The registry completes the start with the business-rejected reason codes; with a
            // null activity this step is skipped.
            if (activity != null) {
                activity.runFlowRegistry.completeStart(
                    pageInfo,
                    "business_abnormal",
                    "rejected",
                    "START_BUSINESS_REJECTED",
                    "business",
                )
            }
            val properties = JSONObject()
            properties.put("click_start_run", true)
            properties.put("success_start_run", false)
            val model = SECustomEventModel("start_running", null, properties)
            SolarEngineManager.getInstance().track(model)
            Logger.trace("SolarEngineHelper", "trackStartRun: clickStartRun=true, successStartRun=false")

            Logger.debug("TrailFragment", "开跑接口请求失败 reason=" + result.msg)
            // The server's msg is shown and logged as is; below, the apm detail substitutes an
            // empty string when it is null.
            ToastHelper.show(result.msg)

            val tracker = TrackerFactory.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 86958
            event.pageName = "running_container_page"
            event.eventName = "running_start_failure"
            event.putParam("run_session_id", u_2.d)
            event.putParam("note_id", u_2.b)
            event.putParam("error_msg", result.msg)
            event.eventType = EventType.IMPRESSION
            tracker.track(event)

            val noteId = u_2.b
            val message = result.msg
            val detail = TrackerEventDetail.Builder()
            detail.eventName = "running_start_failure"
            detail.setSampleRate(1.0)
            detail.putString("page_name", "running_container_page")
            detail.putString("note_id", noteId)
            detail.putString("error_msg", message ?: "")
            detail.putString("run_session_id", u_2.d)
            TrackerManager.tracker.trackEvent(detail)

            // As in StartErrorHandler, every business failure ends by resetting the start state
            // and finishing the host activity.
            TrailFragment.resetStartState(fragment)
            fragment.activity?.finish()
        }
    }
}
