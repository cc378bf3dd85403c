/*
 * Holds the state of one run page: whether the run has started or is paused, the live metrics, and
 * the text for the lock-screen card. Elapsed exercise time comes from monotonic clock stamps, with
 * pauses subtracted. Starting a run, whether fresh or from saved sport data, launches a timer job
 * and a metrics-persist job on IO. Before a start, a recovery owner is reserved under a mutex. The
 * notification code either refreshes a cached card or starts the foreground service, depending on
 * whether a recovery run owns the session. A nested adapter lets the recovery runtime read and
 * clear this model's reservation.
 */
package com.dorbevo.sigma.run.viewmodel

import app.account3.AccountManager
import app.dispatch.ActionDispatcher
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.action.DelegatingLambda
import action.ChipPalette
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.fragment.ByteMarker
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.dorbevo.sigma.run.notification.RunNotificationManager
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.notification.RunNotificationSnapshot
import com.dorbevo.sigma.run.notification.RunTrackNotificationProvider
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import com.dorbevo.sigma.trail.model.SportInitData
import com.bellanor.google.protobuf.u_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.log.AppLog
import app.recovery.RunRecoveryLoggerHolder
import app.config5.ConfigHolder
import app.config4.ConfigSyncManager
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.StartRequestedWriter
import app.run.coroutine.ExerciseTimerJob
import app.run.coroutine.IntEmitCollector
import app.run.coroutine.OrphanPhotoCleanupJob
import app.run.coroutine.RunRecoveryGateway
import app.run.coroutine.RunStateListener
import app.run.coroutine.SportMetricsPersistJob
import app.run.RunningTrackState
import app.run.StartRunState
import app.run.copy
import app.run.TrackSource
import run.recovery.store.RunStartRequestedFence
import run.recovery.store.SessionStatus
import app.cache2.RunTypeSessionCodec
import app.cache2.RunTypeSessionInfo
import app.sport.SpeedInfo
import app.storage.KeyValueStore
import app.torvevio.TorveVioRepository
import app.torvevio.UpdateSportMetricsCoroutine
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Lives for the lifetime of the run page. The page and the jobs launched here read and write the
 * public flows and fields directly, so the rules below hold only if callers keep to this order:
 * set the launch and session fields, then refresh the text, then start the run.
 */
class StartRunViewModel(application: Application) : AndroidViewModel(application) {
    val runState = MutableStateFlow(StartRunState())
    val metricsState = MutableStateFlow(RunningTrackState())
    val errorState = MutableStateFlow<Any?>(null)
    // The note id of the current run, set by the trail page once the server started the run; null before that.
    val currentNoteId = MutableStateFlow<String?>(null)
    var pendingItems: List<SpeedInfo> = emptyList()
    val runPageKey: String = AccountManager.getCacheKey()
    val reserveMutex = Mutex()
    @Suppress("UNCHECKED_CAST")
    internal val handshakeCoordinator by lazy(ChipPalette(this, 23) as () -> RunStartHandshakeCoordinator)

    /**
     * Every event flow below keeps one replayed value and drops the oldest on overflow. So tryEmit
     * never fails, and a collector that subscribes late still gets the latest value.
     */
    val pageModeFlow = MutableSharedFlow<Int>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val startEventFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val keepScreenOnFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val stopFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val sharedEventFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sharedEvents = sharedEventFlow.asSharedFlow()

