/*
 * Runs one run session screen, from the parsed launch extras through start, pause, resume and
 * stop, and ties the screen to the shared RunCoordinator and EndCoordinator singletons and to the
 * voice broadcast stack. onCreate resolves the launch attempt into runKey and activeRun, builds
 * the BroadcastController and VoiceRunningObserver, starts the lifecycle-bound collectors, wires
 * the debounced buttons, and then either adds a TrailFragment or sends the user home and finishes.
 * Starting goes through showCountdownOrStartDirectly, which calls startRun, then
 * confirmEnteredRunning, then startStartBroadcast, then requestRunPermissions. The start request
 * and its result are recorded through recordStartRequest, onStartResult and onStartRequestFailed,
 * which change the coordinator's attempt store under its locks. The flags stopInProgress,
 * endBlocked and dialogShown carry state between these calls, and onDestroy clears them.
 */
package com.dorbevo.sigma.run.activity

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import app.log.AppLog

import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.account3.AccountManager
import app.media2.AudioPlayer
import broadcast2.FallbackAudioComposer
import broadcast2.BroadcastController
import broadcast2.BroadcastRequestHelper
import broadcast2.OnRunStartedContinuation
import broadcast2.PrefetchStartContentContinuation
import broadcast2.SportEventType
import app.ui.dispatch.ActionLambda
import clicks.ModeClickListener
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.ViewClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.ClickDispatcher
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import app.widget.ClickDelegate
import com.ixrara.slytherin.core.net.exception.NetworkException
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ActivityStartRunBinding
import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment
import com.dorbevo.sigma.run.dialog.CommonDialogFragment
import androidx.fragment.app.DialogFragment
import com.dorbevo.sigma.run.fragment.CollapseInstrumentationFragment
import com.dorbevo.sigma.run.fragment.LongTripleForwarder
import com.dorbevo.sigma.run.notification.AppRelauncher
import com.dorbevo.sigma.run.notification.LockScreenActionBridge
import com.dorbevo.sigma.run.notification.LockScreenCardSwitch
import com.dorbevo.sigma.run.notification.PauseAction
import com.dorbevo.sigma.run.notification.RunLockScreenTrackSnapshot
import com.dorbevo.sigma.run.notification.RunNotificationManager
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.notification.StartOutcome
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import com.dorbevo.sigma.trail.TrailFragment
import com.dorbevo.sigma.voice.domain.AndroidTtsSdk
import com.dorbevo.sigma.voice.domain.TTSHelper
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.library.videoedit.chatbot.XavChatBotImplementation
import com.lorvodex.utils.core.VersionCodeProvider
import config.ConfigCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.evnorex.LocationCache
import coroutine.CoroutineUtils
import app.probe.ProbeRunner
import com.dorbevo.sigma.run.notification.BlockFlagChecker
import logging.Logger as LogProxy
import app.longlink.send.LongLinkClient
import app.longlink.send.ClientConfig
import media.GlobalMediaPlayer
import app.network3.NetRecoverProviderImpl
import app.sport.SpeedInfo
import app.dispatch3.NotificationPermHelper
import app.dispatch3.TriggerScene
import app.permission3.RunNotificationPermissionItem
import app.step.StepManager
import app.download8.SwitchInvoker
import retrofit2.HttpException
import app.permission2.JoinAccumulator
import app.router2.FlooRouter
import app.cache2.RunningInfo
import app.cache2.SportDataCacheManager
import app.run.copy
import app.run.listener.BroadcastControllerInit
import app.run.listener.BypassDecision
import app.run.listener.DistanceSyncListener
import app.run.listener.ListenerVisibilityCollector
import app.run.listener.LockScreenCardListener
import app.run.listener.VoiceNoteIdCollector
import app.run.listener.RunStopAction
import app.run.listener.StartRunFinishCollector
import app.run.listener.StartRunRestoreCollector
import app.run.listener.StartRunTargetCollector
import app.run.listener.StartRunTipCollector
import app.run.listener.StopFailureCollector
import app.config4.ConfigSyncManager
import app.run2.RunLookupResult
import app.run2.RunSessionState
import app.run2.BackgroundRunTracker
import app.run2.RunFlowContractIssue
import app.run2.ErrorCode
import app.run2.AttemptResolution
import app.run2.MetricKey
import app.run2.RunEvent
import app.run2.LifecyclePhase
import app.run2.RunActiveContext
import app.run2.RunInvocationRegistry
import app.run2.RunEndAttemptContext
import app.run2.RunRequestSnapshot
import app.run2.RecordKind
import app.recovery2.RunApiFailureEvidence
import app.run.coroutine.SetNotificationManagerJob
import app.run.TrackSource
import run.recovery.store.SessionStatus
import run.recovery.ApplicationRunActiveRecovery
import app.recovery2.EndCoordinator
import runtrace.EndSummary
import app.recovery2.RunStateUpdater
import app.recovery2.TerminalDeliveryController
import app.recovery2.RunCoordinator
import app.recovery2.MultiStepAction
import app.recovery2.RequestEventSupplier
import app.recovery2.StartResultUpdater
import app.recovery2.RunPreRunningCheckpoint
import app.recovery2.RunStartEventSupplier
import voice.running.ForwardingListener
import voice.running.PromptSettingsCollector
import voice.running.TrackFlowObserveJob
import voice.running.VoiceRunningObserver
import app.runhealth.RunCollectionStartAction
import app.runhealth.SyncController
import app.storage.KeyValueStore
import action.ChipPalette
import toast.ToastUtils
import res.ResUtils
import app.zalnoren.proto.EventType
import app.voice.repository.VoiceApiClient
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.sigma.SystemMonotonicClock
import app.training.TrainingPlanUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import app.lambdas.BranchFunction
import app.voice3.RunSessionInfo
import app.voice3.ChatBotHttpClient
import app.voice3.RealtimePushReceiver
import app.voice3.VoiceAudioPlayer
import app.voice3.MetronomePlayer
import app.voice3.subscribeRunVoiceEvent
import app.voice3.VoiceManager
import app.voice2.VoiceSettingsRepository
import dispatch.DispatchLambda
import java.net.URLDecoder

/**
 * 开始跑步页面
 * 通过 backgroundScope 后台订阅跑步数据，驱动 VoiceRunningObserver 执行语音播报。
 */
class StartRunActivity : BaseActivity(R.layout.activity_start_run) {
    /**
     * launchKeys lists the intent extras that onCreate collects into one map for the coordinator's
     * route resolution, and deviceInfo builds the device suffix that the direct-start log line
     * appends.
     */
    companion object {
        /**
         * onCreate reads each key with getStringExtra through associateWith, so a missing extra
         * still appears in the map, with a null value.
         */
        val launchKeys = listOf(
            "launch_mode",
            "entry_invocation_id",
            "attempt_token",
            "entry_source",
            "run_observability_scene",
            "recovery_operation_id",
        )

        /**
         * For example, version name 5.1, code 51, brand X and model Y give
         * "appversion=5.1,appcode=51,brand=X,model=Y", with no spaces and the fields in this fixed
         * order.
         */
        fun deviceInfo(): String {
            val appVersionName = VersionCodeProvider.getVersionName()
            val appCode = VersionCodeProvider.getVersionCode()
            val brand = Build.BRAND
            val model = Build.MODEL
            return "appversion=" + appVersionName + ",appcode=" + appCode + ",brand=" + brand + "," + "model=" + model
        }
    }

    /**
     * Holds the attempt token picked by onCreate's route resolution, or null when the resolution
     * is Empty or Inactive. It is the key for findRun, for runningObservations in
     * confirmEnteredRunning and for adoptRun.
     */
    var runKey: String? = null
    /**
     * onCreate seeds this only when the resolution is Active. onStartResult overwrites it on every
     * call, with the activated context on success and with null on any rejection or failure.
     */
    var activeRun: RunActiveContext? = null
    /**
     * Holds a non-blank "recovery_operation_id" extra, or null. stopRun uses it only to choose the
     * end trigger: "recovery" when it is set and "user" otherwise.
     */
    var recoveryOperationId: String? = null
    /**
     * Passed unchanged to EndCoordinator in stopRun, for recordDecision, rejectDuplicateEnd and
     * findPendingEnd. When it is null, findPendingEnd decides whether any end summary is built.
     */
    @JvmField var endAttemptContext: RunEndAttemptContext? = null

    // 简化状态变量 - 只保留必要的标志
    var stopInProgress = false        // 停止操作防重标志
    /**
     * stopRun sets this together with stopInProgress. From then on resumeRun returns
     * RESUME_BLOCKED before it checks any run state, so a paused run cannot be resumed after stop
     * has begun.
     */
    var endBlocked = false            // 结束流程开始后拦截 resume
    /**
     * showCountdownOrStartDirectly checks this so that a second call does not stack another
     * countdown dialog. The fallback paths and onDestroy set or clear it.
     */
    var dialogShown = false           // 倒计时对话框展示防重标志
    /** Set when the camera opens during an active, unpaused run (voice paused for the shot). */
    var pausedByCamera = false
    private var flag = false

    /**
     * Assigned in onCreate after the cold-start interception. Because onCreate can return before
     * this line, onDestroy checks isInitialized. onNewIntent and onResume use it directly, so they
     * rely on onCreate having finished.
     */
    lateinit var runNotificationManager: RunNotificationManager

    // 语音播报观察者
    lateinit var voiceObserver: VoiceRunningObserver

    // 持有 TrailFragment 引用
    @Volatile
    @JvmField var trailFragment: TrailFragment? = null

    /**
     * The end-broadcast coroutine that stopRun launches on its own SupervisorJob scope rather than
     * on lifecycleScope, so it can outlive this activity. onDestroy checks isActive to decide
     * whether this job or onDestroy itself calls VoiceManager.release.
     */
    var stopEndJob: Job? = null

