/*
 * Shows the trail of an earlier run on a map and leads the user through settling that run.
 * onViewCreated builds the SigmaMapView and collects the view model's sportData. Each non-null
 * value redraws the polylines section by section, places a start marker and opens a
 * RunSettleDialogFragment whose mode depends on whether the run is settled and how far it went.
 * The stop result from loadSportData is what handleStopResult and updateTrailAfterSettle consume,
 * and onSettled then closes the page. A bus event also triggers a map snapshot, whose file comes
 * back through mapEventListener and is passed on with trailId.
 */
package com.dorbevo.sigma.run.fragment

import app.zalnoren.proto.EventType
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import com.ixrara.slytherin.core.utils.LittleBus
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentTrailBinding
import com.dorbevo.sigma.run.dialog.RunSettleDialogFragment
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import com.lorvodex.redmap.SigmaMapView
import settings.SystemSettings
import app.scope.ApplicationScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import app.utils.MainThread
import map.location.SnapShotInsets
import map.model.XYUISettings
import map.location.ZIndex
import app.map.event.MapEvent
import app.events.OnEventListener
import map.model.XYLatLng
import map.model.XYMarkerOptions
import app.publish.RunNotePublishLauncher
import app.download5.LocationPermissionHelper
import com.bellanor.google.protobuf.u_2
import dialog.SettleChoice
import app.sport.ExerciseMetrics
import monthlyreport.ScreenParam2
import app.storage.KeyValueStore
import app.tracking.TrackEvent
import app.tracking.TrackerProvider
import trackpoints.groupBySection
import java.io.File
import java.util.HashMap
import java.util.UUID
import app.recovery2.EndCoordinator
import app.run2.RunEndRequestSnapshot
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.trail.model.SportInitData
import run.recovery.ApplicationRunActiveRecovery
import java.util.regex.Pattern

class HistoryTrailFragment : BaseFragment() {

    /**
     * Built in onViewCreated and released in onDestroyView, so it must not be touched before the
     * view exists.
     */
    lateinit var mapView: SigmaMapView

    private val viewBinding: FragmentTrailBinding by viewBinding(FragmentTrailBinding::bind)

    /**
     * activityViewModels gives the activity-scoped instance, so sportData, currentSession and
     * currentTraceId are shared with other fragments of the same activity.
     */
    val viewModel: HistoryTrailViewModel by activityViewModels()

    /**
     * Empty by default; openNotePublish and the snapshot notification both read it, and nothing in
     * this class assigns it.
     */
    var trailId: String = ""

    /** The run end opened for this trail while its settle dialog shows; handed back when the user keeps running. */
    @JvmField var pendingEndRequest: app.run2.RunEndAttemptContext? = null

    /** Shows [data] as this page's trail again: the sportData collector redraws it. */
    fun showTrailResult(data: SportInitData) {
        viewModel._sportData.value = data
    }

    override fun getPageId(): String {
        return "TrailFragment"
    }

    override fun getPageName(): String {
        return "TrailFragment"
    }

    override fun getPageIndex(): Int {
        return 0
    }