    val tickFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val pauseEventFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val resumeEventFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val finishFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Emitted when ending the run failed or gave no end result, so the run page can fall back.
    val endSportFailed = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val reminderFlow = MutableSharedFlow<Any>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val instrumentationFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val sessionStartedFlow = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Whether location permission is granted, as the trail page reports it.
    val locationPermissionGranted = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * startRun and startFromSportData each cancel and replace sessionJob and recoveryJob, so at
     * most one timer loop and one persist loop run through these fields.
     */
    var sessionJob: Job? = null
    var recoveryJob: Job? = null
    var pendingJob: Job? = null
    var stopJob: Job? = null
    // The job that binds the notification manager; the activity replaces it on each bind.
    var notificationJob: Job? = null
    var notificationText: String? = null
    var summaryText: String? = null
    var sessionLabel: String? = null
    var sessionDistance: Float? = null
    var sessionPlanId: String? = null
    var sessionStartKey: String? = null
    var sessionSource: String? = null
    var sessionStage: String? = null
    var sessionTargetDuration = 0L
    var sessionTargetLength = 0L
    var cachedLabel: String? = null
    var cachedTitle: String? = null
    var pendingCount: Int? = null
    var cachedHint: String? = null
    var instrumentationPage: String? = null
    // Launch parameters the start page reads from its intent.
    var bizScene: String? = null
    var assessmentId: String? = null
    var generationVersion: Int? = null
    var source: String? = null
    var referencePaceType: String? = null
    // The route book id, fixed once per page (kept across re-creation).
    var jalveNorId: String? = null
    var jalveNorFrozen = false
    var paused = false
    /**
     * A value of 0 means the timer has no start stamp yet; calculateExerciseDuration then returns
     * initialDurationSeconds alone.
     */
    var startElapsedRealtime = 0L
    /**
     * Milliseconds of completed pauses, added up by resumeRun.
     */
    var pausedDurationMs = 0L
    /**
     * The clock stamp at which the current pause began, or 0 when no pause is open.
     */
    var pauseStartElapsedRealtime = 0L
    /**
     * Exercise seconds that were already done before this stamp, carried over from restored sport
     * data.
     */
    var initialDurationSeconds = 0L
    var notificationManager: RunNotificationManager? = null

    /**
     * Written under reserveMutex but read without it by isRecoveryRunActive and the adapter, so
     * each read sees the latest write.
     */
    @Volatile
    var reservation: AcquisitionSpec? = null
    val restoreFailed = MutableLiveData<Boolean>()
    var trackNotificationProvider: RunTrackNotificationProvider? = null

    /** Exercise seconds since the start, excluding time spent paused. */
    fun calculateExerciseDuration(): Long {
        // This is the case before any start; it also covers a restore that has not set its stamp
        // yet.
        if (startElapsedRealtime == 0L) {
            return initialDurationSeconds
        }
        val nowElapsed = SystemClock.elapsedRealtime()
        val startElapsed = startElapsedRealtime
        val deltaMs = nowElapsed - startElapsed
        // A negative span means the monotonic stamps do not line up. The method logs this and
        // falls back to the carried-over seconds instead of returning a negative time.
        if (deltaMs < 0L) {
            AppLog.logWarn(
                "StartRunViewModel",
                "calculateRealExerciseDuration: elapsed 异常 nowElapsed=$nowElapsed startElapsed=$startElapsed" + "" + initialDurationSeconds
            )
            return initialDurationSeconds
        }

        val pauseStart = pauseStartElapsedRealtime
        // An open pause counts only while the state says paused, a stamp exists, and the stamp is
        // not in the future. Completed pauses are already in pausedDurationMs.
        val pauseDurationMs =
            if (runState.value.hasPaused && pauseStart > 0L && nowElapsed - pauseStart >= 0L) {
                nowElapsed - pauseStart
            } else {
                0L
            }

        // Example: start at 10,000 ms, now 70,500, 20,000 ms of earlier pauses, and a pause open
        // since 65,000. That gives (60,500 − 20,000 − 5,500) / 1000 = 35 seconds. The clamp keeps
        // the result at 0 or more.
        val totalSeconds = maxOf(0L, (deltaMs - pausedDurationMs - pauseDurationMs) / 1000)
        return initialDurationSeconds + totalSeconds
    }

    /**
     * Stamps the start of the pause so that resumeRun can later add its length to the paused
     * total. The state then shows the start and stop buttons instead of pause, and the
     * notification is told the run is paused.
     */
    fun pauseRun(source: TrackSource = TrackSource.APP) {
        startEventFlow.tryEmit(true)
        pauseStartElapsedRealtime = SystemClock.elapsedRealtime()
        runState.value = runState.value.copy(
            pauseBtnVisible = false,
            stopBtnVisible = true,
            startBtnVisible = true,
            hasPaused = true,
            autoPaused = false,
            pauseSource = source
        )
        notificationManager?.updatePausedState(true)
    }

