/*
 * Acts as a zero-argument function whose branch is chosen by id, with target cast to whatever type
 * that branch needs. Each branch returns the value it computes, or Unit when it only causes
 * effects. A target of the wrong type throws ClassCastException at the cast. Any id outside 0–26
 * falls to the last branch, which treats target as a StepDetector. Branches 3 and 11 only launch a
 * coroutine and return before that work runs.
 */
package app.ui.dispatch

import android.app.Application
import android.hardware.SensorManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import app.apm.ApmCache
import app.config10.SamplingConfig
import app.config5.ConfigHolder
import app.dispatch5.wechatLoginCheck
import app.download8.DownloadSampleConfigType
import app.event.policy.EventActivityRule
import app.valleno.upload.SetupMapContinuation.DelayedMapRefreshA
import app.zalnoren.proto.EventType
import app.home.CacheRefresher
import app.home.HomeActivityRefreshListener
import app.home.SplashMaterialRefresher
import app.map.location.MapLocationController
import app.recovery2.PublishRegistry
import app.room.UserSyncStore
import app.drarario.LordeVioSheetCoordinator
import app.run2.DispatchFunction2
import app.run2.PublishAttemptHandle
import app.runhealth.LocationPrerequisiteState
import app.runhealth.RunHealthEpisodeCheckpoint
import app.runhealth.SyncController
import app.selection.SelectionTarget
import app.sport2.SportManager
import app.step.StepDetector
import app.storage.KeyValueStore
import app.tab.DeeplinkStrategy
import app.tab.DefaultStrategy
import app.tab.LandingConfig
import app.tab.LandingStrategy
import app.tab.ProcessRestoreStrategy
import app.tab.Refreshable
import app.log.AppLog
import app.track2.PointTrack
import app.widget.LoadingDialog
import app.router2.FlooRouter
import account.bind.StateUpdater
import run.recovery.store.RoomRunRecoveryStore
import trainingplan.TrainingPlanStrategy
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView
import com.dorbevo.sigma.chat.dialog.ChatDialogActivity
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.lorvodex.redmap.XYPOIMapView
import android.text.TextUtils
import com.lorvodex.utils.core.ProcessUtils
import com.lorvodex.utils.core.VersionCodeProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Collections
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

// Runs one of several small actions on [target], selected by [id].
class ActionLambda(val target: Any?, val id: Int) : () -> Any? {

