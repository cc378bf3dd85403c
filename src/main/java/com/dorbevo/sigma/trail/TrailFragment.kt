/*
 * Hosts the running map for either the home tab or the running pages, chosen by the trail_type
 * argument and the fragment tag. It turns events from SigmaMapView into view-model state, run
 * precheck and recovery signals, end-of-run handling and snapshot uploads. onCreate loads resumed
 * run data from SportDataCacheManager. onViewCreated then creates the map view, registers
 * mapEventListener, starts the collectors, redraws a resumed track and submits route data, which
 * MapInitComplete draws once the map is ready. The end of a run goes from EndTrackTrace to
 * endSport, guarded by endSummaryLock and endSportInProgress. Snapshot results go from
 * TakeSnapshot to uploadSnapshot, and the same handler also runs any map cleanup that
 * onDestroyView postponed.
 */
package com.dorbevo.sigma.trail

import app.widget.LoadingDialog
import app.account3.AccountManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.scope.ApplicationScope
import app.download8.SwitchInvoker
import app.fragment.ActionLambda
import com.blankj.utilcode.util.ScreenUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.gson.Gson
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.databinding.FragmentTrailBinding
import com.dorbevo.sigma.run.viewmodel.SubmitState
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.trail.viewmodel.TrailViewModel
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.redmap.SigmaMapView
import app.config4.ConfigSyncManager
import raltefen.catchError
import app.run.coroutine.BeginNewRunHandshakeCoroutine
import app.event.EmojiCheckedEvent
import app.run.coroutine.ActionDispatcher
import app.run.coroutine.PersistMetricsNowJob
import app.run.coroutine.HandshakeBeginJob
import app.run.coroutine.RunStartHandshakeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import app.storage.KeyValueStore
import app.evnorex.LocationCache
import app.log.AppLog
import app.map.event.MapEvent
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import app.events.OnEventListener
import map.location.MapCenterRadius
import map.location.MapViewArea
import map.location.ZIndex
import app.map4.MapProvider
import app.download5.LocationScene
import org.json.JSONObject
import pending.PendingRoadBook
import sport.upload.SportTrackPicUploader
import sport.upload.TrackPicUploadJob
import app.run2.MetricKey
import run.recovery.ApplicationRunActiveRecovery
import app.permission2.JoinAccumulator
import app.torvevio.TorveVioRepository
import sport.dto.SportMediaDto
import app.recovery2.Cancellable
import app.recovery2.RecoveryManager
import app.recovery2.RunPrecheckGate
import app.recovery2.TerminalDeliveryController
import app.recovery2.TerminalOutcome
import app.recovery2.EnterRunningOutcome
import runtrace.EndSummary
import app.recovery2.EndCoordinator
import java.util.UUID
import app.run.copy
import app.run2.RunEvent
import app.sport2.RunMode
import action.ChipPalette
import snapshot.CallbackFlow
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ImageGenerateResultCoordinator
import app.cache2.RunningInfo
import app.cache2.SportDataCacheManager
import app.cache2.ShoesListCache
import toast.ToastHelper
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.Trackers
import trackpoints.groupBySection
import trailhelper.TrailHelper
import app.restore.StartCollector
import app.restore.PauseCollector
import app.restore.ResumeCollector
import app.restore.StopCollector
import app.restore.DistanceCollector
import app.restore.RelocationCollector
import app.restore.observeNewRunStartHandshake
import app.restore.EndSportCoroutine
import app.restore.notifyScreenshotTakenEvent
import app.restore.TrailRestoreAction
import trailkit.ScreenshotMarkerQueue
import app.restore.StartSportLegacy
import app.media2.VibrationUtils
import app.download5.LocationPermissionHelper.hasLocationPermission
import by.kirich1409.viewbindingdelegate.viewBinding
import java.io.File
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult

class TrailFragment : BaseHomeFragment() {

    /**
     * The index is chosen from the trail_type argument: home and run each get their own value, and
     * a missing or other value gives 0.
     */
    override fun getPageIndex(): Int {
        return when (arguments?.getString("trail_type")) {
            "home" -> 84402
            "run" -> 84411
            else -> 0
        }
    }

    /**
     * appframe_page, the id for trail_type home, is what the permission handler checks before
     * sending its tracking event. Any other type gives an empty id.
     */
    override fun getPageId(): String {
        return when (arguments?.getString("trail_type")) {
            "home" -> "appframe_page"
            "run" -> "running_page"
            else -> ""
        }
    }

    /**
     * home and run share one page name, and anything else gives an empty name.
     */
    override fun getPageName(): String {
        return when (arguments?.getString("trail_type")) {
            "home" -> "tab_page_map"
            "run" -> "tab_page_map"
            else -> ""
        }
    }

    /**
     * Sent as the source attribute in the snapshot result and cost events built by uploadSnapshot.
     */
    val source: String = "2"

    /**
     * Bound to the view inflated in onCreateView, so it is used only while that view exists.
     */
    val viewBinding by viewBinding(FragmentTrailBinding::bind)

    /**
     * Scoped to this fragment, unlike the two view models below, which are shared with the host
     * activity.
     */
    val viewModel by viewModels<TrailViewModel>()

    val startRunViewModel by activityViewModels<StartRunViewModel>()

    val chatViewModel by activityViewModels<ChatViewModel>()

    // 使用Handler处理延迟任务
    @JvmField val handler = Handler(Looper.getMainLooper())

    /**
     * Restored from sportInitData on resume. It keys the note media saves and the snapshot upload,
     * and an empty id turns the automatic upload off.
     */
    @JvmField var noteId = "" // 笔记ID

    /**
     * Filled in onCreate from SportDataCacheManager when cacheKey is non-empty, and null
     * otherwise. If it is null, the resume branch of onViewCreated logs an error and draws
     * nothing.
     */
    var sportInitData: SportInitData? = null

    /**
     * Read from the arg_sport_init_data argument with an empty default, so it is never null.
     */
    var cacheKey = "" // 追踪记录的缓存Key

    /**
     * Created on first use and handed out through getHelper.
     */
    val helper by lazy { TrailHelper(this) }

    // Shown while a start or end request is in flight (restore actions show and dismiss it).
    val loadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Cleared before a track is redrawn and again when the view is destroyed.
     */
    val mapRenderQueue = ScreenshotMarkerQueue()

    // 地图初始化完成前提交的路书数据，初始化后再绘制
    val pendingJalveNor = PendingRoadBook(CollectionLambda(this, 20))
    /**
     * Last known position. It is replaced by the start position from StartTrackTrace and the end
     * position from EndTrackTrace, and it serves as the fallback when the end data has no
     * coordinates.
     */
    var latitude = 31.214566796711367
    var longitude = 121.47401723883873

    // 跟踪开始位置
    var startLatitude = 31.214566796711367
    var startLongitude = 121.47401723883873

    // 地图中心点
    @JvmField var centerLatitude = 31.214566796711367
    @JvmField var centerLongitude = 121.47401723883873
    var defaultLatitude = 31.214566796711367
    var defaultLongitude = 121.47401723883873
    /**
     * The map view gets its own zoom of 17 in onViewCreated, and a permission grant recentres at
     * 17 as well, so neither uses this field.
     */
    var zoomLevel = 16.0f
    var trackPoints: List<TrackPointSection> = emptyList()

    /**
     * Passed as the tag to uploadSnapshot when a snapshot arrives.
     */
    @JvmField var snapshotTag = ""

    /**
     * Receives the start position on StartTrackTrace and each position from a successful
     * TrackingTrace. While it is null, nobody is notified.
     */
    var locationCallback: LocationCallback? = null