    fun resumeRun() {
        val state = runState.value
        // Emits false only when the run has started, is paused, and that pause was automatic; in
        // every other case it emits true.
        keepScreenOnFlow.tryEmit(!state.hasStartRun || !state.hasPaused || !state.autoPaused)
        val nowElapsed = SystemClock.elapsedRealtime()
        val startPause = pauseStartElapsedRealtime
        // Adds the closed pause to the paused total and clears the stamp. Without this,
        // calculateExerciseDuration would keep subtracting the open pause after the resume.
        if (startPause > 0L) {
            pausedDurationMs += nowElapsed - startPause
            pauseStartElapsedRealtime = 0L
        }
        runState.value = runState.value.copy(
            pauseBtnVisible = true,
            stopBtnVisible = false,
            startBtnVisible = false,
            hasPaused = false,
            autoPaused = false
        )
        notificationManager?.updatePausedState(false)
    }

    /**
     * True only while the global recovery owner is the very spec this model reserved. Without a
     * reservation, or once another owner takes over, it is false.
     */
    fun isRecoveryRunActive(): Boolean {
        val run = reservation ?: return false
        return ApplicationRunActiveRecovery.currentOwner() == run
    }

    /**
     * Under reserveMutex, the current reservation is reused only if it is still the global owner.
     * Otherwise a fresh spec is made with a random client session id and the given key. A Granted
     * result stores the spec. A denial drops a fresh spec, but a reused spec stays in place.
     */
    internal suspend fun reserveOrReuseNewRun(recoveryOwnerKey: String): RecoveryResult {
        return reserveMutex.withLock {
            val reusableRun = reservation
                ?.takeIf { ApplicationRunActiveRecovery.currentOwner() == it }

            val run = reusableRun ?: AcquisitionSpec(UUID.randomUUID().toString(), recoveryOwnerKey)

            val result: RecoveryResult = try {
                ApplicationRunActiveRecovery.reserveOwner(run.clientSessionId, run.accountIdentity)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                AppLog.logError(
                    "StartRunViewModel",
                    "run recovery owner unavailable; continue with legacy start",
                    throwable
                )
                RecoveryResult.DeniedResult
            }

            if (result is RecoveryResult.GrantedResult) {
                reservation = run
            } else if (reusableRun == null) {
                reservation = null
            }
            result
        }
    }

    /** Called once the launch parameters are set: the lock-screen text follows them. */
    fun onLaunchParamsReady() {
        refreshNotificationText()
    }

    /**
     * Rebuilds summaryText from the session fields, then sets notificationText to the card line
     * for that mode. The text is null when the card is disabled or the mode is unknown.
     */
    fun refreshNotificationText() {
        summaryText = u_2.runGoalType(
            sessionPlanId,
            sessionStartKey,
            sessionSource,
            sessionStage,
            sessionTargetDuration,
            sessionTargetLength
        )
        // The enabled flag is worked out once, from the config value and card availability, and
        // then kept in AttributionHelper. Later calls reuse it and do not read the config again.
        val enabled = AttributionHelper.attributionCached ?: (
            ConfigHolder.instance.getValueByType(
                true,
                "run_lockscreen_card_enable",
                object : TypeToken<Boolean>() {}.type
            ) as Boolean && ConfigSyncManager.isLockScreenCardAvailable()
        ).also { value ->
            AttributionHelper.attributionCached = value
        }
        if (!enabled) {
            notificationText = null
            return
        }
        val mode = summaryText
        val label = sessionLabel
        val distance = sessionDistance

        val targetDuration = sessionTargetDuration

        val targetLength = sessionTargetLength
        // Resolves string resource ids to text for the labels below.
        val resolveString = ActionDispatcher(18) as (Int) -> String
        val text = when (mode) {
            "free" -> resolveString.invoke(R.string.run_entry_mode_free_run)
            "training" -> {
                // A null or blank plan title falls back to the generic training-plan string. A
                // positive plan distance is formatted and appended to the title.
                val title = label.takeUnless { it?.isBlank() == true } ?: resolveString.invoke(R.string.run_entry_mode_training_plan)
                val safeDistance = distance?.takeIf { it > 0f }
                if (safeDistance != null) {
                    title + "" + RunUiHooks.formatDistance(BigDecimal.valueOf(safeDistance.toDouble()), resolveString)
                } else {
                    title
                }
            }
            "distance" -> {
                // The stored target is divided by 1000 to one decimal, rounding half up, so 5250
                // becomes 5.3. A zero or negative target passes null to the label formatter.
                val safeTargetLength = targetDuration.takeIf { it > 0L }
                val distanceValue = safeTargetLength?.let {
                    BigDecimal.valueOf(it)
                        .divide(BigDecimal.valueOf(1000L), 1, RoundingMode.HALF_UP)
                }
                RunUiHooks.formatTargetLabel(
                    distanceValue?.let { RunUiHooks.formatDistance(it, resolveString) },
                    resolveString
                )
            }
            "duration" -> {
                // The target seconds are split into whole hours and minutes. For example, 5400
                // gives 1 hour and 30 minutes, and 3599 gives 0 hours and 59 minutes. A part that
                // is zero is left out; if both are zero, null goes to the formatter.
                val safeTargetDuration = targetLength.takeIf { it > 0L }
                val hours = safeTargetDuration?.let { it / 3600 } ?: 0L
                val minutes = safeTargetDuration?.let { (it % 3600) / 60 } ?: 0L
                val hourText = if (hours > 0) resolveString.invoke(R.string.aiChat_hoursUnit).replace("{hour}", hours.toString()) else null
                val minuteText = if (minutes > 0) resolveString.invoke(R.string.run_minutesUnit).replace("{minute}", minutes.toString()) else null
                RunUiHooks.formatTargetLabel(
                    listOfNotNull(hourText, minuteText).takeIf { it.isNotEmpty() }?.joinToString(""),
                    resolveString
                )
            }
            else -> null
        }
        notificationText = text
    }

