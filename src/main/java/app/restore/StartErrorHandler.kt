/*
 * Handles an exception thrown by the sport-start request flow. handle() notifies the start
 * activity, shows a toast and logs the message. It then reports a failed start three ways: a
 * SolarEngine custom event, the app's TrackEvent tracker and the apm TrackerManager. Finally it
 * resets the fragment's start state and finishes the hosting activity, so any thrown failure
 * leaves the start screen.
 */
package app.restore

import app.run2.RunRequestSnapshot
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.trail.TrailFragment
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SECustomEventModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import logging.Logger
import org.json.JSONObject
import toast.ToastHelper
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

class StartErrorHandler(
    private val activity: StartRunActivity?,
    private val pageInfo: RunRequestSnapshot?,
    private val fragment: TrailFragment,
) {
    suspend fun handle(e: Throwable) {
        // activity is nullable, so the failure callback is skipped when no StartRunActivity was
        // supplied, while the toast, tracking and reset still run.
        activity?.onStartRequestFailed(pageInfo, e)
        ToastHelper.show("网络异常,开跑失败请重试")
        Logger.debug("TrailFragment", "开跑接口sportstart请求异常 reason=" + e.message)

        val properties = JSONObject()
        properties.put("click_start_run", true)
        properties.put("success_start_run", false)
        val model = SECustomEventModel("start_running", null, properties)
        SolarEngineManager.getInstance().track(model)
        Logger.trace("SolarEngineHelper", "trackStartRun: clickStartRun=true, successStartRun=false")

        val tracker = TrackerFactory.getTracker()
        val event = TrackEvent.Builder()
        event.eventId = 86958
        event.pageName = "running_container_page"
        event.eventName = "running_start_failure"
        event.putParam("run_session_id", u_2.d)
        event.putParam("note_id", u_2.b)
        event.putParam("error_msg", e.message)
        event.eventType = EventType.IMPRESSION
        tracker.track(event)

        // u_2.b is what the success path in StartResultCollector sets to the note id, so note_id
        // here carries whatever value was last stored there.
        val noteId = u_2.b
        val message = e.message
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "running_start_failure"
        detail.setSampleRate(1.0)
        detail.putString("page_name", "running_container_page")
        detail.putString("note_id", noteId)
        // e.message may be null; the apm detail gets an empty string here, while the TrackEvent
        // above receives the raw value.
        detail.putString("error_msg", message ?: "")
        detail.putString("run_session_id", u_2.d)
        TrackerManager.tracker.trackEvent(detail)

        // The reset comes before finish(); fragment.activity may be null, in which case nothing is
        // finished.
        TrailFragment.resetStartState(fragment)
        fragment.activity?.finish()
    }
}