    /**
     * Created in onViewCreated and null before that, so every map call goes through ?.; the field
     * is volatile so that a write is seen by reads on any thread.
     */
    @Volatile
    @JvmField var mapView: SigmaMapView? = null

    /**
     * Wall-clock time of the last TrackingTrace. 0 means no event has arrived yet, so the first
     * event logs no interval.
     */
    var lastTrackingTimestamp = 0L

    // 整公里播报相关
    var lastBroadcastKm = 0
    /**
     * How long after a new whole kilometre the display keeps showing the round value.
     */
    val throttleIntervalMs = 1000L
    /**
     * elapsedRealtime at the moment lastBroadcastKm last increased; the TrackingTrace handler
     * compares it with throttleIntervalMs.
     */
    var lastKmTimestamp = 0L

    // 用于防止 endSport 被重复调用的标志
    var endSportInProgress = false
    /**
     * Incremented on every endSport call, duplicates included, and used only in log lines.
     */
    var endSportCount = 0
    /**
     * Guards endSummary so that reading and clearing it in EndTrackTrace happen as one step.
     */
    val endSummaryLock = Any()
    /**
     * Taken and set to null by the EndTrackTrace handler. Its endAttemptId selects the
     * EndCoordinator attempt to report on.
     */
    var endSummary: EndSummary? = null
    var trackStarted = false
    /**
     * Only end_run triggers the automatic upload in uploadSnapshot. The value is also passed to
     * ImageGenerateResultCoordinator and ValleNoTracker.
     */
    @JvmField var endAction = "end_run"

    /**
     * Holds whether a snapshot is in flight, its timeout task and any postponed map cleanup.
     * TakeSnapshot and onDestroyView both work through it.
     */
    val snapshotCleaner = CallbackFlow("TrailFragment", SwitchInvoker(this, 18))
    // When the last snapshot was requested; the snapshot-cost event reports the time since.
    var snapshotStartTime = 0L