    /**
     * The result is typed Any?, so each caller must cast it to the type its id's branch produces.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val dialog = target as ShareDialog
                // A new LoadingDialog is created for the share dialog's activity and returned; it
                // is not shown here.
                LoadingDialog(dialog.activity)
            }
            1 -> {
                val type = DownloadSampleConfigType().type
                // The key and type token pick the stored config. The `as` cast throws if the
                // holder hands back null or another type.
                ConfigHolder.instance.getValueByType(SamplingConfig(), "android_downloader_sample_config", type) as SamplingConfig
            }
            2 -> {
                val application = target as Application
                // This is a lazy cache. The first call queries the process name and stores it, and
                // later calls reuse it. An empty result is stored too, but it fails the isEmpty
                // check, so the next call queries again.
                if (!TextUtils.isEmpty(ApmCache.cachedProcessName)) {
                    ApmCache.cachedProcessName
                } else {
                    val processName = ProcessUtils.currentProcessName()
                    ApmCache.cachedProcessName = processName
                    processName
                }
            }
            3 -> {
                val activity = target as LoginEntryActivity
                // lifecycleScope ties the login check to the activity, so it is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch {
                    wechatLoginCheck(activity)
                }
                Unit
            }
            4 -> {
                (target as MaterialPreviewBottomView).BottomHolderAdapter()
            }
            5 -> {
                val dialog = target as ChatDialogActivity
                AppLog.logInfo("Sig-Dlg-Activity", "Dialog dismissed, finishing activity")
                // The branch returns finish()'s result, which is Unit.
                dialog.finish()
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val dialogState = target as MutableState<Boolean>
                // Writing false to Compose state recomposes every reader, which is how a dialog
                // bound to this flag closes.
                dialogState.value = false
                Unit
            }
            7 -> {
                val state = target as State<*>
                FlooRouter
                    .build("sigma://rn/snitch-rn/training-plan-share-card?background_transparent_v2=true&needNewRootNavigation=true&goalGroupId=${(state.value as TrainingPlanState).goalGroupId}")
                    .navigate(false)
                Unit
            }
            8 -> {
                val state = target as CommonConnectState
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent2.Builder()
                // These fixed fields identify the event, and the connection's type is attached as
                // the link_health_app_type attribute.
                builder.eventId = 86060
                builder.pageName = "usercenter_link_health_apps"
                builder.eventName = "usercenter_cancel_again"
                builder.withAttribute(state.type, "link_health_app_type")
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                Unit
            }
            9 -> {
                val fragment = target as GarminConnectFragment
                // The update goes to the view model's dispatch. The branch returns Unit rather
                // than any result.
                fragment.viewModel.dispatch(StateUpdater(-1, 2))
                Unit
            }
            10 -> {
                val userSyncStore = target as UserSyncStore
                // The store name ends with the user's id, so each user gets a separate store. The
                // created store is returned.
                KeyValueStore.create(
                    "samsung_health_sync_${userSyncStore.userId}"
                )
            }
            11 -> {
                val fragment = target as HomeValleNoGaoDeFragment
                // The refresh runs on the IO dispatcher in the view's lifecycle scope, so it stops
                // when the view is destroyed. Reading viewLifecycleOwner while the fragment has no
                // view throws IllegalStateException.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    DelayedMapRefreshA(fragment).invoke()
                }
                Unit
            }
            12 -> {
                val activity = target as HomeActivity
                // A fresh config is built on every call, with the strategies and refreshers passed
                // in the order listed. Only the first refresher is tied to this activity.
                LandingConfig(
                    listOf<LandingStrategy>(
                        DeeplinkStrategy(),
                        ProcessRestoreStrategy(),
                        EventActivityRule(),
                        TrainingPlanStrategy(),
                        DefaultStrategy()
                    ),
                    listOf<Refreshable>(
                        HomeActivityRefreshListener(activity),
                        SplashMaterialRefresher(),
                        CacheRefresher()
                    )
                )
            }
            13 -> {
                // A nullable cast, so a null target is allowed and then the registry receives a
                // null transition id.
                val handle = target as PublishAttemptHandle?
                val registry = PublishRegistry.getInstance()
                val transitionId =
                    if (handle != null) handle.publishTransitionId else null
                registry.terminate(transitionId, null, DispatchFunction2(3))
                Unit
            }
            14 -> {
                val fragment = target as HomeFragment
                // Fragment.getContext returns null while the fragment is not attached, so callers
                // must handle null.
                fragment.context
            }
            15 -> Unit // a bridge module's getAppLanguage handler map: no file holds app.bridge5.BridgeModule and nothing builds kind 15
            16 -> {
                val fragment = target as LordeVioMainFragment
                fragment.isViewReady()
            }
            17 -> {
                (target as LordeVioSheetCoordinator).updateOverlayAlpha()
            }
            18 -> {
                val activity = target as StartRunActivity
                // This reads a snapshot of the current run state's paused flag and does not
                // observe later changes.
                activity.startRunViewModel.runState.value.hasPaused
            }
            19 -> {
                val fragment = target as HistoryTrailFragment
                fragment.reloadTrails()
            }
            20 -> {
                val fragment = target as RunCameraFragment
                AppLog.logDebug(
                    "RunCameraFragment",
                    "收到相机预览容器的下拉关闭回调"
                )
                fragment.closeCamera()
            }
            21 -> {
                val store = target as RoomRunRecoveryStore
                // The value returned by read() is passed straight back to the caller.
                store.blockMarkers.read()
            }
            22 -> {
                val aliveFound = target as Ref.BooleanRef
                // The caller holds the same Ref, so setting element here is how the result gets
                // back out of the lambda.
                aliveFound.element = true
                Unit
            }
            23 -> {
                val textViewInfo = target as SelectionTarget
                try {
                    // Text top is the first line's top, minus half the line height, plus top
                    // padding. Example: line top 0, lineHeight 40 and paddingTop 8 give 0 − 20 + 8
                    // = -12.
                    textViewInfo.textView
                        .layout
                        .getLineTop(0) - textViewInfo.lineHeight / 2 + textViewInfo.textView
                        .paddingTop
                } catch (e: NullPointerException) {
                    // TextView.getLayout is null before the first layout pass, and the resulting
                    // NullPointerException is logged and turned into 0f.
                    AppLog.logError(
                        "TextViewInfo",
                        "get textTop error: ${e.message}, return 0f"
                    )
                    0.0f
                }
            }
            24 -> {
                val mapView = target as XYPOIMapView
                MapLocationController(mapView)
            }
            25 -> {
                val manager = target as SportManager
                PointTrack(manager.context)
            }
            26 -> {
                val controller = target as SyncController
                // Any Throwable from reading the prerequisites is swallowed and replaced by the
                // fixed LocationPrerequisiteState(true, true).
                val prerequisites = try {
                    controller.environment.getPrerequisiteState()
                } catch (th: Throwable) {
                    LocationPrerequisiteState(true, true)
                }
                val tracker = controller.session
                // Work happens only when a session, an episode record and a checkpoint all exist
                // and the recheck has not completed yet; otherwise the branch returns Unit.
                if (tracker != null) {
                    val permissionGranted = prerequisites.locationPermissionGranted
                    val record = tracker.episodeState
                    if (record != null) {
                        val checkpoint = record.checkpoint
                        if (checkpoint != null && !checkpoint.recheckCompleted) {
                            val elapsedRealtime =
                                tracker.clock.monotonicMillis()
                            val createdElapsedMs =
                                checkpoint.createdElapsedMs
                            // Example: with createdElapsedMs 10000 and stableWindowMs 5000, a
                            // clock value of 14999 does nothing and 15000 goes on to the checks.
                            if (elapsedRealtime - createdElapsedMs >= tracker.stableWindowMs) {
                                // Permission is checked before the location service, so each call
                                // sends at most one signal. The signal branches do not mark the
                                // checkpoint themselves.
                                if (!permissionGranted) {
                                    tracker.onEpisodeSignal(
                                        "location_permission_revoked",
                                        "location_permission_revoked_detected",
                                        "LOCATION_PERMISSION_REVOKED",
                                        null
                                    )
                                } else if (!prerequisites.locationServiceEnabled) {
                                    tracker.onEpisodeSignal(
                                        "location_service_disabled",
                                        "location_service_disabled_detected",
                                        "LOCATION_SERVICE_DISABLED",
                                        null
                                    )
                                } else {
                                    // Every field is carried over unchanged; only
                                    // recheckCompleted, the literal true passed below, differs.
                                    // That stops later calls from reaching this point again for
                                    // the same checkpoint.
                                    val episodeId = checkpoint.episodeId
                                    val primaryChannel = checkpoint.primaryChannel
                                    val startWallTimeMs = checkpoint.startWallTimeMs
                                    val startElapsedMs = checkpoint.startElapsedMs
                                    val processInstanceIdAtStart = checkpoint.processInstanceIdAtStart
                                    val pointBefore = checkpoint.pointBefore
                                    val pointBeforeSequenceNo = checkpoint.pointBeforeSequenceNo
                                    val rawCallbackSequenceAtStart = checkpoint.rawCallbackSequenceAtStart
                                    val rejectedPointCountAtStart = checkpoint.rejectedPointCountAtStart
                                    val reportPhase = checkpoint.reportPhase
                                    val causeCode = checkpoint.causeCode
                                    val confirmationRule = checkpoint.confirmationRule
                                    val providerErrorCode = checkpoint.providerErrorCode
                                    val providerRawErrorCode = checkpoint.providerRawErrorCode
                                    val permissionStatus = checkpoint.permissionStatus
                                    val locationServiceStatus = checkpoint.locationServiceStatus
                                    val gpsGapType = checkpoint.gpsGapType
                                    // copy keeps the rest of the record and swaps in the new
                                    // checkpoint.
                                    tracker.episodeState = record.copy(
                                        checkpoint = RunHealthEpisodeCheckpoint(
                                            episodeId,
                                            primaryChannel,
                                            startWallTimeMs,
                                            startElapsedMs,
                                            processInstanceIdAtStart,
                                            createdElapsedMs,
                                            pointBefore,
                                            pointBeforeSequenceNo,
                                            rawCallbackSequenceAtStart,
                                            rejectedPointCountAtStart,
                                            true,
                                            reportPhase,
                                            causeCode,
                                            confirmationRule,
                                            providerErrorCode,
                                            providerRawErrorCode,
                                            permissionStatus,
                                            locationServiceStatus,
                                            gpsGapType
                                        )
                                    )
                                    // Persisting after the assignment means the saved state
                                    // already includes the completed recheck.
                                    tracker.persistState()
                                }
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                // Sensor type 1 is Android's accelerometer constant. getDefaultSensor returns null
                // if the device has none, and that null is returned.
                val detector = target as StepDetector
                (detector.sensorManagerHolder.value as SensorManager)
                    .getDefaultSensor(1)
            }
        }
    }
}