    /**
     * Does nothing before the run starts. Distance is divided by 1000 before building, so 4200
     * becomes 4.2.
     */
    fun updateRunningNotification() {
        val state = runState.value
        val metrics = metricsState.value
        if (!state.hasStartRun) {
            return
        }
        val distance = metrics.distance / 1000.0
        val speed = metrics.speed
        val duration = metrics.exerciseDuration
        val isPaused = state.hasPaused
        // When a recovery run owns the session, only the cached snapshot, the notification and the
        // active flag are refreshed, and no service is started. Otherwise the foreground service
        // is started.
        if (isRecoveryRunActive()) {
            val manager = notificationManager
            if (manager != null) {
                val planText = notificationText
                RunNotificationManager.paused = isPaused
                RunNotificationManager.pendingRequest = RunNotificationSnapshot(distance, speed, 0.0, duration, planText)
                RunNotificationManager.lastNotification = RunNotificationManager.getBuilder(manager.context)
                    .buildNotification(distance, speed, duration, isPaused, 0.0, planText)
                // The impression callback fires only when the card goes from not showing to
                // showing, so repeated updates do not report it again.
                val wasShowing = manager.notificationActive
                manager.notificationActive = !RunNotificationManager.cardObsolete && manager.isNotificationEnabled()
                if (manager.notificationActive && !wasShowing) {
                    manager.callback?.onStop()  // Callback2.onStop reports the card impression
                }
            }
        } else {
            val manager = notificationManager
            if (manager != null) {
                val planText = notificationText
                RunNotificationManager.paused = isPaused
                val wasShowing = manager.notificationActive
                try {
                    RunNotificationManager.pendingRequest = RunNotificationSnapshot(distance, speed, 0.0, duration, planText)
                    RunNotificationManager.lastNotification = RunNotificationManager.getBuilder(manager.context)
                        .buildNotification(distance, speed, duration, isPaused, 0.0, planText)
                    // The service gets the pause state and whether it was started as a foreground
                    // service. That flag is true from API 26, where startForegroundService has to
                    // be used.
                    val intent = Intent(manager.context, RunNotificationService::class.java)
                    intent.action = "com.dorbevo.sigma.run.START_NOTIFICATION"
                    intent.putExtra("extra_is_paused", isPaused)
                    val sdkInt = Build.VERSION.SDK_INT
                    intent.putExtra("extra_run_started_with_foreground_service", sdkInt >= 26)
                    AppLog.logInfo("RunNotificationManager", "准备启动前台服务")
                    if (sdkInt >= 26) {
                        manager.context.startForegroundService(intent)
                    } else {
                        manager.context.startService(intent)
                    }
                    manager.notificationActive = !RunNotificationManager.cardObsolete && manager.isNotificationEnabled()
                    if (manager.notificationActive && !wasShowing) {
                        manager.callback?.onStop()  // Callback2.onStop reports the card impression
                    }
                } catch (e: Exception) {
                    AppLog.logError("RunNotificationManager", "启动跑步通知失败: " + e.message, e)
                    manager.notificationActive = false
                }
            }
        }
    }