    /**
     * Every close path ends here: publish success, the confirm dialogs, onSettled and
     * clearRecoveryButton.
     */
    fun removeSelf() {
        try {
            // Skips the removal when the fragment is not attached, is already leaving, or its
            // state is saved, because a transaction then would throw or be lost.
            if (isAdded && !isDetached && !isRemoving && !isStateSaved) {
                val fm = parentFragmentManager
                if (!fm.isDestroyed && !fm.isStateSaved) {
                    // commitNowAllowingStateLoss removes the fragment synchronously, so it is gone
                    // by the time the caller continues.
                    fm.beginTransaction()
                        .remove(this)
                        .commitNowAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged and not rethrown, so a failed removal leaves the page open.
            logging.Logger.e("HistoryTrailFragment", "removeSelfFragment error: " + e.message)
        }
    }

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the map is released along with the view; the next onViewCreated
        // builds a new map.
        mapView.onDestroyMap()
    }

    /**
     * Inflated with rootLayout only as layout parent (attachToRoot false), so it is not part of
     * the shown hierarchy; markerLabel is its circleTextView.
     */
    lateinit var markerView: View
    lateinit var markerLabel: TextView
    override fun onResume() {
        super.onResume()
        context?.let {
            // Rechecked on every resume, so coming back from the system settings updates the tip.
            // It counts as missing when either the app permission or the system location switch is
            // off.
            val missing = !(LocationPermissionHelper.hasLocationPermission(it) && SystemSettings.isLocationEnabled(it))
            viewBinding.locationButton.visibility = if (missing) View.VISIBLE else View.GONE
            viewBinding.locationButton.setMessageVisible(missing)
        }
    }

    /** Hides the location tip that guides the user to the location permission. */
    fun dismissPermissionGuide() {
        viewBinding.locationButton.visibility = View.GONE
    }

    /** Shows the location tip with its message once the permission was denied. */
    fun showPermissionDeniedTip() {
        viewBinding.locationButton.visibility = View.VISIBLE
        viewBinding.locationButton.setMessageVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with this fragment as owner; once a note is published, the trail page closes
        // itself.
        LittleBus.getEventBus<Any?>("event_publish_note_success")
            .register(this) {
                removeSelf()
            }

        // On the very first view creation the stored flag reads true and is then written false, so
        // only that map asks for location permission by itself.
        val isFirst = KeyValueStore.create("_global_cache").getBoolean("_is_first_launch", true)
        if (isFirst) {
            KeyValueStore.create("_global_cache").putBoolean("_is_first_launch", false)
        }
        mapView = SigmaMapView(
            requireContext(),
            autoRequestPermission = isFirst
        ).apply {
            addMapEventListener(mapEventListener)
        }

        // 添加地图到容器
        viewBinding.flMapContainer.addView(
            mapView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // 初始化文字视图
        markerView = LayoutInflater.from(context)
            .inflate(R.layout.circle_text_layout, viewBinding.rootLayout, false)
        markerLabel = markerView.findViewById(R.id.circleTextView)
        // Hidden until onResume decides from the current permission state.
        viewBinding.locationButton.visibility = View.GONE
        mapView.getXYMapView().setMyLocationEnabled(false)
        // Zoom is limited to levels 5 through 20 and starts at 17, until a trail moves the camera
        // to its own zoom level.
        mapView.getXYMapView().setMiniZoomLevel(5f)
        mapView.getXYMapView().setMaxZoomLevel(20f)
        mapView.getXYMapView().setZoomLevel(17f)
        lifecycleScope.launch {
            // collectLatest drops a block still running for an older value. The guard keeps
            // requireActivity and the dialogs from running on a fragment that is gone.
            viewModel.sportData.collectLatest { data ->
                if (data != null && isAdded && activity != null && !isDetached && !isRemoving) {
                    val trackPoints = data.trackPoints
                    val centerLat = data.centerLat
                    val centerLng = data.centerLng
                    val zoomLevel = data.zoomLevel
                    val startLat = data.startLat
                    val startLng = data.startLng

                    Logger.d("HistoryTrailFragment", "zoomLevel = ${zoomLevel}")
                    // Cleared first so a redraw from showTrailResult or reloadTrails does not
                    // stack old polylines under the new ones.
                    mapView.mapPolylineManager.clearPolylines()
                    // Points are grouped by section and each section is drawn as its own polyline.
                    for ((sectionId, points) in trackPoints.groupBySection()) {
                        Logger.d("HistoryTrailFragment", "sectionId = ${sectionId}")
                        mapView.mapPolylineManager.drawSection(sectionId, points)
                        // The same stored center and zoom are applied on each pass, so the camera
                        // ends on the trail's saved view.
                        mapView.getXYMapView().moveCamera(XYLatLng(centerLat, centerLng), zoomLevel)
                    }
                    val mapZoomHistory = mapView.getXYMapView()
                    mapZoomHistory.setUISettings(XYUISettings(false, false, 83))

                    // The marker goes to the stored start point, not to the first track point.
                    mockStartMarker(startLat, startLng)
                    // Choice of case: settled with distance 150 takes the short-distance branch,
                    // settled with 200 or more the long-gap branch, and unsettled asks the user.
                    if (data.isSettled) {
                        // 距离不够自动结算
                        if (data.distance < 200) {
                            val tracker = TrackerProvider.get()
                            val builder = TrackEvent.Builder()
                            builder.eventId = 84652
                            builder.pageName = "running_container_page"
                            builder.eventName = "running_end_short_distance_confirm"
                            builder.putString("note_id", u_2.b)
                            // toInt truncates, so a distance of 199.9 is sent as 199.
                            builder.putInt("distance", data.distance.toInt())
                            builder.putInt("type_of_run", 3)
                            builder.eventType = EventType.CLICK
                            tracker.submit(builder)

                            // The dialog only confirms; closing the page is all its button does.
                            RunSettleDialogFragment(
                                    titleText = "上次跑步距离过短，已为你自动结束",
                                    mode = SettleChoice.CONFIRM,
                                    onConfirm = {
                                        removeSelf()
                                    }
                            ).show(requireActivity().supportFragmentManager, "RunSettleDialogFragment")

                            // The run is force-ended on the app-wide scope, so the request outlives
                            // this fragment. Its result is ignored, and it is skipped when there is
                            // no note id.
                            val noteId = data.noteId
                            // Without a note id the dialog still shows, but no end request is
                            // sent.
                            if (noteId != null) {
                                // The screen size in pixels goes with the end request.
                                val metrics = resources.displayMetrics
                                viewModel.endSport(
                                    true,
                                    ScreenParam2(metrics.widthPixels, metrics.heightPixels),
                                    ExerciseMetrics(
                                        distance = data.distance.toInt(),
                                        runTime = data.duration,
                                        caloriesConsumed = data.calories
                                    ),
                                    noteId
                                )
                                    .onEach { }
                                    .launchIn(ApplicationScope.instance)
                            }

                        } else {
                            // Marks the session ended before the dialog opens, with no scope
                            // passed, unlike updateTrailAfterSettle.
                            viewModel.sportEnded(data.noteId, data.noteTitle, null)
                            RunSettleDialogFragment(
                                    titleText = "距离上次运动时间过长，已为你自动结算",
                                    mode = SettleChoice.CONFIRM,
                                    onConfirm = {
                                        removeSelf()
                                    }
                            ).show(requireActivity().supportFragmentManager, "RunSettleDialogFragment")
                        }

                    } else {
                        // A run that is not yet settled asks the user: settle it, or continue it
                        // on the run page.
                        RunSettleDialogFragment(
                                mode = SettleChoice.SETTLE,
                                onSettle = {
                                    com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback(5, this@HistoryTrailFragment, data)()
                                },
                                onContinue = ContinueRunAction(this@HistoryTrailFragment, data, 0)
                        ).show(requireActivity().supportFragmentManager, "RunSettleDialogFragment")
                    }
                }
            }
        }

        // Registered with this fragment as owner, like the publish event above.
        LittleBus.getEventBus<Any?>("event_memory_stamp_emoji_checked").register(this) {
            lifecycleScope.launch {
                // The snapshot is taken 50 ms after the event, not in the same frame. Its file
                // arrives later as a MapEvent.TakeSnapshot.
                delay(50)
                mapView.mapCommonManager.takeSnapShot(SnapShotInsets(0, 0), 0, "")
            }
        }
    }

    // Places the start marker of the trail at the given position
    private fun mockStartMarker(latitude: Double, longitude: Double) {
        Logger.i(
            "HistoryTrailFragment",
            "mockStartMarker() called with: latitude = $latitude, longitude = $longitude"
        )
        // requireContext throws once the fragment is detached, so the marker is skipped then.
        if (!isAdded || isDetached || isRemoving || activity == null) return
        val density = requireContext().resources.displayMetrics.density
        // decodeResource gives null when the drawable cannot be decoded; no marker is added in
        // that case.
        val bitmap: Bitmap? = BitmapFactory.decodeResource(requireContext().resources, R.drawable.start_run)
        if (bitmap != null) {
            val xyMapView = mapView.getXYMapView()
            val markerOptions = XYMarkerOptions()
            markerOptions.position = XYLatLng(latitude, longitude)
            markerOptions.iconBitmap = bitmap
            // Both anchors at 0.5 center the icon on the start point.
            markerOptions.anchorU = 0.5f
            markerOptions.anchorV = 0.5f
            markerOptions.setZIndex(ZIndex.ZIndexNormal)
            // A null result from addMarker is only logged; the trail stays drawn without a start
            // marker.
            if (xyMapView.addMarker(markerOptions) == null) {
                Logger.d("Marker", "Failed to scale bitmap")
            }
        } else {
            Logger.d("Marker", "Failed to scale bitmap")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // viewBinding later binds to this returned view through FragmentTrailBinding::bind.
        return inflater.inflate(R.layout.fragment_trail, container, false)
    }

    /** What stopping this trail's durable recovery run before the server end gave. */
    sealed class StopResult {
        /** The recovery run was stopped; it is finished under [commandId] once the end is settled. */
        class Stopped(val recoveryRun: AcquisitionSpec, val commandId: String) : StopResult()

        /** No durable recovery run belongs to this trail: nothing was stopped. */
        object Legacy : StopResult()

        /** The recovery run would not stop. */
        object Failed : StopResult()
    }

    /**
     * Stops the durable recovery run of [data]'s note before the server end. A run of another
     * note, or none, gives [StopResult.Legacy].
     */
    internal suspend fun loadSportData(data: SportInitData): StopResult {
        // The shared session is used only if currentTraceId equals the note id; with ids "a" and
        // "b" the result is Legacy. Two null ids count as equal.
        val recoveryRun = viewModel.currentSession?.takeIf { viewModel.currentTraceId == data.noteId }
            ?: return StopResult.Legacy
        // Falls back to the session's clientSessionId when the note has no id, e.g. note "n1"
        // gives "finish-recovery:n1"; handleStopResult commits under this id.
        val commandId = "finish-recovery:" + (data.noteId ?: recoveryRun.clientSessionId)
        // Each call sends a Stop with a fresh random id, so calling again submits a new command
        // instead of repeating the old one.
        val outcome = ApplicationRunActiveRecovery.registry()
            .submitExpected(recoveryRun, RecoveryCommand.Stop(UUID.randomUUID().toString())).result
        // A Duplicate outcome also counts as stopped; every other outcome gives Failed.
        return when (outcome) {
            is CommitOutcome.Applied, is CommitOutcome.Duplicate -> StopResult.Stopped(recoveryRun, commandId)
            else -> StopResult.Failed
        }
    }

    /**
     * Opens the end of the recovered run with the end coordinator and starts its request in
     * [shortFormType] mode; null when the run has no recovery binding or the end can't start.
     */
    internal fun buildRunEndRequest(sportData: SportInitData, shortFormType: String): RunEndRequestSnapshot? {
        val recorder = EndCoordinator.instance
        // Duration is multiplied by 1000 before it is passed as milliseconds, e.g. 90 becomes
        // 90000.
        val durationMs = sportData.duration * 1000L
        // The attempt is opened under the shared session's clientSessionId, then proceeded and
        // started in that order with the same distance and duration.
        val attempt = recorder.beginRecoveryEnd(viewModel.currentSession?.clientSessionId, durationMs, sportData.distance)
        recorder.proceedEnd(attempt, shortFormType, "recovery_dialog", durationMs, sportData.distance)
        // Each start gets a fresh random request id; the snapshot it returns is the request that
        // updateTrailAfterSettle reads.
        return recorder.onRequestStarted(attempt, shortFormType, UUID.randomUUID().toString())
    }

    /** Finishes a stopped recovery run locally; a legacy or failed result has nothing to finish. */
    internal suspend fun handleStopResult(result: StopResult) {
        if (result !is StopResult.Stopped) return
        // A false commit is only logged; the run is not retried here.
        if (!ApplicationRunActiveRecovery.commitTerminalRun(result.recoveryRun, result.commandId)) {
            Logger.e("HistoryTrailFragment", "finish recovery run failed: ${result.recoveryRun}")
        }
    }

    /** After a successful server end: finishes the stopped run and marks its note's session ended. */
    internal suspend fun updateTrailAfterSettle(request: RunEndRequestSnapshot?, result: StopResult) {
        // Finishes the stopped run first; Legacy and Failed results skip that step and still mark
        // the session ended.
        handleStopResult(result)
        val data = viewModel.sportData.value
        // The request's note id wins; without a request, the id of the current sportData is used.
        viewModel.sportEnded(request?.context?.noteId ?: data?.noteId, data?.noteTitle, ApplicationScope.instance)
    }

    /** The run is settled: the trail page closes. */
    internal fun onSettled() {
        removeSelf()
    }

    /** Loads this recovery's unsettled run again; the sportData collector redraws the trail. */
    fun reloadTrails() {
        // Runs on lifecycleScope, so the fetch is cancelled with the fragment; its result reaches
        // the page only through the sportData collector.
        lifecycleScope.launch { viewModel.fetchUnsettledSportData(recoveryOperationId()) }
    }

    /** The run was continued on the start page: this recovery trail and its continue button go. */
    fun clearRecoveryButton() = removeSelf()

    /** The recovery operation this trail was opened for, as passed to [newInstance]; null when none. */
    fun recoveryOperationId(): String? = arguments?.getString(ARG_RECOVERY_OPERATION_ID)

    companion object {

        private const val ARG_RECOVERY_OPERATION_ID = "recovery_operation_id"

        /**
         * Creates the fragment with the recovery operation id in its arguments, so it survives a
         * re-creation; a null id is left out. Callers also pass the claim's generation and id,
         * which nothing here reads, so they are not stored.
         */
        fun newInstance(generation: Long?, operationId: String?, claimId: String?): HistoryTrailFragment {
            val args = Bundle()
            // For example, newInstance(1, "op7", "c") stores only "op7", and recoveryOperationId
            // later returns it.
            if (operationId != null) args.putString(ARG_RECOVERY_OPERATION_ID, operationId)
            return HistoryTrailFragment().apply { arguments = args }
        }

        fun openNotePublish(
            fragment: HistoryTrailFragment,
            previewRunId: String,
            address: String?,
            duration: Int,
            runDuration: Int,
            stridesCount: Int,
            heartRate: Int,
            clickCountParams: Int,
            maxPixelParams: Int,
            trainingValueParams: Int,
        ) {
            // Records the result impression before the publish page opens.
            Logger.i("HistoryTrailFragment", "【笔记发布】跳转到笔记发布页面")
            val tracker = TrackerProvider.get()
            val params = HashMap<String, Any?>()
            params["note_id"] = u_2.b
            val actionType = EventType.IMPRESSION
            // Building and tracking the event happens while holding the tracker's lock, so it
            // cannot interleave with other code that locks the same tracker.
            synchronized(tracker) {
                val event = TrackEvent()
                event.platform = TrackEvent.Platform.NATIVE
                event.eventId = 84654
                event.pageName = "running_container_page"
                event.eventName = "running_end_result"
                event.eventType = actionType
                event.params = params
                tracker.track(event)
            }
            // The address argument carries the stamp code here; null or empty falls back to the
            // default code.
            val stampEmoji = address?.takeIf { it.isNotEmpty() } ?: "U+1F3C3"
            val stampEmoji1 = if (stampEmoji.isNotEmpty()) {
                try {
                    // Accepts "U+" with 4 to 6 hex digits. "U+1F600" gives 0x1F600, a valid code
                    // point, turned into a string by toChars. "U+110000" matches the pattern but
                    // fails isValidCodePoint and gives null.
                    if (Pattern.compile("^U\\+[0-9A-Fa-f]{4,6}$").matcher(stampEmoji).matches()) {
                        val codePointStr = stampEmoji.substring(2)
                        val codePoint = codePointStr.toInt(16)
                        if (Character.isValidCodePoint(codePoint)) {
                            val chars = Character.toChars(codePoint)
                            String(chars)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            // Any null from the parsing above, including a thrown parse error, falls back to the
            // literal character.
            val stampEmoji2 = stampEmoji1 ?: "🏃"
            // Only the log line is delayed by 500 ms; the publish page opens right away.
            MainThread.MAIN_HANDLER.postDelayed({
                Logger.i("HistoryTrailFragment", "【笔记发布】$stampEmoji, $stampEmoji2")
            }, 500L)
            // Passes both the raw code and the converted character, the fragment's trailId and the
            // run metrics packed into SportMetricsArgs.
            RunNotePublishLauncher.openRunNotePublish(
                fragment.requireActivity(),
                stampEmoji,
                stampEmoji2,
                fragment.trailId,
                "",
                previewRunId,
                null, null,
                0,
                SportMetricsArgs(
                    duration,
                    runDuration,
                    stridesCount,
                    heartRate,
                    clickCountParams,
                    maxPixelParams,
                    trainingValueParams
                ),
                null, null, null, null, null, null, null, 130240
            )
        }
    }


    /**
     * Added to the map in onViewCreated; only snapshot results are acted on, and every other map
     * event is ignored.
     */
    private val mapEventListener = object : OnEventListener {

        override fun onEvent(event: MapEvent) {
            when (event) {
                is MapEvent.TakeSnapshot -> {
                    Logger.i("HistoryTrailFragment", "takeSnapshot")
                    val result = event.model
                    val data = result.data
                    // Only code 0 with a data object counts as a result; anything else is logged
                    // with its code and message.
                    if (result.code == 0 && data != null) {
                        try {
                            // A missing filePath gives an empty path, which is still turned into a
                            // file URI.
                            val filePath = data.optString("filePath", "")
                            val uri = Uri.fromFile(File(filePath))
                            lifecycleScope.launch {
                                // The notification runs on lifecycleScope and is dropped if the
                                // fragment is destroyed first.
                                NotifyTrailScreenshotTakenCoroutine(uri.toString(), trailId).invokeSuspend()
                            }
                        } catch (e: Exception) {
                            logging.Logger.e("HistoryTrailFragment", "解析 JSON 异常: " + e.message)
                        }
                    } else {
                        Logger.d(
                            "HistoryTrailFragment",
                            "无效回调: code=${result.code}, msg=${result.msg}"
                        )
                    }

                }
                else -> Unit
            }

        }
    }
}