    /**
     * One listener handles every SigmaMapView event and is registered in onViewCreated; event
     * types not matched below are ignored.
     */
    @JvmField val mapEventListener = object : OnEventListener {
        override fun onEvent(event: MapEvent) {
            when (event) {
                is MapEvent.MapInitComplete -> {
                    // MapInitComplete marks the route holder ready and draws any route submitted
                    // earlier. onViewCreated does the mirror image, so whichever of the two comes
                    // second does the drawing. Clearing value before invoking the callback keeps
                    // it to a single draw.
                    val pending = pendingJalveNor
                    pending.ready = true
                    val value = pending.value
                    if (value != null) {
                        pending.value = null
                        pending.callback.invoke(value)
                    }
                }

                is MapEvent.LocationPermissionResult -> {
                    // The result feeds the precheck only inside StartRunActivity, with a
                    // registered run entry and gate. The tracking and tip handling further down
                    // run in any host.
                    val startRunActivity = activity as? StartRunActivity
                    if (startRunActivity != null) {
                        val code = event.status
                        val reason = event.errorType
                        val entry = startRunActivity.runFlowRegistry.findRun(startRunActivity.runKey)
                        if (entry != null) {
                            val gate = entry.precheckResult
                            if (gate != null) {
                                // Status 1 clears the last failure kind. For any other status,
                                // reason 0 records PERMISSION and reason 1 records SYSTEM_SERVICE,
                                // but only while the gate's queue is empty. Any other reason
                                // submits a precheck error at once.
                                if (code == 1) {
                                    gate.lastKind = null
                                } else {
                                    when (reason) {
                                        0 -> if (gate.queue.value == null) {
                                            gate.lastKind = RunPrecheckGate.PrecheckKind.PERMISSION
                                        }

                                        1 -> if (gate.queue.value == null) {
                                            gate.lastKind = RunPrecheckGate.PrecheckKind.SYSTEM_SERVICE
                                        }

                                        else -> gate.submit(RunPrecheckGate.buildPrecheckError())
                                    }
                                }
                            }
                        }
                    }

                    // The tracking event goes out only when the page id is appframe_page, with
                    // location_permission 1 on grant and 2 on denial.
                    if (event.status == 1) {
                        if (getPageId() == "appframe_page") {
                            val tracker = Trackers.get()
                            val builder = TrackEvent.Builder()
                            builder.eventId = 84649
                            builder.pageName = "tab_page_map"
                            builder.eventName = "appframe_app_location_permission"
                            builder.put("location_permission", "1")
                            builder.action = EventType.IMPRESSION
                            tracker.track(builder)
                        }
                        // 权限授予成功
                        LocationCache.saveLocation(event.lat, event.lon)
                        AppLog.logDebug("TrailFragment", "Location permission granted")
                        // A grant is emitted to the shared view model and hides the tip. The map
                        // is recentred at zoom 17 only when both coordinates are present.
                        startRunViewModel.locationPermissionGranted.tryEmit(true)
                        updateLocationPermissionTip(false)
                        val lat = event.lat
                        if (lat != null) {
                            val lng = event.lon
                            if (lng != null) {
                                mapView?.setMapCenterAndRadius(
                                    MapCenterRadius(XYLatLng(lat.toDouble(), lng.toDouble()), zoomLevel = 17.0)
                                )
                            }
                        }
                    } else {
                        if (getPageId() == "appframe_page") {
                            val tracker = Trackers.get()
                            val builder = TrackEvent.Builder()
                            builder.eventId = 84649
                            builder.pageName = "tab_page_map"
                            builder.eventName = "appframe_app_location_permission"
                            builder.put("location_permission", "2")
                            builder.action = EventType.IMPRESSION
                            tracker.track(builder)
                        }
                        // 权限被拒绝
                        AppLog.logDebug("TrailFragment", "Location permission denied: ${event.msg}")
                        // A denial emits false and shows the permission tip.
                        startRunViewModel.locationPermissionGranted.tryEmit(false)
                        updateLocationPermissionTip(true)
                    }
                }

                is MapEvent.AddTrackTrace -> {
                    // The precheck gate learns whether the trace was added (code 0 submits
                    // Succeeded, any other code submits a precheck error) before the start logic
                    // below runs.
                    val startRunActivity = activity as? StartRunActivity
                    if (startRunActivity != null) {
                        val success = event.code == 0
                        val entry = startRunActivity.runFlowRegistry.findRun(startRunActivity.runKey)
                        if (entry != null) {
                            val gate = entry.precheckResult
                            if (gate != null) {
                                if (success) {
                                    gate.submit(TerminalOutcome.Succeeded)
                                } else {
                                    gate.submit(RunPrecheckGate.buildPrecheckError())
                                }
                            }
                        }
                    }
                    // On success a run is started at most one way. It is skipped if a run has
                    // already started, goes through StartSportLegacy when no recovery run is
                    // active, and goes through the new-run handshake otherwise.
                    if (event.code == 0) {
                        if (startRunViewModel.runState.value.hasStartRun) {
                            AppLog.logWarn("TrailFragment", "运动已经开始，跳过重复的startSport调用")
                        } else if (!startRunViewModel.isRecoveryRunActive()) {
                            val startActivity = activity as? StartRunActivity
                            val startHandle = startActivity?.recordStartRequest()
                            // Runs in the view lifecycle scope, so it is cancelled if the view is
                            // destroyed first.
                            viewLifecycleOwner.lifecycleScope.launch {
                                StartSportLegacy(this@TrailFragment, startRunViewModel.jalveNorId.orEmpty(), startActivity, startHandle).run()
                            }
                        } else {
                            val startActivity = activity as? StartRunActivity
                            val jalveNorId = startRunViewModel.jalveNorId
                            val model = startRunViewModel
                            val trailModel = viewModel
                            // The same /sport/start request as StartSportLegacy's, toasting a failure.
                            val startFlow = trailModel.startSport2(
                                ShoesListCache.decideShoe()?.shoesId?.toString(), jalveNorId.orEmpty(),
                                model.sessionSource, model.sessionStartKey, model.sessionPlanId, model.sessionStage,
                                model.sessionTargetDuration, model.sessionTargetLength,
                                model.bizScene, model.assessmentId, model.generationVersion, model.source
                            ).catchError()
                            // The start request is recorded before the handshake, so the handshake
                            // context carries its handle.
                            val startHandle = startActivity?.recordStartRequest()
                            val runningStatus = RunMode.RUNNING.value
                            val reservation = model.reservation
                            // Stays null unless a reservation exists and still matches the current
                            // owner; a null value makes the code below reject the start.
                            var handshakeId: String? = null
                            if (reservation != null) {
                                // 只有当前持有的预留与 ViewModel 中保留的一致时才发起新的开跑握手
                                val owner = if (ApplicationRunActiveRecovery.currentOwner() == reservation) reservation else null
                                if (owner != null) {
                                    val coordinator = model.handshakeCoordinator
                                    val handshakeContext = RunStartHandshakeContext(jalveNorId, startHandle)
                                    // Wraps the start flow; HandshakeBeginJob receives its invoke
                                    // as the delivery function.
                                    val delivery = BeginNewRunHandshakeCoroutine(startFlow)
                                    // Runs under coordinator.lock so concurrent starts see one
                                    // shared state: an in-flight handshake is reused, and otherwise
                                    // exactly one new InFlight state and one HandshakeBeginJob are
                                    // created.
                                    synchronized(coordinator.lock) {
                                        val state = coordinator.state.value
                                        val existingId = (state as? SubmitState.InFlight)?.attemptId
                                        // Idle or a finished attempt yields null here and is
                                        // replaced by a new InFlight handshake.
                                        handshakeId = existingId ?: run {
                                            val newId = coordinator.idFactory.invoke()
                                            // InFlight is published before the job is launched, so
                                            // a second caller entering the lock finds it and
                                            // reuses newId instead of launching another job.
                                            coordinator.state.value = SubmitState.InFlight(newId, owner, handshakeContext)
                                            // Launched in the coordinator's scope, not the view
                                            // lifecycle scope, so the job is not tied to this
                                            // view.
                                            coordinator.scope.launch {
                                                HandshakeBeginJob(
                                                    coordinator, newId, owner, runningStatus, handshakeContext, delivery::invoke
                                                ).begin()
                                            }
                                            newId
                                        }
                                    }
                                }
                            }
                            // Reached only when there is no reservation or the owner no longer
                            // matches; reusing an in-flight attempt counts as success. The user
                            // gets a toast and the activity finishes.
                            if (handshakeId == null) {
                                AppLog.logError("TrailFragment", "NEW /sport/start rejected because retained owner is missing")
                                ToastHelper.show("开跑状态异常，请重试")
                                activity?.finish()
                            }
                        }
                    }
                }

                is MapEvent.StartTrackTrace -> {
                    // StartTrackTrace looks the run up in runningObservations, a different table
                    // from the findRun lookup used by the handlers above.
                    val startRunActivity = activity as? StartRunActivity
                    if (startRunActivity != null) {
                        val success = event.code == 0
                        val sessionId = startRunActivity.runKey
                        val registry = startRunActivity.runFlowRegistry
                        // Without a run key there is no entry to update; the lookup itself is
                        // done under registry.lock.
                        val entry = if (sessionId != null) {
                            synchronized(registry.lock) {
                                registry.runningObservations[sessionId]
                            }
                        } else {
                            null
                        }
                        if (entry != null) {
                            val stage = entry.gate
                            // On success, the handler only signals that the recorder stage is
                            // done.
                            if (success) {
                                stage.signal(TerminalDeliveryController.Signal.RECORDER)
                            } else {
                                val failure = EnterRunningOutcome.Failed("recorder", "RECORDER_INIT_FAILED", "technical_failed")
                                // Only the first outcome is set; the timeout is taken out and
                                // cleared inside the lock so later failures find nothing to
                                // cancel.
                                val result = synchronized(stage.lock) {
                                    // compareAndSet from null lets only the first outcome win, so
                                    // a later failure gets null here and does nothing.
                                    if (!stage.outcome.compareAndSet(null, failure)) {
                                        null
                                    } else {
                                        val timeout = stage.timeoutHandle
                                        stage.timeoutHandle = null
                                        TerminalDeliveryController.TerminalDelivery(failure, timeout)
                                    }
                                }
                                // Cancelling the timeout and delivering the failure happen outside
                                // stage.lock, and only for the failure that won.
                                if (result != null) {
                                    result.timeoutHandle?.cancel()
                                    stage.onDelivered.invoke(result.terminal)
                                }
                            }
                        }
                    }
                    // Only a successful start begins the speed timer.
                    if (event.code == 0) {
                        AppLog.logDebug("TrailFragment", "Track started successfully: ${event.msg}")
                        viewModel.startTrackSpeedTimer()
                    } else {
                        AppLog.logDebug("TrailFragment", "Failed to start track: ${event.msg}")
                    }

                    // Whatever the code, the event's start coordinates replace latitude and
                    // longitude and are passed to locationCallback.
                    val actualLatitude = event.startLat.also { latitude = it }
                    val actualLongitude = event.startLon.also { longitude = it }
                    locationCallback?.onLocationChanged(actualLatitude, actualLongitude)
                    AppLog.logDebug(
                        "TrailFragment",
                        "handleStartTrackTrace: 获得真实起始位置 latitude: ${event.startLat}, longitude: ${event.startLon}"
                    )
                }

                is MapEvent.PauseTrackTrace -> {
                    // A successful pause in a recovery run claims the discard decision once, under
                    // the session lock, and only while the session is armed and no discard has
                    // been requested yet. The ?: NO_TIMEOUT keeps the result non-null when no
                    // timeout is set, so null means only that the claim failed.
                    if (event.code == 0) {
                        val recovery = RecoveryManager.instance
                        val runId = (activity as? StartRunActivity)?.recoveryOperationId
                        if (runId != null) {
                            val session = recovery.findObservation(runId)
                            if (session != null) {
                                val runtime = recovery.store.getBinding(runId)
                                if (runtime != null) {
                                    val timeout: Cancellable? = synchronized(session) {
                                        if (session.armed && !session.discardRequested) {
                                            session.discardRequested = true
                                            session.discardTimeout ?: RecoveryManager.PendingLoadObservation.NO_TIMEOUT
                                        } else {
                                            null
                                        }
                                    }
                                    if (timeout != null) {
                                        // The timeout is cancelled outside the lock. A
                                        // decision-result event then reports continue_running,
                                        // with duration attributes measured from the session start
                                        // to the event time.
                                        timeout.cancel()
                                        recovery.postRecoveryEvent(
                                            runtime,
                                            session.sessionKey,
                                            RunEvent.RECOVERY_DECISION_RESULT
                                        ) { eventTimeMs ->
                                            mapOf(
                                                MetricKey.DECISION to "continue_running",
                                                MetricKey.RECOVERY_STATE to "paused_ready",
                                                MetricKey.RESULT to "success",
                                                MetricKey.REASON_CODE to "RECOVERY_CONTINUE_SELECTED"
                                            ) + RecoveryManager.durationAttributes(session.startedAtMonotonicMs, eventTimeMs)
                                        }
                                    }
                                }
                            }
                        }
                        AppLog.logDebug("TrailFragment", "Track paused successfully: ${event.msg}")
                    } else {
                        // A failed pause passes RECOVERY_DECISION_FAILED to acceptRecovery. The
                        // operation id is null outside StartRunActivity.
                        val recovery = RecoveryManager.instance
                        recovery.acceptRecovery((activity as? StartRunActivity)?.recoveryOperationId, "RECOVERY_DECISION_FAILED")
                        AppLog.logDebug("TrailFragment", "Failed to pause track: ${event.msg}")
                    }
                }

                is MapEvent.ResumeTrackTrace -> {
                    // A successful resume claims the confirmation once, only while the session is
                    // confirmable and not yet confirmed, using the same non-null timeout rule as
                    // the pause handler. It then cancels the timeout, dispatches RUNNING_READY and
                    // restarts the speed timer.
                    if (event.code == 0) {
                        val recovery = RecoveryManager.instance
                        val runId = (activity as? StartRunActivity)?.recoveryOperationId
                        if (runId != null) {
                            val session = recovery.findObservation(runId)
                            if (session != null) {
                                val runtime = recovery.store.getBinding(runId)
                                if (runtime != null) {
                                    val timeout: Cancellable? = synchronized(session) {
                                        if (session.confirmable && !session.confirmed) {
                                            session.confirmed = true
                                            session.confirmTimeout ?: RecoveryManager.PendingLoadObservation.NO_TIMEOUT
                                        } else {
                                            null
                                        }
                                    }
                                    if (timeout != null) {
                                        timeout.cancel()
                                        recovery.dispatchCallback(runId, runtime, session, false, "RUNNING_READY")
                                    }
                                }
                            }
                        }
                        AppLog.logDebug("TrailFragment", "Track resumed successfully: ${event.msg}")
                        viewModel.startTrackSpeedTimer()
                    } else {
                        val recovery = RecoveryManager.instance
                        // A failed resume continues recovery with RECORDER_INIT_FAILED.
                        recovery.continueRecovery((activity as? StartRunActivity)?.recoveryOperationId, "RECORDER_INIT_FAILED")
                        AppLog.logDebug("TrailFragment", "Failed to resume track: ${event.msg}")
                    }
                }

                is MapEvent.EndTrackTrace -> {
                    AppLog.logDebug("TrailFragment", "endTrackTrace")
                    val result = event.model
                    // endSummary is read and cleared under endSummaryLock, so each end summary goes
                    // to only one EndTrackTrace event.
                    val endedRun = synchronized(endSummaryLock) {
                        endSummary.also { endSummary = null }
                    }

                    // Only code 0 with data reaches endSport. Every other path below records a
                    // failed end check, clears endSportInProgress so a retry can start, shows a
                    // toast and emits endSportFailed.
                    if (result.code == 0) {
                        val data: JSONObject? = result.data
                        if (data != null) {
                            try {
                                // Missing coordinates fall back to the current latitude and
                                // longitude. runTime is null when the key is absent; otherwise -5
                                // becomes 0 and 1200 stays 1200.
                                val actualLatitude = data.optDouble("latitude", latitude)
                                val actualLongitude = data.optDouble("longitude", longitude)
                                // 负的 runTime 按 0 处理
                                val runTime = data.takeIf { it.has("runTime") }?.optLong("runTime")
                                    ?.let { if (it >= 0L) it else 0L }

                                latitude = actualLatitude
                                longitude = actualLongitude
                                AppLog.logDebug(
                                    "TrailFragment", "latitude: $actualLatitude, longitude: $actualLongitude"
                                )
                                // return skips the failure handling at the end of this branch.
                                endSport(this@TrailFragment, actualLatitude, actualLongitude, endedRun, runTime)
                                return
                            } catch (e: Exception) {
                                // A parsing failure is reported with the source parse, while the
                                // path below uses sdk.
                                EndCoordinator.instance.onEndCheckFailed(
                                    EndCoordinator.instance.findAttempt(endedRun?.endAttemptId), "END_CLIENT_STATE_INVALID", "parse", "client_state",
                                    "END_CLIENT_STATE_INVALID"
                                )
                                AppLog.logError("TrailFragment", "解析 JSON 异常: ${e.message}")
                                endSportInProgress = false
                                ToastHelper.show("结束跑步失败，请稍后重试")
                                // 跑步服务异常时,也需要重置状态,不然会导致重试失败
                                startRunViewModel.endSportFailed.tryEmit(Unit)
                                return
                            }
                        }
                    }
                    EndCoordinator.instance.onEndCheckFailed(
                        EndCoordinator.instance.findAttempt(endedRun?.endAttemptId), "END_CLIENT_STATE_INVALID", "sdk", "client_state",
                        "END_CLIENT_STATE_INVALID"
                    )
                    AppLog.logError("TrailFragment", "无效回调: code=${result.code}, msg=${result.msg}")
                    endSportInProgress = false
                    // The toast shows the SDK's message unless it is blank.
                    ToastHelper.show(result.msg.takeUnless { it.isBlank() } ?: "结束跑步失败，请稍后重试")
                    // 跑步服务异常时,也需要重置状态,不然会导致重试失败
                    startRunViewModel.endSportFailed.tryEmit(Unit)
                }

                is MapEvent.TrackingTrace -> {
                    // This timestamp is used only to log the interval between events.
                    val currentTimestamp = System.currentTimeMillis()
                    if (lastTrackingTimestamp != 0L) {
                        AppLog.logDebug("TrailFragment", "TrackingTrace事件间隔: ${currentTimestamp - lastTrackingTimestamp}ms")
                    }
                    lastTrackingTimestamp = currentTimestamp

                    // Code 0 carries a position and drawInfo, code -1 is a location failure, and
                    // other codes are ignored.
                    if (event.code == 0) {
                        // 更新位置信息
                        locationCallback?.onLocationChanged(event.lat, event.lon)

                        val data = event.drawInfo
                        val currentState = startRunViewModel.metricsState.value
                        val distance = data.meters
                        // Whole kilometres are rounded down, so 1999 m gives 1.
                        val distanceKm = (distance / 1000).toInt()
                        var shouldShowInteger = false
                        // A new whole kilometre must be above the last one announced. A resumed
                        // run sets lastBroadcastKm from the restored distance in prepareRunMode,
                        // so kilometres already run are not announced again.
                        if (distanceKm >= 1 && distanceKm > lastBroadcastKm) {
                            AppLog.logDebug("TrailFragment", "到达整公里: ${distanceKm}km，更新显示状态")
                            lastBroadcastKm = distanceKm
                            lastKmTimestamp = SystemClock.elapsedRealtime()
                            shouldShowInteger = true
                        }

                        val currentTime = SystemClock.elapsedRealtime()
                        // Below 1 km the raw distance is shown. On reaching a new kilometre, and
                        // for throttleIntervalMs after it, the round value is shown. For example,
                        // 2003 m shows 2000, 600 ms later 2010 m still shows 2000, and at 1200 ms
                        // 2015 m shows 2015.
                        val displayDistance = if (distanceKm >= 1) {
                            when {
                                shouldShowInteger -> {
                                    AppLog.logDebug(
                                        "TrailFragment", "shouldShowInteger $shouldShowInteger ,Broadcast km $distanceKm"
                                    )
                                    distanceKm * 1000.0
                                }

                                // A higher kilometre is already handled above, so distanceKm !=
                                // lastBroadcastKm holds here only when the distance has fallen
                                // below the last announced kilometre, and then the raw value is
                                // shown.
                                currentTime - lastKmTimestamp >= throttleIntervalMs || distanceKm != lastBroadcastKm -> {
                                    AppLog.logDebug("TrailFragment", "显示原始距离 $distance")
                                    distance
                                }

                                else -> {
                                    AppLog.logDebug(
                                        "TrailFragment", "在播报后的显示持续时间内，继续显示整公里数 Broadcast km $distanceKm"
                                    )
                                    distanceKm * 1000.0
                                }
                            }
                        } else {
                            distance
                        }

                        // Only displayDistance is held at the whole kilometre; distance, calorie
                        // and pace are always the raw values.
                        startRunViewModel.metricsState.value = currentState.copy(
                            distance = distance,
                            displayDistance = displayDistance,
                            calories = data.calories,
                            speed = data.seconds
                        )

                        // 触发界面更新
                        startRunViewModel.reminderFlow.tryEmit(true)

                        // Restarted after every successful position, as it is after start and
                        // resume.
                        viewModel.startTrackSpeedTimer()
                    } else if (event.code == -1) {
                        val errorCode = event.errorCode
                        val pageTag = tag
                        // The failure event is sent only from the start-run and resume-run pages.
                        if (pageTag == "fragment_page_tag_start_run" || pageTag == "fragment_page_tag_resume_run") {
                            val currentNoteId = u_2.b
                            val builder = TrackEvent.Builder()
                            builder.eventId = 108209
                            builder.pageName = "running_map_page"
                            builder.eventName = "running_gps_location_fail"
                            builder.put("run_session_id", u_2.d)
                            builder.put("custom_user_id", AccountManager.getUserId2())
                            builder.put("note_id", currentNoteId)
                            builder.putInt(errorCode, "error_code")
                            builder.action = EventType.IMPRESSION
                            Trackers.get().track(builder)
                        }
                    }
                }

                is MapEvent.TakeSnapshot -> {
                    AppLog.logDebug("TrailFragment", "TrailFragment takeSnapshot")

                    // The in-flight flag and the timeout are cleared first, whatever the result,
                    // so the cleaner's timeout no longer fires for this snapshot.
                    val cleaner = snapshotCleaner
                    cleaner.pending = false
                    cleaner.handler.removeCallbacks(cleaner.timeoutTask)
                    val result = event.model
                    val code = result.code
                    val data = result.data
                    // Code 0 with data goes on to upload. A parse error or any other result is
                    // reported to ImageGenerateResultCoordinator as a screenshot failure.
                    if (code == 0 && data != null) {
                        try {
                            val filePath = data.optString("filePath", "")
                            val requestCode = data.optInt("requestCode", 0)
                            AppLog.logDebug("TrailFragment", "解析成功  path: $filePath")
                            val fileUri = Uri.fromFile(File(filePath))
                            AppLog.logDebug("TrailFragment", "fileUri ->  path: $fileUri")
                            // requestCode 1 puts the snapshot first, ahead of the existing media
                            // items, and saves that list to the note. Every successfully parsed
                            // snapshot is uploaded either way.
                            if (requestCode == 1) {
                                val images = mutableListOf(SportMediaDto(fileUri.toString(), 1, null))
                                images.addAll(viewModel.buildMediaItems())
                                viewModel.saveNoteMedias(noteId, images)
                            }
                            uploadSnapshot(this@TrailFragment, fileUri.toString(), snapshotTag)
                        } catch (e: Exception) {
                            AppLog.logError("TrailFragment", "解析 JSON 异常: ${e.message}")
                            ImageGenerateResultCoordinator.reportFailed(
                                noteId, endAction, "截图失败", "SDK回调数据异常: ${e.message}"
                            )
                        }
                    } else {
                        AppLog.logError("TrailFragment", "无效回调: code=$code, msg=${result.msg}")
                        ImageGenerateResultCoordinator.reportFailed(
                            noteId, endAction, "截图失败", "SDK回调code非0: code=${result.code}, msg=${result.msg}"
                        )
                    }

                    // 截图结束后执行被推迟的地图资源清理
                    val pendingCleaner = snapshotCleaner
                    // Runs, once, the cleanup that onDestroyView postponed because this snapshot
                    // was in flight, and cancels its timeout.
                    if (pendingCleaner.cleanupPending) {
                        AppLog.logDebug(pendingCleaner.tag, "执行延迟的地图资源清理")
                        pendingCleaner.cleanupPending = false
                        pendingCleaner.handler.removeCallbacks(pendingCleaner.timeoutTask)
                        pendingCleaner.pendingCleanup?.invoke()
                        pendingCleaner.pendingCleanup = null
                    }
                }

                is MapEvent.GpsStatusChanged -> {
                    // Only gpsAccuracy changes, and the other metrics keep their values.
                    val currentState = startRunViewModel.metricsState.value
                    startRunViewModel.metricsState.value = currentState.copy(gpsAccuracy = event.status)
                }

                else -> {}
            }
        }
    }