    /**
     * A second call after the run has started returns at once. Otherwise the clock stamps are
     * reset, the page mode is chosen, the state is marked started, and the timer, persist and
     * photo-cleanup jobs are launched.
     */
    fun startRun() {
        val state = runState.value
        if (state.hasStartRun) {
            return
        }
        if (notificationManager != null) {
            RunNotificationManager.clearDismissal("new_run_session")
        }
        val nowElapsed = SystemClock.elapsedRealtime()
        System.currentTimeMillis()
        startElapsedRealtime = nowElapsed
        pausedDurationMs = 0L
        pauseStartElapsedRealtime = 0L
        initialDurationSeconds = 0L
        // A page is set, so mode 1. If the cache key is empty, mode 2. Otherwise the mode saved
        // for this key is used, and 2 when nothing is stored. Mode 1 shows the instrumentation
        // icon, and any other mode shows the map icon.
        val instrumentationMode = when {
            !instrumentationPage.isNullOrBlank() -> 1
            runPageKey.isEmpty() -> 2
            else -> KeyValueStore.create(runPageKey).getInt("_running_instrumentation_page_mode", 2)
        }
        pageModeFlow.tryEmit(instrumentationMode)
        runState.value = state.copy(
            modeRes = if (instrumentationMode == 1) R.mipmap.icon_instrumentation else R.mipmap.icon_map,
            pageMode = instrumentationMode,
            hasStartRun = true
        )
        instrumentationFlow.tryEmit(true)
        // Cancels any earlier timer before launching a new one, so two timers never tick the same
        // state.
        sessionJob?.cancel()
        sessionJob = viewModelScope.launch(Dispatchers.IO) { ExerciseTimerJob(this@StartRunViewModel).startExerciseTimer() }
        recoveryJob?.cancel()
        recoveryJob = null
        recoveryJob = viewModelScope.launch(Dispatchers.IO) { SportMetricsPersistJob(this@StartRunViewModel).startSportMetricsPersist() }
        val appCtx = getApplication<Application>()
        viewModelScope.launch { OrphanPhotoCleanupJob(appCtx).execute() }
    }