    /**
     * Binds to the first child of the android content frame, so the page layout must already be
     * attached when viewBinding is first read.
     */
    val viewBinding: ActivityStartRunBinding by viewBinding { activity: StartRunActivity ->
        ActivityStartRunBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    /**
     * Because the view model outlives configuration changes, fields such as jalveNorFrozen,
     * notificationJob and pendingJob survive a recreation of this activity. onCreate cancels the
     * old jobs and reuses the frozen values.
     */
    val startRunViewModel: StartRunViewModel by viewModels()

    /**
     * Both coordinators are process-wide instances shared with other screens. Their maps are read
     * and written only inside synchronized blocks on the lock each store exposes.
     */
    internal val runFlowRegistry: RunCoordinator = RunCoordinator.instance
    @JvmField internal val runEndController: EndCoordinator = EndCoordinator.instance

    /**
     * stopRun passes this as the end mode. A value that EndCoordinator.END_MODES does not contain
     * makes the end summary null.
     */
    var runType: String = "normal"

    // 拦截返回键，开跑后才启用
    val backCallback = object : OnBackPressedCallback(false) {
        // The body is empty, so once the callback is enabled a back press is consumed and does
        // nothing.
        override fun handleOnBackPressed() {
        }
    }

    // 起点坐标，在 LocationCallback 中同步更新
    var lastLat: Double = 31.214566796711367
    var lastLng: Double = 121.47401723883873

    // 权限管理辅助类
    val permHelper = RunNotificationPermissionItem()

    /**
     * 跑步开始页前台的静态埋点字段
     */
    override fun getPageId() = "running_page"

    /**
     * The page name matches the pageName that the tracking events of this class set, so page-level
     * and event-level records line up.
     */
    override fun getPageName() = "running_container_page"
    override fun getPageIndex() = 84439

    /**
     * Records a START request only when the flow for runKey exists, is running and has not yet
     * been adopted; otherwise it returns null. It builds the snapshot under the attempt store lock
     * from the launch that attemptsByToken holds for the flow's token, with phase START and
     * attempt number 1. It then registers a pending observation that stores the monotonic start
     * time, emits START_REQUEST, and updates the journal checkpoint when a session timestamp can
     * be read.
     */
    fun recordStartRequest(): RunRequestSnapshot? {
        val tracker = runFlowRegistry
        val flowKey = runKey
        val requestId = tracker.idGenerator.invoke("start-request")
        val flow = tracker.findRun(flowKey)
        if (flow != null && flow.running && flow.adoption.getValue() == null) {
            val registry = tracker.attemptStore.store
            val attemptToken = flow.attempt.attemptToken
            // Reading the launch, allocating the record id and reading the sequence under one lock
            // keeps the three values consistent with each other when another thread activates or
            // drops the attempt at the same time.
            val request: RunRequestSnapshot? = synchronized(registry.lock) {
                val launch = registry.attemptsByToken[attemptToken]
                if (launch != null) {
                    val snapshot = registry.newRecordId(RecordKind.REQUEST_SNAPSHOT)
                    if (snapshot != null) {
                        // getValue is used rather than a nullable lookup, so a session with no
                        // sequence entry is not quietly turned into a null snapshot here.
                        val runStartedAt = registry.sequences.getValue(launch.runSessionId)
                        RunRequestSnapshot(
                            LifecyclePhase.START, requestId, snapshot, 1, launch.entryInvocationId, launch.runSessionId,
                            attemptToken = launch.attemptToken, sessionSequenceNo = runStartedAt, entrySource = launch.entrySource, scene = launch.scene, config = launch.config
                        )
                    } else {
                        // A null record id means no snapshot could be allocated. The request is
                        // then not recorded at all, and the method returns null.
                        null
                    }
                } else {
                    // The attempt token is no longer in attemptsByToken, for example after
                    // activateRun has moved it to pendingContexts. No new request is recorded
                    // then.
                    null
                }
            }
            if (request != null) {
                // onStartResult later reads startedElapsedMs through elapsedSince to measure the
                // time from request to result, so this must be the same monotonic clock.
                val pending = RunCoordinator.StartRequestObservation(request, tracker.clock.monotonicMillis())
                synchronized(tracker.lock) {
                    // putIfAbsent keeps the first observation when a request id repeats, so the
                    // measured latency always starts at the earliest request.
                    tracker.startRequestsByInvocation.putIfAbsent(request.requestId, pending)
                }
                val flowStartedAt = flow.startedAtMs
                val requestStartedAt = pending.startedElapsedMs
                tracker.recordEvent(
                    RunEvent.START_REQUEST,
                    request.config,
                    RequestEventSupplier(tracker, request, requestStartedAt, flowStartedAt)
                )
                val reporter = tracker.journal
                val sessionStart = reporter.readTimestamp()
                if (sessionStart != null) {
                    // Rewrites the journal checkpoint that matches this session and attempt with
                    // stage "start_request". Without a readable session timestamp the checkpoint
                    // is left unchanged.
                    reporter.updateMatching(request.runSessionId, request.attemptToken, "start_request", MultiStepAction(request, sessionStart, 0) as (RunPreRunningCheckpoint) -> RunPreRunningCheckpoint)
                }
                return request
            }
        }
        return null
    }

    /**
     * Serves the lock-screen card's pause and resume taps. The snapshot is taken before the action
     * runs, so it describes the state the tap acted on. When the card switch is off, the action is
     * skipped and SWITCH_OFF is reported. A NOT_STARTED outcome may also remove the card. The
     * callback receives the snapshot and the outcome on every path.
     */
    fun handleLockScreenAction(
        action: () -> StartOutcome,
        callback: (RunLockScreenTrackSnapshot, StartOutcome) -> Unit
    ) {
        val state = startRunViewModel.runState.value
        val isPaused = state.hasPaused
        // The pause source's track value is kept only while the run is paused, and is replaced by
        // an empty string otherwise.
        var trackValue = state.pauseSource.trackValue
        val model = startRunViewModel
        val paused = model.runState.value.hasPaused
        var pausedDuration = 0L
        // The paused duration is counted only when a pause start was recorded. For example, a
        // pause start of 10000 and elapsedRealtime 25000 give 15000 ms. A negative difference
        // leaves it at 0.
        if (paused && model.pauseStartElapsedRealtime > 0L) {
            val elapsed = SystemClock.elapsedRealtime() - model.pauseStartElapsedRealtime
            if (elapsed >= 0L) {
                pausedDuration = elapsed
            }
        }
        val snapshotTag = startRunViewModel.sessionSource
        trackValue = if (!isPaused) "" else trackValue
        val snapshot = RunLockScreenTrackSnapshot(trackValue, pausedDuration, snapshotTag ?: "")
        // The first call reads the config switch, which defaults to true, and ANDs it with
        // ConfigSyncManager availability, then caches the result. Later calls reuse the cached
        // value without reading the config again.
        val cached = LockScreenCardSwitch.cachedEnabled
        val enabled: Boolean
        if (cached != null) {
            enabled = cached
        } else {
            enabled = ConfigCenter.instance.getValue(
                true, "run_lockscreen_card_enable", object : TypeToken<Boolean>() {}.type
            ) as Boolean && ConfigSyncManager.isLockScreenCardAvailable()
            LockScreenCardSwitch.cachedEnabled = enabled
        }
        var allowed = true
        if (!enabled) {
            LogProxy.warn(
                "StartRunActivity",
                "\u9501\u5c4f\u5361\u5f00\u5173\u5173\u95ed\uff0c\u5ffd\u7565\u672c\u6b21\u9501\u5c4f\u52a8\u4f5c"
            )
            allowed = false
        }
        // When the switch is off, the pause or resume action is never invoked.
        val outcome = if (allowed) action.invoke() else StartOutcome.SWITCH_OFF
        // pauseRun and resumeRun return NOT_STARTED when no run is in progress. The stale card is
        // then removed with reason "run_finished", unless the "no_run_remove_lock_screen_card"
        // switch, which defaults to true, is off.
        if (outcome == StartOutcome.NOT_STARTED) {
            if (ConfigCenter.instance.getValue(
                    true, "no_run_remove_lock_screen_card", object : TypeToken<Boolean>() {}.type
                ) as Boolean
            ) {
                RunNotificationManager.cancelObsoleteCard(this, "run_finished")
            }
        }
        callback.invoke(snapshot, outcome)
    }

    /**
     * Signals the enter-running watchdog that onStartResult registered under this attempt token.
     * It sends STATE_MACHINE when the view model reports the run as started, and TIMER when the
     * session job is active. Nothing happens when runKey is null or no observation is registered,
     * so the start paths must call startRun first for either signal to fire.
     */
    fun confirmEnteredRunning() {
        val flowKey = runKey
        val hasStartRun = startRunViewModel.runState.value.hasStartRun
        val timerJob = startRunViewModel.sessionJob
        val timerActive = timerJob != null && timerJob.isActive
        val tracker = runFlowRegistry
        val entered: RunCoordinator.RunningObservation? = if (flowKey != null) {
            // runningObservations is shared with onStartResult, which inserts under the same
            // tracker.lock.
            synchronized(tracker.lock) {
                tracker.runningObservations[flowKey]
            }
        } else {
            null
        }
        if (entered != null) {
            val watchdog = entered.gate
            if (hasStartRun) {
                watchdog.signal(TerminalDeliveryController.Signal.STATE_MACHINE)
            }
            if (timerActive) {
                watchdog.signal(TerminalDeliveryController.Signal.TIMER)
            }
        }
    }

    /**
     * Maps the server result onto the coordinator. Code 1 proceeds to activation. Code 2 completes
     * the start as ACTIVE_RUN_EXISTS and uses a non-blank noteId as the gate code. Any other code,
     * including null, completes it as START_BUSINESS_REJECTED. On code 1 it activates the pending
     * attempt, records START_RESULT, binds session sync, rewrites the tracked session to
     * PRE_RUNNING and arms the enter-running watchdog. The context it ends with, or null, replaces
     * activeRun.
     */
    fun onStartResult(request: RunRequestSnapshot?, resultCode: Int?, noteId: String?) {
        val tracker = runFlowRegistry
        var result: RunActiveContext? = null
        // For example, resultCode 3 or null falls into the rejected branch, and 2 falls into the
        // existing-run branch.
        if (resultCode == null || resultCode != 1) {
            if (resultCode == null || resultCode != 2) {
                tracker.completeStart(request, "business_abnormal", "rejected", "START_BUSINESS_REJECTED", "business")
            } else {
                tracker.completeStart(
                    request, "business_abnormal", "existing_run_detected", "ACTIVE_RUN_EXISTS", "business",
                    gateCode = if (noteId != null && !noteId.isBlank()) noteId else null
                )
            }
            result = null
        } else {
            // With no pending observation for this request, nothing is emitted and activeRun
            // becomes null.
            val pending = tracker.findObservation(request)
            if (pending != null) {
                // tryPublish fails when a terminal outcome was already published for this
                // observation. No events are emitted then, and the context already stored for the
                // session is reused under the store lock.
                if (!pending.terminal.tryPublish(RunCoordinator.PendingMarker)) {
                    if (request != null) {
                        val registry = tracker.attemptStore.store
                        val runId = request.runSessionId
                        synchronized(registry.lock) {
                            result = registry.pendingContexts[runId]
                        }
                    }
                } else if (noteId == null || noteId.isBlank()) {
                    // A success without a note id is reported as a parse failure, and the pending
                    // run is dropped so that the attempt does not stay half-open.
                    tracker.emitStartResult(pending, "technical_failed", "failed", "NOTE_ID_MISSING", "parse")
                    tracker.dropPendingRun(pending.snapshot)
                } else {
                    val repository = tracker.attemptStore
                    val attemptToken = pending.snapshot.attemptToken
                    // A blank attempt token is reported as a contract issue and treated as
                    // Unavailable, which leads to FLOW_CONTEXT_MISSING below.
                    val activation: RunLookupResult = if (attemptToken.isBlank()) {
                        repository.reportIssue(RunFlowContractIssue(ErrorCode.MISSING_ATTEMPT_TOKEN, null))
                        RunLookupResult.Unavailable
                    } else if (noteId.isBlank()) {
                        repository.reportIssue(RunFlowContractIssue(ErrorCode.INVALID_NOTE_ID, null))
                        RunLookupResult.Unavailable
                    } else {
                        val registry = repository.store
                        if (!attemptToken.isBlank() && !noteId.isBlank()) {
                            synchronized(registry.lock) {
                                // activateRun assumes that the caller holds registry.lock, which
                                // this synchronized block provides.
                                activateRun(registry, attemptToken, noteId)
                            }
                        } else {
                            RunLookupResult.Unavailable
                        }
                    }
                    result = when (activation) {
                        is RunLookupResult.Success -> {
                            // Any throwable from the factory turns into an empty user id. That
                            // skips the collection binding and the session rewrite below, but not
                            // the watchdog.
                            val userId = try {
                                tracker.observationFactory.invoke()
                            } catch (e: Throwable) {
                                ""
                            }
                            val run = activation.active
                            // START_RESULT is recorded only when the session has a sequence
                            // number. The elapsed value is measured from the request's monotonic
                            // start.
                            val runStartedAt = tracker.attemptStore.sessionSequenceNo(run.runSessionId)
                            if (runStartedAt != null) {
                                val elapsed = tracker.elapsedSince(pending.startedElapsedMs)
                                tracker.recordEvent(
                                    RunEvent.START_RESULT,
                                    run.config,
                                    RunStartEventSupplier(tracker, pending, runStartedAt, run, elapsed)
                                )
                            }

                            // 同步跑步会话绑定
                            val sessionSync = SyncController.instance
                            val boundRunId = run.runSessionId
                            val boundNoteId = run.noteId
                            val config = run.config
                            // With observability disabled, a separate action runs only when
                            // session sync is enabled. With it enabled, collection binding needs a
                            // non-blank run id, note id and user id.
                            if (!config.isRunObservabilityEnabled) {
                                if (sessionSync.enabled) {
                                    sessionSync.runSafely(ChipPalette(sessionSync, 28))
                                }
                            } else if (!boundRunId.isBlank() && !boundNoteId.isBlank() && !userId.isBlank()) {
                                sessionSync.runSafely(RunCollectionStartAction(sessionSync, userId, config, boundRunId, boundNoteId))
                            }

                            val stateStore = tracker.eventRecorder
                            if (!userId.isBlank() && !run.noteId.isBlank()) {
                                // The stored session is replaced only when it belongs to the same
                                // user. The new PRE_RUNNING "new_attempt" session keeps the old
                                // generationId, every other session of that user is removed, and
                                // the change is persisted. The diff against the earlier snapshot
                                // becomes the transition.
                                val transition = synchronized(stateStore.lock) {
                                    val saved = stateStore.sessions[run.runSessionId]?.takeIf { it.userId == userId }
                                    if (saved != null) {
                                        val previous = stateStore.snapshot()
                                        val newState = BackgroundRunTracker.Session(
                                            userId, run.runSessionId, run.noteId, "new_attempt", null,
                                            run.config, RunSessionState.PRE_RUNNING, saved.generationId
                                        )
                                        stateStore.activeSession = newState
                                        stateStore.sessions.entries.removeAll { it.value.userId == userId }
                                        stateStore.sessions.remove(run.runSessionId)
                                        stateStore.persist(newState, true)
                                        stateStore.diff(previous)
                                    } else {
                                        null
                                    }
                                }
                                if (transition != null) {
                                    // The transition is published after the lock is released, so
                                    // listeners never run while they hold the state store's lock.
                                    stateStore.publish(transition)
                                }
                            }

                            // 进入跑步态的超时看门狗
                            val attemptIndex = pending.snapshot.attemptNo
                            val enteredAt = tracker.clock.monotonicMillis()
                            val watchdogRef = Ref.ObjectRef<TerminalDeliveryController?>()
                            val watchdogId = tracker.idGenerator.invoke("enter-running")
                            val timeoutMs = tracker.startTimeoutMs
                            val scheduler = tracker.routeResolver
                            val timeoutHandler = RunStateUpdater(tracker, run, attemptIndex, watchdogRef, enteredAt)
                            // The watchdog uses the coordinator's startTimeoutMs and routeResolver
                            // and is identified by a fresh "enter-running" id.
                            // confirmEnteredRunning later signals it.
                            watchdogRef.element = TerminalDeliveryController(watchdogId, timeoutMs, scheduler, timeoutHandler)
                            synchronized(tracker.lock) {
                                // The watchdog is keyed by attempt token, the same value onCreate
                                // stores in runKey, which is how confirmEnteredRunning finds it.
                                tracker.runningObservations[run.attemptToken] = RunCoordinator.RunningObservation(run, watchdogRef.element!!)
                            }
                            val enteredWatchdogId = watchdogId
                            // The "start_result" checkpoint records the request id and the
                            // watchdog id. It is written only when both the sequence number and
                            // the session timestamp exist.
                            if (runStartedAt != null) {
                                val reporter = tracker.journal
                                val requestId = pending.snapshot.requestId
                                val sessionStart = reporter.readTimestamp()
                                if (sessionStart != null) {
                                    reporter.updateMatching(
                                        run.runSessionId, run.attemptToken, "start_result",
                                        StartResultUpdater(run, requestId, enteredWatchdogId, sessionStart, runStartedAt) as (RunPreRunningCheckpoint) -> RunPreRunningCheckpoint
                                    )
                                }
                            }
                            run
                        }
                        is RunLookupResult.ActiveRunExists -> {
                            tracker.emitStartResult(
                                pending, "business_abnormal", "existing_run_detected", "ACTIVE_RUN_EXISTS",
                                "business", gateCode = activation.active.noteId
                            )
                            tracker.dropPendingRun(pending.snapshot)
                            null
                        }
                        // No launch for the token, or the lookup was not possible: the result is
                        // reported as FLOW_CONTEXT_MISSING and the pending run is dropped.
                        RunLookupResult.Unavailable, RunLookupResult.Absent -> {
                            tracker.emitStartResult(pending, "technical_failed", "failed", "FLOW_CONTEXT_MISSING", "client")
                            tracker.dropPendingRun(pending.snapshot)
                            null
                        }
                    }
                }
            }
        }
        // Overwrites any context that onCreate set. Every non-success branch leaves null here.
        activeRun = result
    }

    // 将待开跑的上下文转为进行中的跑步，调用方持有 registry.lock
    private fun activateRun(registry: RunInvocationRegistry, attemptToken: String, noteId: String): RunLookupResult {
        // This check comes first so that a repeated activation of the same attempt gets the same
        // context and not Absent.
        val existing = registry.pendingContexts.values.firstOrNull { it.attemptToken == attemptToken }
        if (existing != null) {
            return RunLookupResult.Success(existing)
        }
        val launch = registry.attemptsByToken[attemptToken] ?: return RunLookupResult.Absent
        // Any other pending context blocks activation, so at most one activated run is held at a
        // time.
        val otherRun = registry.pendingContexts.values.firstOrNull()
        if (otherRun != null) {
            return RunLookupResult.ActiveRunExists(otherRun)
        }
        val runStartedAt = registry.sequences.getValue(launch.runSessionId)
        val activated = RunActiveContext(
            launch.entryInvocationId, launch.runSessionId, launch.runSessionId, launch.attemptToken, runStartedAt,
            launch.entrySource, launch.scene, noteId, launch.config
        )
        // The token moves from attemptsByToken to pendingContexts. After this, recordStartRequest
        // finds no launch for the token and returns null.
        registry.attemptsByToken.remove(attemptToken)
        registry.pendingContexts[launch.runSessionId] = activated
        val entry = registry.invocations[launch.entryInvocationId]
        if (entry != null) {
            // The invocation is promoted only when it still points at this attempt and is PENDING.
            // Any other state is left unchanged.
            if (entry.attempt?.attemptToken == launch.attemptToken && entry.lifecycle == RunInvocationRegistry.Lifecycle2.PENDING) {
                registry.invocations[launch.entryInvocationId] = RunInvocationRegistry.InvocationContext(entry.attempt, RunInvocationRegistry.Lifecycle2.ACTIVE)
            }
        }
        return RunLookupResult.Success(activated)
    }

    /**
     * The NetworkException wrapper is unwrapped first, so the evidence names the real cause. For
     * example, a NetworkException that wraps an HTTP 503 gives evidence with class
     * "retrofit2.HttpException" and code 503, while a plain timeout gives its own class name and a
     * null code.
     */
    fun onStartRequestFailed(request: RunRequestSnapshot?, error: Throwable) {
        val tracker = runFlowRegistry
        var cause = error
        val networkException = error as? NetworkException
        if (networkException != null) {
            val rawThrowable = networkException.rawThrowable
            if (rawThrowable != null) {
                cause = rawThrowable
            }
        }
        val httpException = cause as? HttpException
        tracker.completeStart(
            request, "technical_failed", "failed", "NETWORK_EXCEPTION", "network",
            evidence = RunApiFailureEvidence(cause.javaClass.name, httpException?.code())
        )
    }

    /**
     * Refuses when no run has started or the run is already paused, and returns an outcome that
     * handleLockScreenAction passes to the card. Voice is paused before the cue sound and the view
     * model pause, and the toast and tracking come last. The tracking sends a click event and an
     * APM detail sampled at 1.0, both with the same "note_id" and "run_session_id" values read
     * from static fields.
     */
    fun pauseRun(source: TrackSource): StartOutcome {
        val state = startRunViewModel.runState.value
        if (!state.hasStartRun) {
            AppLog.logDebug("StartRunActivity", "\u5f53\u524d\u672a\u5f00\u8dd1\u6216\u5df2\u7ed3\u675f\uff0c\u5ffd\u7565\u6682\u505c\u8bf7\u6c42 source=" + source.trackValue)
            return StartOutcome.NOT_STARTED
        }
        if (state.hasPaused) {
            AppLog.logDebug("StartRunActivity", "\u5f53\u524d\u5df2\u662f\u6682\u505c\u6001\uff0c\u5ffd\u7565\u6682\u505c\u8bf7\u6c42 source=" + source.trackValue)
            return StartOutcome.ALREADY_PAUSED
        }
        // voiceObserver is not assigned when onCreate returned early, so this call is guarded.
        if (::voiceObserver.isInitialized) {
            voiceObserver.onRunPaused()
        }
        AudioPlayer.completionListener.getInstance().play(R.raw.dong, this)
        startRunViewModel.pauseRun(source)
        ToastUtils.showText(ResUtils.getString(R.string.run_workoutPaused2))
        val eventTracker = TrackerFactory.getTracker()
        val event = TrackEvent2.Builder()
        event.eventId = 84503
        event.pageName = "running_container_page"
        event.eventName = "running_pause"
        event.putParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
        event.putParam("note_id", com.bellanor.google.protobuf.u_2.b)
        event.eventType = EventType.CLICK
        eventTracker.track(event)
        val noteId = com.bellanor.google.protobuf.u_2.b
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "running_pause"
        detail.sampleRate(1.0)
        detail.attr("page_name", "running_container_page")
        detail.attr("note_id", noteId)
        detail.attr("run_session_id", com.bellanor.google.protobuf.u_2.d)
        TrackerManager.report(detail)
        return StartOutcome.SUCCESS
    }

    /**
     * endBlocked is checked before the run state, so after stopRun began even a paused run reports
     * RESUME_BLOCKED. The view model is resumed before voice, the reverse of the pause order.
     */
    fun resumeRun(source: TrackSource): StartOutcome {
        if (endBlocked) {
            ToastUtils.showText("\u8bf7\u91cd\u65b0\u7ed3\u675f\u8dd1\u6b65")
            return StartOutcome.RESUME_BLOCKED
        }
        val state = startRunViewModel.runState.value
        if (!state.hasStartRun) {
            AppLog.logDebug("StartRunActivity", "\u5f53\u524d\u672a\u5f00\u8dd1\u6216\u5df2\u7ed3\u675f\uff0c\u5ffd\u7565\u6062\u590d\u8bf7\u6c42 source=" + source.trackValue)
            return StartOutcome.NOT_STARTED
        }
        if (!state.hasPaused) {
            AppLog.logDebug("StartRunActivity", "\u5f53\u524d\u5df2\u662f\u8dd1\u6b65\u6001\uff0c\u5ffd\u7565\u6062\u590d\u8bf7\u6c42 source=" + source.trackValue)
            return StartOutcome.ALREADY_RUNNING
        }
        startRunViewModel.resumeRun()
        if (::voiceObserver.isInitialized) {
            voiceObserver.onRunResumed()
        }
        val eventTracker = TrackerFactory.getTracker()
        val event = TrackEvent2.Builder()
        event.eventId = 84504
        event.pageName = "running_container_page"
        event.eventName = "running_resume"
        event.putParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
        event.putParam("note_id", com.bellanor.google.protobuf.u_2.b)
        event.eventType = EventType.CLICK
        eventTracker.track(event)
        val noteId = com.bellanor.google.protobuf.u_2.b
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "running_resume"
        detail.sampleRate(1.0)
        detail.attr("page_name", "running_container_page")
        detail.attr("note_id", noteId)
        detail.attr("run_session_id", com.bellanor.google.protobuf.u_2.d)
        TrackerManager.report(detail)
        return StartOutcome.SUCCESS
    }

    /**
     * Called by RunCameraFragment when it closes. Voice paused by the camera click (ActionClickListener
     * case 20) is resumed once; the flag is cleared either way.
     */
    fun onRunCameraFragmentHidden() {
        if (pausedByCamera && ::voiceObserver.isInitialized) {
            voiceObserver.onRunResumed()
            AppLog.logDebug("StartRunActivity", "onRunCameraFragmentHidden: \u6062\u590d\u8bed\u97f3\u64ad\u62a5\u548c\u8282\u62cd\u5668")
        }
        // The flag is cleared even when voice was not resumed, so a later hide cannot resume voice
        // a second time.
        pausedByCamera = false
    }

    /**
     * When the run has already started, the running notification is refreshed before the
     * permission request, so the notification reflects the current state whatever the user
     * answers.
     */
    fun requestRunPermissions(scene: TriggerScene) {
        val runState = startRunViewModel.runState.value
        if (runState.hasStartRun) {
            startRunViewModel.updateRunningNotification()
        }
        val onGranted = DispatchLambda(13, this, scene)
        val onDenied = IndexedCallback(this, 25)
        // The grant and denial outcomes are forwarded to the two callback objects built above. The
        // scene is captured for the grant path.
        NotificationPermHelper.request2(this, scene, permHelper, { onGranted(it) }, { onDenied(it) })
    }

    /**
     * The location callback is installed before the start point is copied, and each later update
     * overwrites lastLat and lastLng and also writes the shared LocationCache. The fragment's
     * start coordinates seed the fields until the first update arrives.
     */
    fun bindTrailFragment(fragment: TrailFragment) {
        // 设置 LocationCallback
        fragment.locationCallback = object : TrailFragment.LocationCallback {
            override fun onLocationChanged(lat: Double, lng: Double) {
                lastLat = lat
                lastLng = lng
                // 全局位置缓存
                LocationCache.saveLocation(lat, lng)
            }
        }

        // 设置起点
        val startLat = fragment.startLatitude.toDouble()
        val startLng = fragment.startLongitude.toDouble()
        lastLat = startLat
        lastLng = startLng
        LogProxy.debug("StartRunActivity", "初始位置: lat=$startLat, lng=$startLng")
    }

    /**
     * Fires the START broadcast at most once per activity instance: startBroadcastTriggered is
     * reset in onCreate and set here. It requires a started run and no stop in progress.
     * voiceObserver is read without an isInitialized check, so callers must run after onCreate has
     * finished.
     */
    fun startStartBroadcast() {
        if (startRunViewModel.runState.value.hasStartRun && !stopInProgress) {
            LogProxy.debug("StartRunActivity", "startStartBroadcast: \u89e6\u53d1 START \u64ad\u62a5")
            val observer = voiceObserver
            if (observer.startBroadcastTriggered) {
                LogProxy.warn(
                    "VoiceRunningObserver",
                    "onRunStarted: \u8d77\u8dd1\u64ad\u62a5\u5df2\u89e6\u53d1\uff0c\u5ffd\u7565\u91cd\u590d\u8c03\u7528"
                )
            } else {
                observer.startBroadcastTriggered = true
                val controller = observer.broadcastController
                controller.active = true
                // This reads the counter without incrementing it. A counter of 4 gives a session
                // index of 5.
                val sessionIndex = RunSessionInfo.counter.get() + 1
                VoiceManager.updateSessionIndex(sessionIndex)
                // The heartbeat and the start audio run only when sport broadcast is enabled for
                // the session and the controller reports ready. Otherwise only the active flag and
                // the session index change.
                if (controller.sessionInfo.sportBroadcast && controller.ready) {
                    controller.startHeartbeat()
                    val startAudioReady = controller.startResultFlow
                    if (startAudioReady == null) {
                        LogProxy.warn(
                            "BroadcastController",
                            "[REALTIME_BROADCAST_CHAIN] onRunStarted: startAudioReady \u4e3a\u7a7a\uff0c\u64ad\u515c\u5e95\u97f3\u9891"
                        )
                        // When no start result flow exists, fallback audio for the START event
                        // plays on IO instead.
                        controller.scope.launch(Dispatchers.IO) { controller.playFallbackAudio(SportEventType.START.value) }
                    } else {
                        // Any earlier start continuation is cancelled, so at most one continuation
                        // consumes the start audio.
                        controller.startBroadcastJob?.cancel()
                        controller.startBroadcastJob =
                            controller.scope.launch(Dispatchers.IO) { OnRunStartedContinuation(controller, startAudioReady).run(this) }
                    }
                }
            }
        }
    }

    /**
     * When the network is not connected, it records a blocked decision, shows a toast and returns
     * without setting any flags, so the user can try again. A second stop while one is in progress
     * is rejected. Otherwise it marks the stop, stores an end summary on the trail fragment,
     * copies the best pace windows into the view model, starts the end broadcast job, stops the
     * notification, signals stopFlow and cancels the session timer job.
     */
    fun stopRun() {
        if (NetRecoverProviderImpl.INSTANCE.isConnected() != true) {
            val endTracker = runEndController
            val attempt = endAttemptContext
            // The base attributes are joined with the error code into a new map of four entries.
            val attrs = mapOf(
                MetricKey.FAILED_CHECK to "network",
                MetricKey.RECOVERY_MODE to "manual_retry",
                MetricKey.ERROR_DOMAIN to "network",
            )
            endTracker.recordDecision(
                attempt, "blocked", "environment_blocked", "END_NETWORK_UNAVAILABLE",
                attrs + mapOf(MetricKey.ERROR_CODE to "END_NETWORK_UNAVAILABLE")
            )
            ToastUtils.showText("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u8054\u7f51\u540e\u91cd\u8bd5")
            return
        }
        if (stopInProgress) {
            runEndController.rejectDuplicateEnd(endAttemptContext)
            LogProxy.warn("StartRunActivity", "stopRun already in progress, ignoring duplicate call")
            return
        }
        stopInProgress = true
        endBlocked = true
        LogProxy.debug("StartRunActivity", "stopRun starting execution")
        val endTracker = runEndController
        val attempt = endAttemptContext
        val endMode = runType
        val trigger = if (recoveryOperationId == null) "user" else "recovery"
        // A negative duration is clamped to 0 and a negative distance to 0.0 before they go into
        // the summary.
        val duration = TrainingPlanUtils.secondsToMillis(startRunViewModel.metricsState.value.exerciseDuration)
        val distance = startRunViewModel.metricsState.value.distance
        val endContext = endTracker.findPendingEnd(attempt)
        // The summary is null when no pending end exists for the attempt, or when the end mode or
        // trigger is not in the coordinator's allowed sets. The fragment then receives null.
        val summary = if (endContext == null ||
            !EndCoordinator.END_MODES.contains(endMode) ||
            !EndCoordinator.ORIGINS.contains(trigger)
        ) {
            null
        } else {
            EndSummary(
                endContext.token.endAttemptId, endMode, trigger,
                if (duration >= 0L) duration else 0L,
                if (distance < 0.0) 0.0 else distance
            )
        }
        val fragment = trailFragment
        if (fragment != null) {
            // The write uses the fragment's endSummaryLock, the same lock the fragment can use to
            // read it. Without a fragment the summary is not kept.
            synchronized(fragment.endSummaryLock) {
                fragment.endSummary = summary
            }
        }
        val model = startRunViewModel
        val bestDurations = voiceObserver.broadcastController.bestPaceTracker.bestDurations
        val list = ArrayList<SpeedInfo>(bestDurations.size)
        // Each window in the best pace map, in the map's iteration order, becomes one SpeedInfo
        // holding its window length and best duration.
        for ((windowKm, bestDuration) in bestDurations) {
            list.add(SpeedInfo(windowKm, bestDuration))
        }
        for (info in list) {
            LogProxy.info("BestPaceTracker", "getFastestSpeedInfos: windowKm=" + info.windowKm() + ", bestDuration=" + info.bestDuration() + "s")
        }
        model.pendingItems = list
        LogProxy.debug("StartRunActivity", "stopRun: fastestSpeedInfos=" + startRunViewModel.pendingItems)

        // 结束播报完成（且未被取消）后释放 VoiceManager
        stopEndJob = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                voiceObserver.releaseWithEndBroadcast()
            } catch (e: Exception) {
                LogProxy.error("StartRunActivity", "stopRun: endBroadcast exception: " + e.message, e)
            } finally {
                if (coroutineContext.job.isCancelled) {
                    LogProxy.info(
                        "StartRunActivity",
                        "stopRun: endBroadcastJob \u88ab\u53d6\u6d88\uff0c\u8df3\u8fc7 VoiceManager.release()"
                    )
                } else {
                    VoiceManager.release()
                }
            }
        }
        val viewModel = startRunViewModel
        // The notification stays up while a recovery run is active.
        if (!viewModel.isRecoveryRunActive()) {
            viewModel.notificationManager?.stopRunNotification()
        }
        // Collectors of stopFlow are signalled first, and then the session timer job is cancelled.
        startRunViewModel.stopFlow.tryEmit(true)
        startRunViewModel.sessionJob?.cancel()
    }

    /**
     * The order matters: the cold-start check first, then the launch extras into the view model,
     * route resolution, the notification manager, the voice stack and collectors, the buttons, the
     * fragment or home redirect, the fixed instrumentation fragment, the back callback and, last,
     * the one-time VoiceManager setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        // 锁屏卡片冷启动开跑页时拦截
        if (ConfigCenter.instance.getValue(
                false, "intercept_cold_start_from_notification_card", object : TypeToken<Boolean>() {}.type
            ) as Boolean
        ) {
            if (intent?.getBooleanExtra("extra_from_notification", false) == true) {
                LogProxy.warn("StartRunActivity", "锁屏卡卡片体冷启动开跑页，撤卡并重开 App，避免自动开启新跑步")
                RunNotificationManager.cancelObsoleteCard(this, "cold_start_from_card")
                AppRelauncher.relaunchApp(this, "cold_start_from_card")
                finish()
                return
            }
        }

        startRunViewModel.sessionSource = intent.getStringExtra("scene")
        startRunViewModel.sessionStartKey = intent.getStringExtra("day_id")
        startRunViewModel.sessionPlanId = intent.getStringExtra("plan_id")
        startRunViewModel.sessionStage = intent.getStringExtra("target_type")
        // Extras that are missing or not numeric become 0L.
        startRunViewModel.sessionTargetDuration = intent.getStringExtra("target_distance_meters")?.toLongOrNull() ?: 0L
        startRunViewModel.sessionTargetLength = intent.getStringExtra("target_duration_seconds")?.toLongOrNull() ?: 0L

        startRunViewModel.bizScene = intent.getStringExtra("bizScene")
        startRunViewModel.assessmentId = intent.getStringExtra("assessmentId")
            ?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) }

        startRunViewModel.generationVersion = intent.getStringExtra("generationVersion")?.toIntOrNull()
        startRunViewModel.source = intent.getStringExtra("source")

        // 从 Intent 解析实时参考语速模式的 type/distanceKm
        startRunViewModel.referencePaceType = intent.getStringExtra("type")
            ?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) }
            ?.takeIf { !it.isBlank() }
        // A distance that is missing or not numeric becomes null.
        startRunViewModel.sessionDistance = intent.getStringExtra("distance_km")?.toFloatOrNull()
        // This is called after every launch field is assigned, so it sees the complete set.
        startRunViewModel.onLaunchParamsReady()
        // 路书ID只锁定一次，页面重建时从 savedInstanceState 恢复
        if (!startRunViewModel.jalveNorFrozen) {
            val frozenFromRestore = savedInstanceState != null &&
                savedInstanceState.getBoolean("state_road_book_frozen")
            startRunViewModel.jalveNorId = if (frozenFromRestore) {
                savedInstanceState?.getString("state_road_book_id")
            } else {
                JoinAccumulator.helper?.jalveNorId
                    ?.takeIf { it.isNotBlank() }
            }
            startRunViewModel.jalveNorFrozen = true
        }

        val tracker = runFlowRegistry
        val launchParams = launchKeys.associateWith { intent.getStringExtra(it) }
        // A Valid resolution gets or creates the flow and tries to move it to ADOPTED, and the
        // attachment carries no context. An Active resolution carries its context. Empty and
        // Inactive yield null, which leaves runKey and activeRun null.
        val resolution: RunCoordinator.RouteAttachment? = when (val parsed = tracker.config.resolve(launchParams)) {
            is AttemptResolution.Valid -> {
                val flow = tracker.getOrCreateRun(parsed.context)
                flow.tryTransition(RunCoordinator.AdoptionState.ADOPTED)
                RunCoordinator.RouteAttachment(parsed.context.attemptToken, null)
            }
            is AttemptResolution.Active -> RunCoordinator.RouteAttachment(parsed.context.attemptToken, parsed.context)
            AttemptResolution.Empty, AttemptResolution.Inactive -> null
        }
        runKey = resolution?.attemptToken
        activeRun = resolution?.activeContext
        recoveryOperationId = intent.getStringExtra("recovery_operation_id")
            ?.takeIf { it.isNotBlank() }

        val scene = startRunViewModel.sessionSource
        val planId = startRunViewModel.sessionPlanId
        val dayId = startRunViewModel.sessionStartKey
        val hasJalveNor = !startRunViewModel.jalveNorId.isNullOrBlank()
        LogProxy.info("StartRunActivity", "onCreate: scene=$scene, planId=$planId, dayId=$dayId, hasJalveNor=$hasJalveNor")

        LogProxy.warn("StartRunActivity", "viewCreated创建")
        // 设置沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentNavigationBar()
        immersionBar.titleBar(viewBinding.flTopBar).init()

        val backButton = viewBinding.ivClose
        // Both buttons get 10 dp of extra touch area on every side.
        val backPadding = com.blankj.utilcode.util.SizeUtils.dp2px(10.0f)
        ClickUtils.expandClickArea(backButton, backPadding, backPadding, backPadding, backPadding)

        val lockButton = viewBinding.icRunningOperation.ivCamera
        val lockPadding = com.blankj.utilcode.util.SizeUtils.dp2px(10.0f)
        ClickUtils.expandClickArea(lockButton, lockPadding, lockPadding, lockPadding, lockPadding)

        // 初始化运动通知管理器
        runNotificationManager = RunNotificationManager(this)
        // The listener is created once here. The bridge listener below reaches it through
        // runNotificationManager, so card taps only work after this line.
        runNotificationManager.callback = LockScreenCardListener(this)
        // The card's pause / resume taps (RunNotificationActionReceiver) reach this page: its listener pauses (onResume)
        // or resumes (onDestroy) the run. onDestroy clears it.
        LockScreenActionBridge.listener = { action ->
            if (action == PauseAction.PAUSE) runNotificationManager.callback?.onResume() else runNotificationManager.callback?.onDestroy()
            true
        }
        // 注入到 ViewModel
        val model = startRunViewModel
        val notificationManager = runNotificationManager
        // The view model outlives the activity, so the jobs left by a previous instance are
        // cancelled before a new job hands over this manager.
        model.notificationManager = notificationManager
        model.notificationJob?.cancel()
        model.notificationJob = null
        model.pendingJob?.cancel()
        model.pendingJob = null
        model.notificationJob = model.viewModelScope.launch(
            block = { SetNotificationManagerJob(model, notificationManager).setNotificationManager() }
        )

        val voicePreferences = VoiceSettingsRepository.getInstance(applicationContext)
        MetronomePlayer.getInstance(applicationContext).init(voicePreferences)
        val ttsHelper = TTSHelper(applicationContext)
        val requestHelper = BroadcastRequestHelper()
        val activityScope = lifecycleScope
        val trackIdJobTracker = VoiceApiClient()
        // The suppliers passed here are adapted to typed lambdas by casting their results. A
        // supplier that returns another type fails with ClassCastException when the controller
        // calls it, not here.
        val broadcastController = BroadcastController(
            ttsHelper,
            requestHelper,
            activityScope,
            BroadcastControllerInit(this)::run,
            BranchFunction(9, this, voicePreferences).let { onState -> { enabled: Boolean -> onState(enabled); Unit } },
            trackIdJobTracker,
            RunStopAction(this, 0).let { location -> { location.invoke() as RedMapPoint? } },
            ActionLambda(this, 18).let { paused -> { paused() as Boolean } },
            voicePreferences,
        )
        val appContext = applicationContext
        // The fallback audio is prepared on IO inside lifecycleScope, so the preparation is
        // cancelled if the activity is destroyed first.
        activityScope.launch(Dispatchers.IO) { FallbackAudioComposer.init(appContext) }
        val realtimeChannel = StepManager.getInstance(applicationContext)
        // Step listening starts before the observer is built, because the observer's cadence
        // supplier reads from this channel, with the result cast to Int.
        realtimeChannel.startListening()
        voiceObserver = VoiceRunningObserver(
            startRunViewModel.metricsState,
            broadcastController,
            MetronomePlayer.getInstance(applicationContext),
            voicePreferences,
            lifecycleScope,
            SwitchInvoker(realtimeChannel, 12).let { cadence -> { cadence() as Int } }
        )

        // 用缓存位置初始化播报控制器的当前位置
        val locationSnapshot = LocationCache.readCachedLocation()
        // Without a cached fix, the controller keeps its own defaults. A fix without a point gives
        // 0.0 for both coordinates. Altitude and time are always reset to 0.
        if (locationSnapshot != null) {
            val observer = voiceObserver
            val cachedLat = locationSnapshot.point?.latitude ?: 0.0
            val cachedLng = locationSnapshot.point?.longitude ?: 0.0
            val controller = observer.broadcastController
            controller.fallbackLatitude = cachedLat
            controller.fallbackLongitude = cachedLng
            controller.fallbackAltitude = 0.0
            controller.fallbackTime = 0L
            LogProxy.debug("BroadcastController", "setCurrentLocation: lat=$cachedLat, lng=$cachedLng, alt=0.0, ts=0")
            LogProxy.debug(
                "StartRunActivity",
                "initVoiceRunningObserver: 使用缓存位置 lat=${locationSnapshot.point?.latitude}, lng=${locationSnapshot.point?.longitude}"
            )
        }

        // 开始订阅跑步数据
        val observer = voiceObserver
        val sportInitExtra = intent.getStringExtra("arg_sport_init_data")
        // A run counts as restored when the sport init data extra is non-empty, the same key that
        // later selects the RESUME fragment branch.
        val isRestored = !sportInitExtra.isNullOrEmpty()
        LogProxy.info("VoiceRunningObserver", "start running observe")
        // Resetting this lets startStartBroadcast fire once for the new session.
        observer.startBroadcastTriggered = false
        observer.broadcastController.listener = ForwardingListener(observer)
        observer.backgroundScope.launch { PromptSettingsCollector(observer).collect() }
        val controller = observer.broadcastController
        controller.isRestored = isRestored
        VoiceManager.isRestoredRun = isRestored
        // A restored run keeps the controller paused until resume, and any earlier restore job is
        // dropped.
        if (isRestored) {
            controller.restoreJob?.cancel()
            controller.restoreJob = null
            controller.paused = true
            LogProxy.info(
                "BroadcastController",
                "[REALTIME_BROADCAST_CHAIN] prefetchStartContent: restored run stays paused until resume"
            )
        }
        controller.restoreJob?.cancel()
        // The session start time is set before the prefetch is launched, so the prefetch sees the
        // new time.
        controller.sessionStartedAt = SystemMonotonicClock.INSTANCE.nowMillis()
        controller.restoreJob = controller.scope.launch(Dispatchers.IO) { PrefetchStartContentContinuation(controller, isRestored).run() }
        LogProxy.info("VoiceRunningObserver", "start observing running track flow (backgroundScope)")
        observer.backgroundScope.launch(block = TrackFlowObserveJob(observer))

        // These collectors run in lifecycleScope, so they stop when the activity is destroyed and
        // start again in a recreated one.
        lifecycleScope.launch { ListenerVisibilityCollector(this@StartRunActivity).run() }
        val distanceListener = DistanceSyncListener(this)
        voiceObserver.broadcastController.ruleMatcher.callback = distanceListener::onProgress
        lifecycleScope.launch { StartRunRestoreCollector(this@StartRunActivity).collect() }
        lifecycleScope.launch { StopFailureCollector(this@StartRunActivity).run() }
        lifecycleScope.launch { StartRunTargetCollector(this@StartRunActivity).collect() }
        lifecycleScope.launch { StartRunTipCollector(this@StartRunActivity).collect() }
        lifecycleScope.launch { StartRunFinishCollector(this@StartRunActivity).collect() }
        lifecycleScope.launch { VoiceNoteIdCollector(this@StartRunActivity).run() }

        // 对按钮点击进行防抖
        ClickUtils.applySingleDebouncing(viewBinding.ivClose, 500L, ViewClickDispatcher(this, 19))
        ClickUtils.applySingleDebouncing(viewBinding.icRunningOperation.ivPause, 500L, ClickDispatcher(this, 20))
        ClickUtils.applySingleDebouncing(viewBinding.icRunningOperation.ivStart, 500L, ClickDelegate(this, 22))
        ClickUtils.applySingleDebouncing(viewBinding.icRunningOperation.ivChangeMode, 500L, ModeClickListener(this, 22))
        ClickUtils.applySingleDebouncing(viewBinding.icRunningOperation.ivCamera, 500L, ActionClickListener(this, 20))
        val stopBtn = viewBinding.icRunningOperation.pbStop
        // The stop button's listener invokes the stop action and discards its result.
        stopBtn.performStopListener = RunStopAction(this, 1).let { stop -> { stop.invoke(); Unit } }

        // 先检查是否已存在 TrailFragment 实例（无论是 START 还是 RESUME 创建的）
        var existingFragment: Fragment? = supportFragmentManager.findFragmentByTag("fragment_page_tag_start_run")
        if (existingFragment == null) {
            existingFragment = supportFragmentManager.findFragmentByTag("fragment_page_tag_resume_run")
        }

        if (existingFragment != null) {
            AppLog.logDebug("StartRunActivity", "TrailFragment已存在，跳过重复添加: " + existingFragment.tag)
            // A recreated page releases the attempt, records the restore, removes the stale
            // fragment and finishes toward home instead of continuing the run.
            runFlowRegistry.adoptRun(runKey)
            val eventTracker = TrackerFactory.getTracker()
            val event = TrackEvent2.Builder()
            event.eventId = 88077
            event.pageName = "running_container_page"
            event.eventName = "running_mutitrail_restore"
            event.putParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
            event.eventType = EventType.IMPRESSION
            eventTracker.track(event)
            val detail = TrackerEventDetail.Builder()
            detail.eventName = "running_mutitrail_restore"
            detail.sampleRate(1.0)
            detail.attr("page_name", "running_container_page")
            detail.attr("run_session_id", com.bellanor.google.protobuf.u_2.d)
            TrackerManager.report(detail)
            supportFragmentManager.beginTransaction().remove(existingFragment)
                .commitAllowingStateLoss()
            LogProxy.warn(
                "StartRunActivity",
                "移除existingFragment finish 开跑页 跳转首页"
            )
            FlooRouter.build("sigma://home").navigate(false)
            finish()
        } else {
            val cacheKey: String = intent.getStringExtra("arg_sport_init_data") ?: ""
            var activeTrackIdFromStore = ""
            // When the stored JSON is missing or cannot be parsed, the id stays empty and no
            // restore check takes place.
            val runningInfoJson = KeyValueStore.create("_running_info").getString("_running_info_data", "")
            if (!runningInfoJson.isNullOrEmpty()) {
                try {
                    activeTrackIdFromStore = Gson().fromJson(runningInfoJson, RunningInfo::class.java).runNoteId
                } catch (e: Exception) {
                }
            }

            var redirectedHome = false
            if (activeTrackIdFromStore.isNotEmpty()) {
                val launchMode = intent.getStringExtra("launch_mode")
                val currentTrackIdFromCache = cacheKey.takeIf { it.isNotEmpty() }
                    ?.let { SportDataCacheManager.getCachedSportData(it) }
                    ?.noteId
                val sessionTrackId = com.bellanor.google.protobuf.u_2.b
                // The restore bypass needs launch mode "active_run_restore", a cache key, and
                // cached, stored and session note ids that are all non-empty and equal. For
                // example, cache "A", store "A" and session "B" give block_identity_mismatch, and
                // an empty cached id falls through to block_missing_identity.
                val decision = when {
                    launchMode != "active_run_restore" -> BypassDecision(false, "block_not_active_restore")
                    cacheKey.isEmpty() -> BypassDecision(false, "block_missing_cache_key")
                    currentTrackIdFromCache == null -> BypassDecision(false, "block_cache_miss")
                    currentTrackIdFromCache.isNotEmpty() && activeTrackIdFromStore.isNotEmpty() && sessionTrackId.isNotEmpty() -> {
                        // 三者 trackId 全部相等才允许恢复
                        if (currentTrackIdFromCache == activeTrackIdFromStore && activeTrackIdFromStore == sessionTrackId) {
                            BypassDecision(true, "allow_exact_identity_match")
                        } else {
                            BypassDecision(false, "block_identity_mismatch")
                        }
                    }
                    else -> BypassDecision(false, "block_missing_identity")
                }
                AppLog.logInfo("StartRunActivity", "active_restore_route_guard=" + decision.logReason)
                // When an unfinished local run exists and the bypass is not allowed, the attempt
                // is released and the user goes home.
                if (!decision.allowsBypass) {
                    // 有本地未完成行程，直接跳到首页
                    LogProxy.debug("StartRunActivity", "页面重建 本地有未完成的行程 跳转首页")
                    runFlowRegistry.adoptRun(runKey)
                    val eventTracker = TrackerFactory.getTracker()
                    val event = TrackEvent2.Builder()
                    event.eventId = 88076
                    event.pageName = "running_container_page"
                    event.eventName = "running_localrun_restore"
                    event.putParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
                    event.eventType = EventType.IMPRESSION
                    eventTracker.track(event)
                    val detail = TrackerEventDetail.Builder()
                    detail.eventName = "running_localrun_restore"
                    detail.sampleRate(1.0)
                    detail.attr("page_name", "running_container_page")
                    detail.attr("run_session_id", com.bellanor.google.protobuf.u_2.d)
                    TrackerManager.report(detail)
                    FlooRouter.build("sigma://home").navigate(false)
                    finish()
                    redirectedHome = true
                }
            }

            if (!redirectedHome) {
                // A non-empty cache key selects the RESUME tag and forwards the restore provenance
                // extras to the fragment. The START branch gets only trail_type.
                if (cacheKey.isNotEmpty()) {
                    LogProxy.info("StartRunActivity", "#恢复轨迹# addTrailFragment 走 RESUME 分支，添加 FRAGMENT_PAGE_TAG_RESUME_RUN")
                    val trailBundle = Bundle().apply {
                        putString("arg_sport_init_data", cacheKey)
                        putString("arg_active_restore_provenance", intent.getStringExtra("arg_active_restore_provenance"))
                        putString(
                            "arg_active_restore_client_session_id",
                            intent.getStringExtra("arg_active_restore_client_session_id")
                        )
                        putString(
                            "arg_active_restore_account_identity",
                            intent.getStringExtra("arg_active_restore_account_identity")
                        )
                        putString("arg_active_restore_track_id", intent.getStringExtra("arg_active_restore_track_id"))
                    }
                    val fragment = TrailFragment().apply {
                        trailBundle.putString("trail_type", "run")
                        arguments = trailBundle
                    }

                    // The field is set before the asynchronous commit, so stopRun can reach the
                    // fragment even before it is attached.
                    trailFragment = fragment

                    supportFragmentManager.beginTransaction()
                        .add(R.id.fl_map_container, fragment, "fragment_page_tag_resume_run")
                        .commitAllowingStateLoss()

                    bindTrailFragment(fragment)
                } else {
                    LogProxy.warn("StartRunActivity", "#恢复轨迹# addTrailFragment cacheKey 为空，走 START_RUN 分支（全新开跑），不会绘制恢复轨迹")
                    val trailBundle = Bundle()
                    val fragment = TrailFragment().apply {
                        // 动态 fragment 通过 setArguments() 传递 trail_type
                        trailBundle.putString("trail_type", "run")
                        arguments = trailBundle
                    }

                    trailFragment = fragment

                    supportFragmentManager.beginTransaction()
                        .add(R.id.fl_map_container, fragment, "fragment_page_tag_start_run")
                        .commitAllowingStateLoss()

                    bindTrailFragment(fragment)
                }
            }
        }

        // commitNow attaches this fragment before onCreate returns. It also runs on the redirect
        // paths that have already called finish.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, CollapseInstrumentationFragment(), "CollapseInstrumentationFragment")
            .commitNow()

        // The subscription is registered with this activity as its owner.
        LittleBus.getEventBus<Any?>("event_publish_note_success").register(this) { app.animation4.DispatchLambda(this, 23).invoke(it) }

        // The callback is registered with this activity as lifecycle owner and stays disabled
        // until a start path enables it.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // 取消上一轮的结束播报任务
        stopEndJob?.let { previousJob ->
            if (previousJob.isActive) {
                LogProxy.info("StartRunActivity", "onCreate: 取消上一轮结束播报")
                previousJob.cancel()
            }
            stopEndJob = null
        }

        // 初始化语音管理器
        val currentEndBroadcastJob = VoiceManager.endBroadcastJob
        // An end broadcast that is still playing from an earlier run is cancelled, so it cannot
        // play over the new session.
        if (currentEndBroadcastJob != null) {
            if (currentEndBroadcastJob.isActive) {
                VoiceManager.log("cancelEndBroadcast: \u53d6\u6d88\u6b63\u5728\u8fdb\u884c\u7684\u7ed3\u675f\u64ad\u62a5")
                currentEndBroadcastJob.cancel()
                VoiceManager.endBroadcastJob = null
            }
        }
        VoiceManager.resetState()
        VoiceManager.prepareJob?.cancel()
        VoiceManager.prepareJob = null
        val voiceContext = applicationContext
        val stateCallback = StatusCallback()
        // The initialized flag guards this setup, so the player, chat bot, long link client and
        // TTS are built only while VoiceManager is not marked initialized. A later onCreate skips
        // the block until that flag is cleared.
        if (!VoiceManager.initialized) {
            VoiceManager.isReleased = false
            VoiceManager.initialized = true
            VoiceManager.isRestoredRun = false
            val context = voiceContext.applicationContext
            VoiceManager.appContext = context
            VoiceManager.stateCallback = stateCallback
            // "audio" is the value of Context.AUDIO_SERVICE, and the cast to a nullable type
            // tolerates a null service.
            VoiceManager.audioManager = VoiceManager.appContext.getSystemService("audio") as AudioManager?
            val voiceScope = VoiceManager.scope
            val pipeline = VoiceAudioPlayer(VoiceManager.appContext, voiceScope)
            pipeline.onEnded = { VoiceManager.onPlaybackComplete(true) }
            // A player error is reported and clears the playing flag, so the manager does not wait
            // for a completion callback that will not come.
            pipeline.onError = { error -> VoiceManager.reportError("播放器错误: " + error.message); VoiceManager.setPlaying(false) }
            pipeline.onProgress = LongTripleForwarder()
            VoiceManager.audioPlayer = pipeline
            val chatBotConfig = VoiceManager.chatBotConfig
            chatBotConfig.userId = AccountManager.getUserId2()
            VoiceManager.chatBot = XavChatBotImplementation(
                chatBotConfig, ChatBotHttpClient(), null, VoiceManager, VoiceManager.chatBotHandler
            )
            val clientConfig = ClientConfig()
            clientConfig.tag = "sigma_audio_assistant"
            clientConfig.executor = null
            clientConfig.serializeType = "protobuf"
            val longLinkClient = LongLinkClient(clientConfig)
            longLinkClient.messageReceiver = RealtimePushReceiver()
            longLinkClient.start()
            VoiceManager.ttsSdk = AndroidTtsSdk(VoiceManager.appContext)
            voiceScope.launch { subscribeRunVoiceEvent() }
        }
    }

    /**
     * The attempt is released only when the activity is really finishing and not being recreated
     * for a configuration change. Flags and voice resources are cleaned up on every destroy.
     * VoiceManager is released here unless the end broadcast job is still active. Notification
     * cleanup and the clearing of static callbacks happen only when onCreate got far enough to
     * create the notification manager.
     */
    override fun onDestroy() {
        // 只有 Activity 真正结束（而非配置变更）时才释放开跑链路
        if (isFinishing && !isChangingConfigurations) {
            runFlowRegistry.adoptRun(runKey)
        }
        super.onDestroy()

        LogProxy.debug("StartRunActivity", "onDestroy: 开始清理所有状态标志位")

        // 重置关键状态变量，防止重建时残留脏状态
        stopInProgress = false
        endBlocked = false
        dialogShown = false
        // 清理 VoiceRunningObserver 资源
        if (::voiceObserver.isInitialized) {
            // Voice is cleaned up without an END broadcast. The controller's listener is cleared
            // before reset, so a reset does not call back into the observer.
            val observer = voiceObserver
            LogProxy.info("VoiceRunningObserver", "release: cleanup only, no END broadcast")
            val controller = observer.broadcastController
            controller.listener = null
            observer.segmentTracker.release()
            // 清理 BroadcastController 资源
            controller.reset()
        }

        // 如果没有正在进行的结束播报，立即释放 VoiceManager
        val hasPendingEndBroadcast = stopEndJob?.isActive == true
        // While stopEndJob is active, the job releases VoiceManager when the end broadcast
        // finishes, so releasing here would cut the broadcast short.
        if (!hasPendingEndBroadcast) {
            VoiceManager.release()
        } else {
            LogProxy.info("StartRunActivity", "onDestroy: 结束播报进行中，由 endBroadcastJob 完成后释放 VoiceManager")
        }

        // 清理 AudioPlayer 音频播放器
        AudioPlayer.completionListener.getInstance().stop()

        // 清理全局 MediaPlayer
        GlobalMediaPlayer.getInstance().release()

        if (::runNotificationManager.isInitialized) {
            // 跑步未进行时清理运动通知
            val showNotification = startRunViewModel.isRecoveryRunActive()
            val currentApplicationStatus = ApplicationRunActiveRecovery.sessionStatus()
            // The notification is stopped only when neither the view model's recovery run nor the
            // application-level recovery session is active.
            val runStopped = !showNotification && currentApplicationStatus == SessionStatus.INACTIVE
            if (runStopped) {
                runNotificationManager.stopRunNotification()
            }

            // 清理相关单例的回调引用（防止内存泄漏）
            CoroutineUtils.callback = null
            ProbeRunner.exceptionMapper = null
            BlockFlagChecker.provider = null
            LockScreenActionBridge.listener = null
        }
    }

    /**
     * Handles a tap on the running notification while this activity already exists. A run that has
     * not started gets a toast. A started run switches to page mode 2 with the map icon, unless it
     * is already in mode 2. runNotificationManager is used directly, so onCreate must have
     * completed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogProxy.warn("StartRunActivity", "onNewIntent")
        val notificationManager = runNotificationManager
        val model = startRunViewModel
        if (intent.getBooleanExtra("extra_from_notification", false)) {
            LogProxy.debug(
                "RunNotificationManager",
                "\u4ece\u901a\u77e5\u70b9\u51fb\u8fdb\u5165\uff0c\u68c0\u67e5\u8fd0\u52a8\u72b6\u6001"
            )
            notificationManager.callback?.onPause()
            val uiState = model.runState
            if (!uiState.value.hasStartRun) {
                LogProxy.warn(
                    "RunNotificationManager",
                    "\u8fd0\u52a8\u5c1a\u672a\u5f00\u59cb\uff0c\u65e0\u6cd5\u4ece\u901a\u77e5\u8fdb\u5165"
                )
                ToastUtils.showText("\u8fd0\u52a8\u5c1a\u672a\u5f00\u59cb")
            } else {
                LogProxy.debug(
                    "RunNotificationManager",
                    "\u8fd0\u52a8\u5df2\u5f00\u59cb\uff0c\u5207\u6362\u5230\u4eea\u8868\u76d8\u6a21\u5f0f"
                )
                if (uiState.value.pageMode != 2) {
                    // The flow emission and the state copy both carry mode 2, so flow collectors
                    // and state readers see the same mode.
                    model.pageModeFlow.tryEmit(2)
                    uiState.value = uiState.value.copy(modeRes = R.mipmap.icon_map, pageMode = 2)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 时间校准：恢复时利用系统时钟校准运动时间
        startRunViewModel.let {
            // A zero start time means the timer never started, so no correction is made. Otherwise
            // the duration is recomputed from the system clock to cover time the screen spent in
            // the background.
            if (it.startElapsedRealtime != 0L) {
                // 仅在运动中校准
                if (it.runState.value.hasStartRun) {
                    val corrected = it.calculateExerciseDuration()
                    val before = it.metricsState.value
                    it.metricsState.value = before.copy(exerciseDuration = corrected)
                    LogProxy.debug("StartRunViewModel", "时间校准: 校准前=${before.exerciseDuration}秒, 校准后=${corrected}秒")
                }
            }
        }

        val runState = startRunViewModel.runState.value
        if (runState.hasStartRun) {
            val notificationManager = runNotificationManager
            // 补启 Service - 用于恢复运动通知
            if (!(RunNotificationService.isRunning &&
                    (!notificationManager.isNotificationEnabled() || RunNotificationManager.cardObsolete || RunNotificationManager.dismissedByUser))
            ) {
                LogProxy.debug("StartRunActivity", "onResume 补启 Service 或刷新授权后的通知")
                startRunViewModel.updateRunningNotification()
            }
        }

        // 恢复播报队列
        if (::voiceObserver.isInitialized && startRunViewModel.runState.value.hasStartRun) {
            val observer = voiceObserver
            LogProxy.info("VoiceRunningObserver", "resumeBroadcastQueue: triggered")
            val controller = observer.broadcastController
            val queue = controller.pendingQueue
            if (queue.isEmpty()) {
                LogProxy.debug("BroadcastController", "resumeBroadcastQueue: queue is empty, skip")
            } else {
                LogProxy.info("BroadcastController", "resumeBroadcastQueue: queue has " + queue.size + " pending items, trigger drain")
                controller.drainBroadcastQueue()
            }
        }

        LogProxy.debug(
            "StartRunActivity",
            "onResume called isStopRunInProgress=$stopInProgress, hasStartRun=${startRunViewModel.runState.value.hasStartRun}"
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The id is written only when it is non-null, so a restore with the frozen flag set but no
        // id yields a null id.
        outState.putBoolean(
            "state_road_book_frozen",
            startRunViewModel.jalveNorFrozen
        )
        startRunViewModel.jalveNorId?.let { jalveNorId ->
            outState.putString("state_road_book_id", jalveNorId)
        }
        super.onSaveInstanceState(outState)
    }

    /** The start tips are past: the run goes on to the countdown or starts directly. */
    fun continueStartRun() = showCountdownOrStartDirectly()

    /** The power-permission guide was closed: the run goes on. */
    fun onPowerGuideClosed() = showCountdownOrStartDirectly()

    /** The PK tip was confirmed: its sheet closes and the tips are read again from the stored flags. */
    fun onPkTipDismissed() {
        (supportFragmentManager.findFragmentByTag(CommonDialogFragment.TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        // The PK tip sheet has just been dismissed. The tick emission asks the tip collectors to
        // read the stored flags again.
        setFinishOnTouchOutside(true)
        startRunViewModel.tickFlow.tryEmit(true)
    }

    /**
     * The countdown setting is read inside a lifecycleScope coroutine, so nothing runs after the
     * activity is destroyed. With the countdown on, the dialog is shown unless one is already up
     * or the run has started. A failure to show the dialog, or an activity that is finishing,
     * falls back to an immediate start. With the countdown off, the run starts at once and a begin
     * impression is tracked.
     */
    fun showCountdownOrStartDirectly() {
        lifecycleScope.launch {
            val showCountdown = VoiceSettingsRepository.getInstance(this@StartRunActivity.applicationContext).shouldShowCountdown()
            val activity = this@StartRunActivity
            if (showCountdown) {
                LogProxy.debug(
                    "StartRunActivity",
                    "\u8fd0\u52a8\u64ad\u62a5\u5f00\u542f & \u8dd1\u524d\u5012\u8ba1\u65f6\u5f00\u542f \u2192 \u663e\u793a\u5012\u8ba1\u65f6\u9875\u9762"
                )
                if (activity.dialogShown) {
                    LogProxy.warn(
                        "StartRunActivity",
                        "showReadyRunDialogFragment: \u5bf9\u8bdd\u6846\u5df2\u663e\u793a\uff0c\u9632\u6b62\u91cd\u590d\u8c03\u7528"
                    )
                } else if (activity.startRunViewModel.runState.value.hasStartRun) {
                    LogProxy.warn(
                        "StartRunActivity",
                        "showReadyRunDialogFragment: \u8fd0\u52a8\u5df2\u5f00\u59cb\uff0c\u4e0d\u663e\u793a\u5bf9\u8bdd\u6846"
                    )
                } else {
                    val finishing = activity.isFinishing
                    val callback = activity.backCallback
                    if (!finishing && !activity.isDestroyed) {
                        try {
                            // 显示倒计时对话框
                            val isTraining = activity.startRunViewModel.sessionSource == "training"
                            // This AudioPlayer is the app.dispatch3 class, not the media player
                            // imported at the top. It receives the dialog's start click.
                            val onDismiss = app.dispatch3.AudioPlayer(activity, 26)
                            val readyDialogFragment = ReadyRunDialogFragment()
                            val bundle = Bundle()
                            bundle.putBoolean("training_plan", isTraining)
                            readyDialogFragment.arguments = bundle
                            readyDialogFragment.startClickListener = { onDismiss(it) }
                            readyDialogFragment.show(activity.supportFragmentManager, "ReadyRunDialogFragment")
                        } catch (e: Exception) {
                            // 对话框显示失败，直接开跑
                            LogProxy.error("StartRunActivity", "showReadyRunDialogFragment \u5f02\u5e38: " + e.message)
                            // The fallback repeats the direct-start sequence under its own trigger
                            // scene, then enables back interception and clears dialogShown.
                            activity.startRunViewModel.startRun()
                            activity.confirmEnteredRunning()
                            val observer = activity.voiceObserver
                            LogProxy.info("VoiceRunningObserver", "startMetronome: enter running mode")
                            observer.segmentTracker.stop()
                            activity.startStartBroadcast()
                            activity.requestRunPermissions(TriggerScene.RUN_START_COUNTDOWN_FALLBACK)
                            callback.isEnabled = true
                            activity.dialogShown = false
                        }
                    } else {
                        LogProxy.warn("StartRunActivity", "Activity is finishing or destroyed, skip showing ReadyRunDialog")
                        // A finishing activity still starts the run and signals the watchdog, but
                        // skips the voice START broadcast and the permission request.
                        activity.startRunViewModel.startRun()
                        activity.confirmEnteredRunning()
                        callback.isEnabled = true
                        activity.dialogShown = true
                        LogProxy.debug(
                            "StartRunActivity",
                            "showReadyRunDialogFragment: Activity \u9500\u6bc1\uff0c\u76f4\u63a5\u542f\u52a8\u8fd0\u52a8"
                        )
                    }
                }
            } else {
                // 直接开始跑步，跳过倒计时
                LogProxy.debug(
                    "StartRunActivity",
                    "\u8fd0\u52a8\u64ad\u62a5\u5173\u95ed\u6216\u8dd1\u524d\u5012\u8ba1\u65f6\u5173\u95ed \u2192 \u8df3\u8fc7\u5012\u8ba1\u65f6\uff0c\u76f4\u63a5\u5f00\u8dd1"
                )
                LogProxy.debug(
                    "StartRunActivity",
                    "\u3010\u5f00\u59cb\u8dd1\u6b65\u3011\u76f4\u63a5\u5f00\u8dd1\uff08\u65e0\u5012\u8ba1\u65f6\uff09" + deviceInfo()
                )
                // startRun must come first: confirmEnteredRunning and startStartBroadcast both
                // check whether the run has started, and confirmEnteredRunning also reads the
                // session job.
                activity.startRunViewModel.startRun()
                activity.confirmEnteredRunning()
                val observer = activity.voiceObserver
                LogProxy.info("VoiceRunningObserver", "startMetronome: enter running mode")
                observer.segmentTracker.stop()
                activity.startStartBroadcast()
                activity.requestRunPermissions(TriggerScene.RUN_START_DIRECT)
                val eventTracker = TrackerFactory.getTracker()
                val event = TrackEvent2.Builder()
                event.eventId = 84655
                event.pageName = "running_container_page"
                event.eventName = "running_begin_impression"
                event.putParam("note_id", com.bellanor.google.protobuf.u_2.b)
                event.putParam("training_plan", (activity.startRunViewModel.sessionSource == "training").toString())
                event.eventType = EventType.IMPRESSION
                eventTracker.track(event)
                // 直接开跑后启用返回拦截
                activity.backCallback.isEnabled = true
            }
        }
    }
}