    /**
     * Both are set on resume from the saved track points; without a resume they stay at 1.
     */
    var maxSectionId = 1
    var nextSegmentId = 1

    /**
     * Inflated in onViewCreated without being attached to a parent. circleTextView must not be
     * read before onViewCreated has set it.
     */
    var circleTextContainer: View? = null
    lateinit var circleTextView: TextView
    var startMarker: XYMarker? = null
    var marker: XYMarker? = null

    init {
        Handler(Looper.getMainLooper())
    }

    /**
     * Saves the session for the current user in the view lifecycle scope, ignoring errors, and
     * stores runInfo as JSON in a key-value store. It needs a live view, because
     * viewLifecycleOwner is only available while the view exists.
     */
    fun syncRunningInfo(sessionId: String, runInfo: String) {
        val userId = AccountManager.getUserId2()
        TorveVioRepository.saveTorveVio(TorveVioRepository.getInstance(), sessionId, userId)
            .catch { }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        val info = RunningInfo(runInfo, "")
        KeyValueStore.getInstance("_running_info").putString("_running_info_data", Gson().toJson(info))
    }

    fun handleMapRendering(
        list: List<TrackPointSection>,
        centerLat: Double,
        centerLng: Double,
        zoom: Float,
        startLat: Double,
        startLng: Double
    ) {
        val pageTag = tag
        val totalPoints = list.sumOf { it.points.size }
        AppLog.logInfo(
            "TrailFragment",
            "#恢复轨迹# handleMapRendering start: tag=$pageTag, sections=${list.size}, totalPoints=$totalPoints, center=($centerLat,$centerLng), start=($startLat,$startLng), zoom=$zoom"
        )
        // Queued renders are cleared before the saved sections are drawn.
        mapRenderQueue.clear()
        if (tag == "fragment_page_tag_start_run") {
            // Only the start-run page removes existing polylines before drawing.
            mapView?.getMapPolylineManager()?.clearPolylines()
        }
        for ((sectionId, points) in list.groupBySection()) {
            AppLog.logInfo("TrailFragment", "#恢复轨迹# drawSportLine sectionId=$sectionId, points=${points.size}")
            mapView?.getMapPolylineManager()?.drawSection(sectionId, points)
            // The camera moves to the same center and zoom after each section, so an empty list
            // leaves the camera where it was.
            mapView?.getXYMapView()?.moveCamera(XYLatLng(centerLat, centerLng), zoom)
        }
        // Drawn sections start hidden; the resume branch of onViewCreated shows them afterwards.
        mapView?.getMapPolylineManager()?.setTrackVisible(false)

        // 绘制起点标记
        AppLog.logDebug("TrailFragment", "mockStartMarker() called with: latitude = $startLat, longitude = $startLng")
        val density = requireContext().resources.displayMetrics.density
        val bitmap = BitmapFactory.decodeResource(requireContext().resources, R.drawable.start_run)
        // A successful marker returns early. A failed decode, a missing map view or a null marker
        // all end at the error log.
        if (bitmap != null) {
            val xyMapView = mapView?.getXYMapView()
            val marker = if (xyMapView != null) {
                val options = XYMarkerOptions()
                options.position = XYLatLng(startLat, startLng)
                options.iconBitmap = bitmap
                // Anchoring at 0.5, 0.5 centers the icon on the start point.
                options.anchorU = 0.5f
                options.anchorV = 0.5f
                options.setZIndex(ZIndex.ZIndexNormal)
                xyMapView.addMarker(options)
            } else {
                null
            }
            if (marker != null) {
                return
            }
        }
        AppLog.logError("Marker", "Failed to scale bitmap")
    }