    /**
     * Resumes a run from saved sport data. Unlike startRun, it does not check hasStartRun first.
     * The saved duration becomes the carried-over seconds, so the timer goes on from it.
     */
    fun startFromSportData(data: SportInitData, isRunning: Boolean) {
        if (notificationManager != null) {
            RunNotificationManager.clearDismissal("new_run_session")
        }
        pageModeFlow.tryEmit(2)
        val nowWall = System.currentTimeMillis()
        val nowElapsed = SystemClock.elapsedRealtime()
        startElapsedRealtime = nowElapsed
        pausedDurationMs = 0L
        // If the run is not running, the pause starts now. Time from here counts as paused until
        // resumeRun closes it.
        pauseStartElapsedRealtime = if (!isRunning) nowElapsed else 0L
        initialDurationSeconds = data.duration.toLong()

        // Restore the run-type session stored for the current user and trace.
        var session: RunTypeSessionInfo? = null
        // The session is looked up only when both the user id and the trace id are non-blank. A
        // missing entry is logged, a parse failure is logged and gives null, and an empty session
        // counts as none.
        val userId = AccountManager.getUserId2().takeUnless { it.isBlank() }
        if (userId != null) {
            val traceId = u_2.b.takeUnless { it.isBlank() }
            if (traceId != null) {
                val json = KeyValueStore.create("run_type_session")
                    .getString(RunTypeSessionCodec.sessionKey(userId, traceId), "")
                if (json.isNullOrBlank()) {
                    AppLog.logWarn("RunTypeSessionStore", "无当前场次数据 traceId=$traceId")
                } else {
                    session = try {
                        RunTypeSessionCodec.gson.fromJson(json, RunTypeSessionInfo::class.java)
                            ?.takeUnless { it.isEmpty() }
                    } catch (e: Exception) {
                        AppLog.logError("RunTypeSessionStore", "" + traceId, e)
                        null
                    }
                }
            }
        }
        // With a session found, the session fields are filled in and the lock-screen text is
        // rebuilt from them. Without one, the fields keep their earlier values.
        if (session != null) {
            sessionPlanId = session.planId
            sessionLabel = session.planTitle
            sessionDistance = session.planDistanceKm
            sessionStartKey = session.dayId
            sessionSource = session.scene
            sessionStage = session.targetType
            sessionTargetDuration = session.targetDistanceMeters
            sessionTargetLength = session.targetDurationSeconds
            refreshNotificationText()
        }
        AppLog.logDebug(
            "StartRunViewModel",
            StringBuilder("").append(nowWall).append(", elapsed=").append(nowElapsed)
                .append(", 已有运动时长=").append(data.duration).toString()
        )
        // A running restore shows the pause button; a paused one shows the start and stop buttons.
        // In both cases the map icon is shown.
        runState.value = runState.value.copy(
            pauseBtnVisible = isRunning,
            stopBtnVisible = !isRunning,
            startBtnVisible = !isRunning,
            modeRes = R.mipmap.icon_map,
            hasStartRun = true,
            hasPaused = !isRunning,
            autoPaused = false
        )
        metricsState.value = metricsState.value.copy(
            distance = data.distance,
            displayDistance = data.distance,
            exerciseDuration = data.duration.toLong(),
            calories = data.calories.toLong()
        )
        sessionStartedFlow.tryEmit(true)
        sessionJob?.cancel()
        sessionJob = viewModelScope.launch(Dispatchers.IO) { ExerciseTimerJob(this@StartRunViewModel).startExerciseTimer() }
        recoveryJob?.cancel()
        recoveryJob = null
        recoveryJob = viewModelScope.launch(Dispatchers.IO) { SportMetricsPersistJob(this@StartRunViewModel).startSportMetricsPersist() }
    }

    /**
     * Stops the persist loop first. The two cleanup callbacks are built from this model. The
     * cleanup runs only when this model's recovery run no longer owns the session and the status
     * is INACTIVE. The decision callback is told the outcome either way.
     */
    override fun onCleared() {
        super.onCleared()
        recoveryJob?.cancel()
        recoveryJob = null
        val recovering = isRecoveryRunActive()
        val status = ApplicationRunActiveRecovery.sessionStatus()
        val cleanup = DelegatingLambda(this, 23)
        val onCleanupDecided = ByteMarker(this, 5)
        // Release only when no recovery run owns the session any more.
        val shouldClear = !recovering && status == SessionStatus.INACTIVE
        if (shouldClear) {
            cleanup.invoke()
        }
        onCleanupDecided.invoke(shouldClear)
    }

    /**
     * Hands each change to a RecoveryEventHandler only while a recovery logger is installed;
     * without one, the event is dropped.
     */
    object RunEventListener : RunStateListener {
        override fun onChanged(event: ReserveOutcome) {
            val logger = RunRecoveryLoggerHolder.currentOrNull
            if (logger != null) {
                RecoveryEventHandler(logger).onChanged(event)
            }
        }
    }

    /**
     * Lets the recovery runtime read and clear this model's reservation and write its records
     * through ApplicationRunActiveRecovery.
     */
    class RecoveryStoreAdapter(val model: StartRunViewModel) : RunRecoveryGateway {

        override suspend fun releaseReservation(owner: AcquisitionSpec): Boolean {
            val released = ApplicationRunActiveRecovery.registry().releaseUnprepared(owner)
            // Clears the model's reservation only if it is still the same owner, so a newer
            // reservation made meanwhile is kept.
            if (released && model.reservation == owner) {
                model.reservation = null
            }
            return released
        }

        /**
         * Both must hold: this model still has the owner reserved, and the global recovery still
         * names it.
         */
        override fun isRecoveryActive(owner: AcquisitionSpec): Boolean {
            return model.reservation == owner &&
                ApplicationRunActiveRecovery.currentOwner() == owner
        }

        override suspend fun clearRequestedFence(fence: RunStartRequestedFence) {
            withContext(Dispatchers.IO) { ApplicationRunActiveRecovery.getIncidentStore(ApplicationRunActiveRecovery).clearIfMatches(fence) }
        }

        override suspend fun persistRequestedFence(fence: RunStartRequestedFence): Boolean {
            // Throws when no recovery evidence may be written for this owner. Otherwise the fence
            // is written on IO and the method returns true.
            if (!ApplicationRunActiveRecovery.canWriteEvidence(AcquisitionSpec(fence.clientSessionId, fence.accountIdentity))) {
                throw RunRecoveryBlockedException("Process-only START cannot write recovery evidence")
            }
            withContext(Dispatchers.IO) { StartRequestedWriter(fence).write() }
            return true
        }

        override suspend fun bindDurable(
            owner: AcquisitionSpec,
            key: String,
            value: String,
            code: Int
        ): Boolean {
            val outcome = ApplicationRunActiveRecovery.createScheduledFuture(owner, key, value, code)
            // A Duplicate outcome counts as success as well as Applied, so binding the same value
            // again is not a failure.
            return outcome is CommitOutcome.Applied || outcome is CommitOutcome.Duplicate
        }

        override fun isRecoverable(owner: AcquisitionSpec): Boolean {
            return ApplicationRunActiveRecovery.canWriteEvidence(owner)
        }

        override suspend fun bindRuntime(
            owner: AcquisitionSpec,
            key: String,
            value: String,
            code: Int
        ): Boolean {
            val outcome = ApplicationRunActiveRecovery.resumeByTimer(owner, key, value, code)
            // As with bindDurable, both Applied and Duplicate count as bound.
            return outcome is CommitOutcome.Applied || outcome is CommitOutcome.Duplicate
        }
    }

    companion object {
        /**
         * The snapshot and the cached notification are always refreshed. The notification is
         * posted under id 1002 only while the card is active or the service is running, and only
         * when notifications are enabled and permitted. Failures are logged and not thrown.
         */
        fun updateNotification(
            model: StartRunViewModel,
            manager: RunNotificationManager,
            metrics: RunningTrackState,
            state: StartRunState
        ) {
            val dist = metrics.distance / 1000.0
            val speed = metrics.speed
            val duration = metrics.exerciseDuration
            val paused = state.hasPaused
            val planText = model.notificationText
            RunNotificationManager.paused = paused
            try {
                RunNotificationManager.pendingRequest = RunNotificationSnapshot(dist, speed, 0.0, duration, planText)
                val notification = RunNotificationManager.getBuilder(manager.context)
                    .buildNotification(dist, speed, duration, paused, 0.0, planText)
                RunNotificationManager.lastNotification = notification
                if (!manager.notificationActive && !RunNotificationService.isRunning) {
                    return
                }
                if (manager.isNotificationEnabled() &&
                    RunNotificationManager.hasNotificationPermission(manager.context)
                ) {
                    manager.systemNotificationManager.notify(1002, notification)
                }
            } catch (e: Exception) {
                AppLog.logError("RunNotificationManager", "" + e.message, e)
            }
        }

        /**
         * Returns at once when the trace id is empty. The metrics are cut to Int before sending,
         * so 1234.9 becomes 1234. An exception from the update is logged as a warning, and the
         * caller carries on.
         */
        suspend fun pushSessionUpdate(model: StartRunViewModel) {
            val traceId = u_2.b.ifEmpty { return }
            val state = model.metricsState.value
            try {
                flow(
                    UpdateSportMetricsCoroutine(
                        TorveVioRepository.getInstance(),
                        traceId,
                        state.distance.toInt(),
                        state.displayDistance.toInt(),
                        state.exerciseDuration.toInt(),
                        state.calories.toInt()
                    )
                ).collect(IntEmitCollector.instance)
            } catch (e: Exception) {
                AppLog.logWarn("StartRunViewModel", "" + e.message)
            }
        }
    }
}