    fun updateMapContentInsets() {
        // Screen height in pixels over the system density, plus 0.5, gives roughly dp, and 30% of
        // that becomes the second MapViewArea value. For example, 2400 px at density 3 gives 800.5
        // × 0.3 = 240.15.
        mapView?.setMapContentInsets(
            MapViewArea(0f, (ScreenUtils.getScreenHeight() / Resources.getSystem().displayMetrics.density + 0.5f) * 0.3f)
        )
    }

    fun prepareRunMode() {
        // Only the start-run and resume-run tags open a map dialog, and other tags do nothing
        // here.
        if (tag == "fragment_page_tag_start_run") {
            AppLog.logDebug("TrailFragment", "准备开始新的运动")
            mapView?.getMapCommonManager()?.showDialog(LocationScene.TRAIL_START_RUN, ChipPalette(this, 24))
        } else if (tag == "fragment_page_tag_resume_run") {
            AppLog.logDebug("TrailFragment", "准备从历史数据恢复运动")
            // The restored distance in metres is truncated to whole kilometres: 5234.7 becomes
            // 5234 and then 5, and missing data gives 0.
            lastBroadcastKm = (sportInitData?.distance?.toInt() ?: 0) / 1000
            AppLog.logDebug("TrailFragment", "lastBroadcastedKm=$lastBroadcastKm")
            mapView?.getMapCommonManager()?.showDialog(LocationScene.TRAIL_RESUME_RUN, TrailRestoreAction(this, 0))
        }
    }

    fun updateLocationPermissionTip(show: Boolean?) {
        val context = context
        // A detached fragment has no context, so nothing happens. A null argument shows the tip
        // exactly when location permission is missing.
        if (context != null) {
            viewBinding.locationButton.setMessageVisible(show ?: !hasLocationPermission(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        AppLog.logInfo(
            "TrailFragment", "#恢复轨迹# onCreate 入口: hasArgs=${args != null}, argKeys=${args?.keySet()}"
        )

        // 处理传入的参数
        if (args != null) {
            cacheKey = args.getString("arg_sport_init_data", "")
            AppLog.logInfo("TrailFragment", "#恢复轨迹# onCreate cacheKey='$cacheKey'")
            // Only a non-empty key reads the cache, and a cache miss leaves sportInitData null.
            if (cacheKey.isNotEmpty()) {
                // 从缓存获取数据
                sportInitData = SportDataCacheManager.getCachedSportData(cacheKey)

                val totalPoints = sportInitData?.trackPoints?.sumOf { it.points.size } ?: 0
                val data = sportInitData
                AppLog.logInfo(
                    "TrailFragment",
                    "#恢复轨迹# onCreate 缓存命中: sections=${data?.trackPoints?.size}, totalPoints=$totalPoints, center=(${data?.centerLat},${data?.centerLng}), start=(${data?.startLat},${data?.startLng}), zoom=${data?.zoomLevel}"
                )
            } else {
                AppLog.logWarn("TrailFragment", "#恢复轨迹# onCreate cacheKey 为空，不是恢复态或数据未透传")
            }
        }

        AppLog.logDebug("TrailFragment", "onCreate isHomePage: false")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug("TrailFragment", "onDestroy isHomePage: false sportMapView.onDestroy()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.logDebug("TrailFragment", "onDestroyView isHomePage: false")
        handler.removeCallbacksAndMessages(null) // 清除所有延迟任务
        mapRenderQueue.clear()

        // 停止振动
        VibrationUtils.cancelVibration()

        // 截图进行中时推迟地图资源清理
        val cleaner = snapshotCleaner
        // The cleanup runs at once, unless a snapshot is in flight; in that case it is stored in
        // the cleaner, and TakeSnapshot runs it when the result arrives.
        val cleanup = ActionLambda(this, 15)
        if (cleaner.pending) {
            cleaner.cleanupPending = true
            cleaner.pendingCleanup = cleanup
            AppLog.logWarn(cleaner.tag, "onDestroyView: 截图进行中，延迟地图销毁")
        } else {
            cleanup.invoke()
        }
    }

    override fun onPause() {
        super.onPause()
        // Current media items are saved to the note each time the page pauses, and the map is told
        // it has left the foreground.
        viewModel.saveNoteMedias(noteId, viewModel.buildMediaItems())
        mapView?.onForegroundChanged(false)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onForegroundChanged(true)
        val model = startRunViewModel
        if (model.runState.value.hasStartRun) {
            // Once a run has started, metrics are persisted on the IO dispatcher in the view
            // model's scope, not the fragment's.
            model.viewModelScope.launch(Dispatchers.IO) { PersistMetricsNowJob(model).persistMetricsNow() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the container adds the view itself.
        return inflater.inflate(R.layout.fragment_trail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logDebug("TrailFragment", "onViewCreated() isHome = false  tag=${tag}")
        // Defaults to true when never stored and is written false on the first view creation.
        val isFirstLaunch = KeyValueStore.getInstance("_global_cache").getBoolean("_is_first_launch", true)
        if (isFirstLaunch) {
            KeyValueStore.getInstance("_global_cache").putBoolean("_is_first_launch", false)
        }

        // 使用高德地图
        val mapProvider = MapProvider.GAODE

        // 设置地图供应商图标
        viewBinding.ivMapVenderTop.setImageResource(R.drawable.icon_map_gaode)

        // autoRequestPermission is false, so permission results arrive as LocationPermissionResult
        // events.
        mapView = SigmaMapView(requireContext(), vendor = mapProvider, sportEnabled = true, autoRequestPermission = false)
        AppLog.logDebug("TrailFragment", "创建SigmaMapView: needSportManager=true, tag=${tag}")
        mapView?.getXYMapView()?.setMapCustomStyle("YOUR_MAP_STYLE_ID")
        viewBinding.flMapContainer.addView(
            mapView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Insets are applied 300 ms after the view is attached, through the map view's message
        // queue.
        mapView?.postDelayed({ updateMapContentInsets() }, 300)

        // 循环显示文字
        val textContainer = LayoutInflater.from(context).inflate(
            R.layout.circle_text_layout, viewBinding.rootLayout, false
        )
        circleTextContainer = textContainer
        circleTextView = textContainer.findViewById(R.id.circleTextView)

        mapView?.getXYMapView()?.setMyLocationEnabled(false)
        mapView?.getXYMapView()?.setMiniZoomLevel(5f)
        mapView?.getXYMapView()?.setMaxZoomLevel(20f)
        mapView?.getXYMapView()?.setZoomLevel(17f)

        // Registered before the collectors start and before the route is submitted below.
        mapView?.addMapEventListener(mapEventListener)
        // Each collector runs in its own coroutine in the view lifecycle scope and is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { StartCollector(this@TrailFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { PauseCollector(this@TrailFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { ResumeCollector(this@TrailFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { StopCollector(this@TrailFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { DistanceCollector(this@TrailFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch { RelocationCollector(this@TrailFragment).invoke() }

        // Emoji events are handled only on the run pages, and only for as long as the view
        // lifecycle lasts.
        if (tag == "fragment_page_tag_start_run" || tag == "fragment_page_tag_resume_run") {
            LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked").register(viewLifecycleOwner) { ActionDispatcher(this, 2).invoke(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch { observeNewRunStartHandshake(this@TrailFragment) }

        // 处理恢复模式的数据
        AppLog.logInfo(
            "TrailFragment",
            "#恢复轨迹# onViewCreated 分支判定: tag=${tag}, sportInitData=${sportInitData != null}"
        )
        // A resume redraws the saved track, shows it, restores the note id and sets the section
        // counters.
        if (tag == "fragment_page_tag_resume_run") {
            val data = sportInitData
            if (data == null) {
                AppLog.logError("TrailFragment", "#恢复轨迹# 命中 RESUME 分支但 sportInitData 为空，将无法绘制历史轨迹")
            } else {
                AppLog.logInfo("TrailFragment", "#恢复轨迹# 命中 RESUME 分支，开始 drawHistoryTrack")
                handleMapRendering(
                    data.trackPoints, data.centerLat, data.centerLng, data.zoomLevel,
                    data.startLat, data.startLng
                )
                // 显示线路
                mapView?.getMapPolylineManager()?.setTrackVisible(true)

                noteId = data.noteId.orEmpty()
                // The note id is also published to the shared view model.
                startRunViewModel.currentNoteId.value = noteId

                // No track points give 0; otherwise the largest section is used, so sections 1 and
                // 3 give 3.
                maxSectionId = if (data.trackPoints.isNotEmpty()) {
                    data.trackPoints.maxOfOrNull { it.section } ?: 0
                } else 0
                // One past the largest batchId, so batchIds 1, 2 and 3 give 4, and no points give
                // 1.
                nextSegmentId = (if (data.trackPoints.isNotEmpty()) {
                    data.trackPoints.maxOfOrNull { it.batchId } ?: 0
                } else 0) + 1
            }
        } else {
            AppLog.logWarn("TrailFragment", "#恢复轨迹# 未进入 RESUME 分支，当前 tag=${tag}（期望 fragment_page_tag_resume_run）")
        }

        // Runs after the resume data has been applied.
        prepareRunMode()

        // 绘制路书路线
        val pageTag = tag
        val jalveNorId = sportInitData?.jalveNorId
        val trackPointCount = sportInitData?.jalveNorMap?.trackPoints?.size ?: 0
        val facilityPoiCount = sportInitData?.jalveNorMap?.facilityPois?.size ?: 0
        AppLog.logInfo(
            "TrailFragment",
            "#路书轨迹# drawSelectedJalveNorIfNeeded 入口: tag=$pageTag, sportInitData.jalveNorId=$jalveNorId, sportInitData.jalveNorMap.trackPoints=$trackPointCount, sportInitData.jalveNorMap.facilityPois=$facilityPoiCount"
        )
        // The start page uses the current selection; a resume needs a non-blank jalveNorId and at
        // least two track points to draw a line.
        val mapData: JalveNorMapData? = when (tag) {
            "fragment_page_tag_start_run" -> JoinAccumulator.helper?.mapData
            "fragment_page_tag_resume_run" -> {
                val data = sportInitData
                if (data != null) {
                    if (data.jalveNorId.isNullOrBlank()) {
                        AppLog.logWarn("SportInitData", "#路书轨迹# toRecoveredJalveNorMapData: jalveNorId 为空，无法恢复路书路线")
                        null
                    } else {
                        val jalveNorMap = data.jalveNorMap
                        val points = jalveNorMap?.trackPoints?.size ?: 0
                        if (jalveNorMap != null && points >= 2) {
                            val poiCount = jalveNorMap.facilityPois?.size ?: 0
                            AppLog.logInfo(
                                "SportInitData",
                                "#路书轨迹# toRecoveredJalveNorMapData: 构造成功, jalveNorId=${data.jalveNorId}, points=$points, facilityPois=$poiCount"
                            )
                            jalveNorMap
                        } else {
                            AppLog.logWarn(
                                "SportInitData",
                                "#路书轨迹# toRecoveredJalveNorMapData: 路书地图数据不足(points=$points)，无法恢复路书路线, jalveNorId=${data.jalveNorId}"
                            )
                            null
                        }
                    }
                } else {
                    null
                }
            }

            else -> null
        }
        // The route is stored and drawn at once if the map is ready; otherwise MapInitComplete
        // draws it later.
        if (mapData == null) {
            AppLog.logWarn("TrailFragment", "#路书轨迹# drawSelectedJalveNorIfNeeded 结束: mapData=null，本次不绘制路书")
        } else {
            val submittedJalveNorId = sportInitData?.jalveNorId
            val points = mapData.trackPoints
            AppLog.logInfo(
                "TrailFragment",
                "#路书轨迹# 提交路书轨迹等待地图初始化, jalveNorId=$submittedJalveNorId, points=${points?.size ?: 0}"
            )
            val pending = pendingJalveNor
            pending.value = mapData
            if (pending.ready) {
                pending.value = null
                pending.callback.invoke(mapData)
            }
        }
    }

    /**
     * Implemented by whatever object is set as locationCallback, to follow start and tracking
     * positions.
     */
    interface LocationCallback {
        fun onLocationChanged(latitude: Double, longitude: Double)
    }

    /**
     * onStarted runs for Granted or Available, and for Denied (the owner could not be reserved;
     * the start goes on without it, as StartRunViewModel logs). A Conflict never starts a run.
     */
    internal suspend fun startRunIfPossible(onStarted: () -> Unit) {
        // The reservation is made or reused for the current user. A Conflict emits true on
        // pauseEventFlow.
        val userId = AccountManager.getUserId2()
        when (startRunViewModel.reserveOrReuseNewRun(userId)) {
            is RecoveryResult.GrantedResult -> onStarted()
            is RecoveryResult.Conflict -> {
                AppLog.logError(TAG, "NEW run owner conflict; reject second start")
                startRunViewModel.pauseEventFlow.tryEmit(true)
            }
            RecoveryResult.Available -> onStarted()
            RecoveryResult.DeniedResult -> onStarted()
        }
    }

    /**
     * Reached from Java through resetStartState.
     */
    private fun startRunReset() {
        startRunViewModel.pauseRun()
    }

    companion object {
        private const val TAG = "TrailFragment"

        @JvmStatic
        fun getHelper(fragment: TrailFragment): TrailHelper = fragment.helper

        @JvmStatic
        fun resetStartState(fragment: TrailFragment) = fragment.startRunReset()

        /**
         * 上报截图结果，并在结束跑步时上传截图
         */
        @JvmStatic
        fun uploadSnapshot(fragment: TrailFragment, path: String, tag: String) {
            // Three reports go out first: a screenshot-done event, a result event with status 1
            // sent to both trackers, and a cost event whose duration is the time since
            // snapshotStartTime.
            ValleNoTracker.trackScreenshotDone(fragment.noteId, fragment.endAction)
            val tracker = Trackers.get()
            val resultEvent = TrackEvent.Builder()
            resultEvent.eventId = 89106
            resultEvent.pageName = "running_container_page"
            resultEvent.eventName = "running_snapshot_result"
            resultEvent.put("run_session_id", u_2.d)
            resultEvent.put("note_id", u_2.b)
            resultEvent.put("source", fragment.source)
            resultEvent.put("status", "1")
            resultEvent.action = EventType.IMPRESSION
            tracker.track(resultEvent)

            val currentNoteId = u_2.b
            val source = fragment.source
            val detail = TrackerEventDetail.Builder()
            detail.eventName = "running_snapshot_result"
            detail.value(1.0)
            detail.attr("page_name", "running_container_page")
            detail.attr("note_id", currentNoteId)
            detail.attr("source", source)
            detail.attr("status", "1")
            detail.attr("run_session_id", u_2.d)
            TrackerManager.instance.report(detail)

            val costTracker = Trackers.get()
            val costEvent = TrackEvent.Builder()
            costEvent.eventId = 89873
            costEvent.pageName = "running_container_page"
            costEvent.eventName = "running_take_snap_cost"
            costEvent.put("note_id", u_2.b)
            costEvent.put("source", fragment.source)
            costEvent.putLong(System.currentTimeMillis() - fragment.snapshotStartTime, "duration")
            costEvent.action = EventType.IMPRESSION
            costTracker.track(costEvent)

            // Launched in the application scope, so it is not cancelled along with this view.
            ApplicationScope.instance.launch { notifyScreenshotTakenEvent(path, tag, fragment) }

            // The automatic upload needs end_run, the pregen switch and a non-empty note id.
            if (fragment.endAction == "end_run") {
                // 自动上传截图（异步，不阻塞）
                if (ConfigSyncManager.isSportTrackPicPregenEnabled()) {
                    var filePath = path
                    if (fragment.noteId.isNotEmpty()) {
                        if (filePath.startsWith("file://")) filePath = filePath.substring(7)
                        if (filePath.isNotEmpty()) {
                            val noteId = fragment.noteId
                            val action = fragment.endAction
                            if (noteId.isNotEmpty() && filePath.isNotEmpty()) {
                                val normalizedPath = SportTrackPicUploader.stripFilePrefix(filePath)
                                val mediaKey = SportTrackPicUploader.findCachedMediaKey(noteId, normalizedPath)
                                // A cached media key for this note and path marks the upload DONE
                                // without uploading again.
                                if (!mediaKey.isNullOrEmpty()) {
                                    AppLog.logDebug("SportTrackPicUploader", "命中缓存直接完成, noteId=$noteId")
                                    SportTrackPicUploader.updateUploadState(
                                        noteId, SportTrackPicUploader.UploadStatus.DONE, mediaKey, normalizedPath
                                    )
                                } else {
                                    val jobs = SportTrackPicUploader.uploadJobs
                                    val job = jobs[noteId]
                                    // An unfinished job for the same note makes this call do
                                    // nothing.
                                    if (job != null && !job.isCompleted) {
                                        AppLog.logDebug("SportTrackPicUploader", "上传任务进行中, 忽略重复触发, noteId=$noteId")
                                    } else {
                                        if (noteId.isNotEmpty()) {
                                            // Before a new upload, the note's state goes back to
                                            // IDLE and its three cached entries are removed.
                                            SportTrackPicUploader.uploadStates[noteId]?.value = SportTrackPicUploader.UploadState(
                                                noteId, SportTrackPicUploader.UploadStatus.IDLE, "", ""
                                            )
                                            val cache = KeyValueStore.getInstance("sport_track_pic_cache")
                                            cache.remove(noteId + "_media_key")
                                            cache.remove(noteId + "_ts")
                                            cache.remove(noteId + "_path")
                                        }
                                        // 先拷贝截图副本，避免源文件被清理
                                        val copiedFile: File? = try {
                                            val sourceFile = File(normalizedPath)
                                            if (sourceFile.exists()) {
                                                val target = SportTrackPicUploader.getBackupFile(noteId)
                                                sourceFile.copyTo(target, true)
                                                AppLog.logDebug("SportTrackPicUploader", "截图已拷贝到副本: " + target.absolutePath)
                                                target
                                            } else {
                                                AppLog.logWarn("SportTrackPicUploader", "源截图文件不存在: $normalizedPath")
                                                null
                                            }
                                        } catch (e: Throwable) {
                                            AppLog.logError("SportTrackPicUploader", "拷贝截图到副本目录失败: ${e.message}")
                                            null
                                        }
                                        if (copiedFile == null) {
                                            AppLog.logWarn(
                                                "SportTrackPicUploader",
                                                "截图文件拷贝失败, noteId=$noteId, path=$normalizedPath"
                                            )
                                            // The note is registered even on failure, so the
                                            // coordinator knows it before the failure is reported.
                                            ImageGenerateResultCoordinator.register(noteId, action)
                                            ImageGenerateResultCoordinator.reportFailed(
                                                noteId, action, "截图失败", "截图文件拷贝失败"
                                            )
                                        } else {
                                            ImageGenerateResultCoordinator.register(noteId, action)
                                            // The job runs on IO in the application scope and is
                                            // stored by note id, which is how the running-job
                                            // check above finds it.
                                            jobs[noteId] = ApplicationScope.instance.launch(Dispatchers.IO) {
                                                TrackPicUploadJob(copiedFile, noteId, action).execute()
                                            }
                                            // Keeps the normalized path of the original screenshot
                                            // for this note.
                                            SportTrackPicUploader.screenshotPaths[noteId] = normalizedPath
                                        }
                                    }
                                }
                            } else {
                                AppLog.logWarn(
                                    "SportTrackPicUploader",
                                    "startAsync 参数非法, noteId=$noteId, path=$filePath"
                                )
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun onRunCommandUnreachable(fragment: TrailFragment, reason: String) {
            // Cancels the stop job, emits endSportFailed, tells the user and finishes the
            // activity.
            AppLog.logError("TrailFragment", "NEW run command could not reach RunNotificationService: $reason")
            fragment.startRunViewModel.stopJob?.cancel(null)
            fragment.startRunViewModel.endSportFailed.tryEmit(Unit)
            ToastHelper.show("运动状态同步失败，请重新进入恢复")
            fragment.activity?.finish()
        }

        @JvmStatic
        suspend fun releaseUnpreparedRun(fragment: TrailFragment) {
            // Without a reservation there is nothing to release. A release error is only logged,
            // and the reservation is cleared either way.
            val reservation = fragment.startRunViewModel.reservation ?: return
            val result = runCatching {
                ApplicationRunActiveRecovery.registry().releaseUnprepared(reservation)
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                AppLog.logError("TrailFragment", "release unprepared NEW run failed", error)
            }
            fragment.startRunViewModel.reservation = null
        }

        @JvmStatic
        fun endSport(fragment: TrailFragment, latitude: Double, longitude: Double, activeTrack: EndSummary?, runTime: Long?) {
            AppLog.logDebug(
                "TrailFragment", "【跑步结束ednsport】endSport called, count: ${++fragment.endSportCount}, inProgress: ${fragment.endSportInProgress}"
            )

            // 防止重复调用
            val recorder = EndCoordinator.instance
            // While an end is in progress, a new call only rejects its attempt. The flag is set
            // here and cleared by the EndTrackTrace failure paths.
            val attempt = recorder.findAttempt(activeTrack?.endAttemptId)
            if (fragment.endSportInProgress) {
                recorder.rejectDuplicateEnd(attempt)
                AppLog.logWarn("TrailFragment", "endSport already in progress, ignoring duplicate call #${fragment.endSportCount}")
            } else {
                fragment.endSportInProgress = true
                AppLog.logDebug("TrailFragment", "endSport starting execution for call #${fragment.endSportCount}")
                // Without an active track, proceedEnd and onRequestStarted are skipped and the
                // reservation passed on is null.
                if (activeTrack != null) {
                    recorder.proceedEnd(
                        attempt, activeTrack.endMode, activeTrack.trigger, activeTrack.duration,
                        activeTrack.distance
                    )
                }
                // A fresh key is created for each request and passed to onRequestStarted.
                val dedupeKey = UUID.randomUUID().toString()
                val reservation = if (activeTrack != null) {
                    recorder.onRequestStarted(attempt, activeTrack.endMode, dedupeKey)
                } else {
                    null
                }
                // The end coroutine runs in the view lifecycle scope and receives the reservation,
                // which is null when there is no active track.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    EndSportCoroutine(fragment, runTime, recorder, reservation, latitude, longitude).run()
                }
            }
        }
    }
}
