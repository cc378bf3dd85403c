/*
 * Runs one GPS run-tracking session. The lifecycle methods move the shared RedMapTracker between
 * PAUSE, START, RESUME and STOP. Each change is mirrored to pointBuffer and the single listener,
 * and the data pipeline and accuracy sink are reset to match. startLocationRequest registers a
 * location callback. For each fix, the callback builds an admission request under the gate lock,
 * then hands the fix to acceptRunPoint, either inline or posted to workHandler. Under stateLock,
 * accepted points feed the drawer, the uploader and the sample recorder in dataSink. start, and
 * finish when no request is held, open the location request; resume and releaseResources disable
 * it and clear requestId, while destroy disables it and leaves the id set.
 */
package app.track2

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.camera.core.PostedTripleTask
import androidx.core.app.NotificationCompat
import accepted.pipeline.AcceptResult
import accepted.pipeline.AcceptedRunPointCandidate
import accepted.pipeline.AdmissionGate
import accepted.pipeline.PointAcceptor
import accepted.pipeline.PointRequest
import app.animation4.MiscActionDispatcher
import app.callbacks.DispatchLambda
import app.config4.ConfigSyncManager
import app.dispatch5.CaseLambda
import app.dispatch5.SwitchedAction
import app.download5.LocationPermissionGuide
import app.fragment.ActionLambda
import app.location.service.LocationService
import app.location.service.LocationServiceProxy
import app.location2.DeviceStatusResponse
import app.location2.LocationInfo
import app.log.AppLog
import app.maptrack.TrackUploader
import app.permission2.PermissionUtils
import app.recovery.RunLogSink
import app.run2.BackgroundRunTracker
import app.run2.RunSessionState
import app.runhealth.LocationFailureTask
import app.runhealth.LocationInitFailedTask
import app.runhealth.RunAcceptedGpsPoint
import app.runhealth.RunCheckpointAction
import app.runhealth.RunControlAction
import app.runhealth.RunTickAction
import app.runhealth.SyncController
import app.sport2.RunMode
import app.state4.TrackStateDispatcher
import app.task3.ActionTask
import app.track3.CalorieComparison
import app.track3.TrackDrawer
import app.track3.TrackStats
import running.report.GpsQualityReporter
import settings.SystemSettings
import notifications.NotificationProvider
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions
import com.bellanor.google.protobuf.u_2
import com.lorvodex.redmap.R
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep.StepFrequencyUploader
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.VersionCodeProvider
import app.callback.RunnableDispatcher
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import pace.PayloadChunker
import pace.RunningAccuracyTracker
import pace.RunningDataPipeline
import pace.TrackFlagsReporter
import redmap.track.core.RedMapTracker
import redmap.track.core.TrackState as CoreTrackState
import taskstate.TaskState

/**
 * When the context is an Activity, it is also used to show the permission and GPS guide dialogs.
 */
class PointTrack(
    val context: Context,
) : TrackSession {
    /**
     * Holds the id returned by startLocationRequest. finish opens a new request only while this is
     * null. resume and releaseResources reset it to null.
     */
    var requestId: Int? = null
    var listener: TrackSink? = null
    /**
     * Volatile because the location callback reads it on the service's thread. destroy clears it
     * inside destroyLock after dropping every queued message.
     */
    @Volatile var workHandler: Handler? = null
    /**
     * setPaused compares the calling looper with this thread's looper to decide whether it must
     * post or can run the foreground change inline.
     */
    var locationThread: HandlerThread? = null
    /**
     * Update interval in milliseconds passed to the location service: 2_000 asks for a fix every
     * two seconds.
     */
    val intervalMillis: Long = 2_000L
    /**
     * When true, fixes are posted to workHandler and listener calls are posted to the main thread.
     * resetTrackingFlags sets it back to false once no candidate is pending.
     */
    @Volatile var useWorkThread: Boolean = false
    /**
     * Guarded by its own monitor. destroy, releaseResources and unregisterCallback all lock it
     * before touching its listener.
     */
    val listenerHolder: TaskState = TaskState()
    @JvmField val trackState: RedMapTracker = RedMapTracker()
    val drawState: TrackState = TrackState()
    /**
     * The admission gate shared with locationFilter. onSuccess reads its state under gate.lock,
     * and resetTrackingFlags checks its current candidate under the same lock.
     */
    internal val locationBuffer: AdmissionGate = AdmissionGate()
    val locationFilter: PointAcceptor = PointAcceptor(locationBuffer)
    @Volatile @JvmField var tracking: Boolean = false
    /**
     * Guards the teardown of workHandler and locationThread, so the handler is nulled and the
     * thread quit as one step.
     */
    val destroyLock = Any()
    /**
     * Serialises acceptRunPoint with the stats copy in the failure callback, so drawer statistics
     * are not read while a point is being applied.
     */
    val stateLock = Any()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * dataPipeline and dataSink are used as their own monitors. Every read or reset of their state
     * in this class happens inside synchronized on that object.
     */
    @JvmField val dataPipeline: RunningDataPipeline = RunningDataPipeline()
    @JvmField val dataSink: RunningAccuracyTracker = RunningAccuracyTracker(PayloadChunker())
    /**
     * The uploader reports status back through TrackStatusListener, which wraps this instance, and
     * reads points from the shared trackState.
     */
    val trackUploader: TrackUploader = TrackUploader(TrackStatusListener(this), trackState)
    /**
     * Receives every lifecycle state this class sets, and is also the source StepFrequencyUploader
     * is built on.
     */
    val pointBuffer: TrackStateDispatcher = TrackStateDispatcher()
    val stepUploader = StepFrequencyUploader(pointBuffer, context)
    var notificationFactory: NotificationProvider? = null
    @JvmField val trackDrawer: TrackDrawer = TrackDrawer(TrackPointListener(this), trackState)
    /**
     * Registered with the activity tracker before each new location request, in start and in
     * finish.
     */
    val locationCallback = ForegroundListener(this)

    override fun getLastPoint(): RedMapPoint? = trackState.lastPoint

    /**
     * trackCallback is only passed into the two actions and is not stored here. dispatchResume
     * runs only when permission is granted and location services are on; otherwise fallbackTask
     * runs.
     */
    override fun setListener(trackCallback: PieceCollectionActions?) {
        val dispatchResume = SwitchedAction(17, this, trackCallback)
        val fallbackTask = ActionLambda(trackCallback, 17)
        // On Android 12 and later, both fine and coarse location must be granted; on earlier
        // versions, fine alone is enough.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
            PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (hasPermission && SystemSettings.isLocationEnabled(context)) {
            dispatchResume.invoke()
        } else {
            // The fallback always runs first. The guide dialogs appear only when the context is an
            // Activity, so any other context gets the fallback alone.
            fallbackTask.invoke()
            val contextActivity = context
            if (contextActivity is Activity) {
                val hasActivityPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PermissionUtils.isPermissionGranted(contextActivity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    PermissionUtils.isPermissionGranted(contextActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                } else {
                    PermissionUtils.isPermissionGranted(contextActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                }
                // Permission is re-checked to pick the dialog. If permission is granted, the
                // failed branch was entered because location services are off, so the GPS guide is
                // shown instead of the permission guide.
                if (!hasActivityPermission) {
                    LocationPermissionGuide.showLocationPermissionGuide(contextActivity, null, null, null, null, null)
                } else {
                    LocationPermissionGuide.showGpsGuideDialog(contextActivity, null, null, null, null, null)
                }
            }
        }
    }

    /**
     * Continues an existing track. It stores the ids and timers, enters PAUSE, seeds the drawer
     * from the saved totals, restores the pipeline, resets the uploader, clears drawState, then
     * opens a location request. For example, distance 1200.0 and calories 80 set trackDistance and
     * startDistance to 1200.0 and every calorie field to 80.0.
     */
    override fun start(trackId: String, uploadSectionId: Int, uploadBatchId: Int, distance: Double, calories: Int, startStamp: Long?, segmentStamp: Long?, sportType: RunMode?) {
        val message = "TPointTrack prepareForContinueTrack() trackID:$trackId, sectionId:$uploadSectionId, batchId:$uploadBatchId, distance:$distance, calories:$calories, sportType:$sportType"
        AppLog.logDebug("RedMapTrack", message)
        trackState.trackId = trackId
        trackState.section = uploadSectionId
        trackState.resetTimers(startStamp, segmentStamp)
        trackState.setState(CoreTrackState.PAUSE)
        pointBuffer.dispatch(CoreTrackState.PAUSE)
        trackDrawer.trackDistance = distance
        trackDrawer.totalCalories = calories.toDouble()
        trackDrawer.startDistance = distance
        trackDrawer.startPointCount = calories.toDouble()
        trackDrawer.anchorPoint = null
        trackDrawer.segmentCalories = calories.toDouble()
        trackDrawer.legacyCalories = calories.toDouble()
        trackDrawer.lastCalorieCount = calories.toDouble()
        dataPipeline.restore(trackId, distance)
        // The config is read under the pipeline's monitor. If restore left it null, dataSink is
        // not started at all.
        val config = synchronized(dataPipeline) { dataPipeline.config }
        if (config != null) {
            // The last argument is true here and false in setSessionId; it is the only difference
            // between the two dataSink.start calls.
            dataSink.start(trackId, config.isGpsV2ReportEnabled, config.isGpsV2UseEnabled, config.isPaceV2ReportEnabled, config.isPaceV2UseEnabled, true)
        }
        val stats = trackState.stats
        stats.distance = distance
        stats.calTime = calories.toLong()
        // The batch counter continues from uploadBatchId. The end and finalize flags and the
        // current block are reset so packing starts from a clean state for this section.
        trackUploader.batchCounter = uploadBatchId
        trackUploader.endRequested.set(false)
        trackUploader.blockFinalized.set(false)
        trackUploader.currentBlock = null
        trackUploader.resumedFromPause = true
        trackUploader.tailEmpty = false
        listener?.onStateChanged(CoreTrackState.PAUSE)
        drawState.lastPoint = null
        drawState.paused = false
        drawState.reason = null
        drawState.pointCount = 0
        drawState.mode = 0
        drawState.sample = null
        // The foreground listener is added before the request starts. requestId is replaced by the
        // new id.
        XYUtilsCenter.activityTracker.addStatusListener(this, locationCallback)
        requestId = startLocationRequest()
    }

    /**
     * In work-thread mode, a call from any other thread is posted to workHandler so the change
     * runs on the location thread. If workHandler is null, the posted work never runs.
     */
    override fun setPaused(foreground: Boolean) {
        if (useWorkThread && Looper.myLooper() != locationThread?.looper) {
            workHandler?.post(RunnableDispatcher(4, foreground, this))
        } else {
            handleAppForegroundChange(foreground)
        }
    }

    /**
     * Disables the background request but does not reset requestId. It then tears down uploaders,
     * the pipeline config, the sink, the listeners and the work thread.
     */
    override fun destroy() {
        AppLog.logDebug("RedMapTrack", "TPointTrack destroy()")
        val currentRequestId = requestId
        if (currentRequestId != null) {
            LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication()).disableBackgroundLocation(currentRequestId)
        }
        AppLog.logDebug("RedMapTrack", "TrackUploader destroy()")
        trackUploader.endRequested.set(false)
        trackUploader.resumedFromPause = false
        trackUploader.tailEmpty = false
        trackUploader.packCallback = null
        trackUploader.packScheduler.cancel()
        stepUploader.destroy()
        // With config null, feedPacePoint returns early from now on.
        synchronized(dataPipeline) { dataPipeline.config = null }
        synchronized(dataSink) { dataSink.flush(null) }
        // The chunker's session is cleared while dataSink is already locked. This fixes the lock
        // order as dataSink first, then chunker.
        synchronized(dataSink) {
            dataSink.reset(false)
            dataSink.isIndoor = false
            dataSink.isTreadmill = false
            val chunker = dataSink.apm
            synchronized(chunker) { chunker.session = null }
        }
        listener = null
        synchronized(listenerHolder) { listenerHolder.listener = null }
        trackState.listeners.clear()
        pointBuffer.listeners.clear()
        VersionCodeProvider.unregister(this)
        // Queued callbacks are removed before quitSafely, so fixes still waiting on the work
        // thread are discarded rather than processed.
        synchronized(destroyLock) {
            workHandler?.removeCallbacksAndMessages(null)
            workHandler = null
            locationThread?.quitSafely()
            locationThread = null
        }
    }

    /**
     * Ends the run. It reports GPS quality, moves the background tracker to ENDING, disables and
     * forgets the location request, sets STOP, resets the pipeline, records one last sample and
     * flushes the sink.
     */
    override fun resume() {
        AppLog.logDebug("RedMapTrack", "TPointTrack stopTrack()")
        GpsQualityReporter.reportInitialGpsQuality()
        GpsQualityReporter.counter.set(0)
        val controller = SyncController.instance
        if (controller.enabled) {
            controller.updateState(MiscActionDispatcher(27))
            controller.runDeferred(RunTickAction(controller, 0))
        }
        BackgroundRunTracker.shared.updateStage(RunSessionState.ENDING, null, trackState.trackId, null)
        val currentRequestId = requestId
        if (currentRequestId != null) {
            LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication()).disableBackgroundLocation(currentRequestId)
        }
        requestId = null
        trackState.setState(CoreTrackState.STOP)
        synchronized(dataPipeline) {
            dataPipeline.isStarted = false
            dataPipeline.gpsState.reset()
            dataPipeline.paceState.reset()
            dataPipeline.status = "stopped"
            AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 lifecycle=stop distanceM=${dataPipeline.distanceM} accepted=${dataPipeline.acceptedCount} rejected=${dataPipeline.rejectedCount} settled=${dataPipeline.settledCount} distanceFallback=${dataPipeline.distanceFallbackCount} paceFallback=${dataPipeline.paceFallbackCount}")
        }
        // includePace is false, so no legacy treadmill pace is added. Calorie entries are still
        // appended if they changed since the last sample.
        recordTrackSample(dataPipeline.snapshot().activeTimeMs, false)
        synchronized(dataSink) { dataSink.flush(null) }
        pointBuffer.dispatch(CoreTrackState.STOP)
        listener?.onStateChanged(CoreTrackState.STOP)
        VersionCodeProvider.unregister(this)
    }

    /**
     * Pauses the run. The location request stays open, so fixes keep arriving while paused. Beyond
     * what resume resets, it also clears the pipeline's last accepted point and its gap fields.
     */
    override fun pause() {
        AppLog.logDebug("RedMapTrack", "TPointTrack pauseTrack()")
        trackState.setState(CoreTrackState.PAUSE)
        synchronized(dataPipeline) {
            dataPipeline.isStarted = false
            dataPipeline.gpsState.reset()
            dataPipeline.paceState.reset()
            dataPipeline.lastAccepted = null
            dataPipeline.lastGapAnchor = null
            dataPipeline.pendingGap = null
            dataPipeline.gapCount = 0
            dataPipeline.status = "paused"
            AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 lifecycle=pause distanceM=${dataPipeline.distanceM} accepted=${dataPipeline.acceptedCount} rejected=${dataPipeline.rejectedCount} settled=${dataPipeline.settledCount}")
        }
        recordTrackSample(dataPipeline.snapshot().activeTimeMs, false)
        synchronized(dataSink) { dataSink.flush(null) }
        pointBuffer.dispatch(CoreTrackState.PAUSE)
        listener?.onStateChanged(CoreTrackState.PAUSE)
        // Unlike start and setSessionId, pause keeps drawState.lastPoint.
        drawState.paused = false
        drawState.reason = null
        drawState.pointCount = 0
        drawState.mode = 0
        drawState.sample = null
        val controller = SyncController.instance
        if (controller.enabled) {
            controller.runDeferred(RunControlAction(controller, 0))
        }
        BackgroundRunTracker.shared.updateStage(RunSessionState.PAUSED, null, trackState.trackId, null)
    }

    /**
     * Starts a fresh session under sessionId. It clears all of drawState, sets START, resets the
     * pipeline to 0.0 distance with a newly fetched remote config, starts the sink and announces
     * START.
     */
    override fun setSessionId(sessionId: String) {
        AppLog.logDebug("RedMapTrack", "TPointTrack startTrack()")
        trackState.trackId = sessionId
        drawState.lastPoint = null
        drawState.paused = false
        drawState.reason = null
        drawState.pointCount = 0
        drawState.mode = 0
        drawState.sample = null
        trackState.setState(CoreTrackState.START)
        synchronized(dataPipeline) {
            // Fetching, reporting, resetting and logging all happen inside the same lock, so every
            // step uses one config snapshot.
            val remoteConfig = ConfigSyncManager.getRunningAccuracyConfigSnapshot()
            TrackFlagsReporter.reportTrack(sessionId, remoteConfig)
            dataPipeline.reset(0.0, true, remoteConfig)
            RunningDataPipeline.logConfig("start", "remote", remoteConfig)
        }
        val config = synchronized(dataPipeline) { dataPipeline.config }
        if (config != null) {
            dataSink.start(sessionId, config.isGpsV2ReportEnabled, config.isGpsV2UseEnabled, config.isPaceV2ReportEnabled, config.isPaceV2UseEnabled, false)
        }
        pointBuffer.dispatch(CoreTrackState.START)
        listener?.onStateChanged(CoreTrackState.START)
        GpsQualityReporter.counter.set(0)
    }

    /**
     * Only one observer is kept; each call replaces the previous one.
     */
    override fun addObserver(trackCallback: TrackSink) {
        listener = trackCallback
    }

    /**
     * Resumes tracking. A location request is opened only when none is held. isStarted becomes
     * true, which lets feedPacePoint record samples again.
     */
    override fun finish() {
        AppLog.logDebug("RedMapTrack", "TPointTrack resumeTrack()")
        if (requestId == null) {
            XYUtilsCenter.activityTracker.addStatusListener(this, locationCallback)
            requestId = startLocationRequest()
        }
        trackState.setState(CoreTrackState.RESUME)
        synchronized(dataPipeline) {
            dataPipeline.isStarted = true
            dataPipeline.status = "resumed"
            AppLog.logInfo("RedMapTrack", "RunningDataPipelineV2 lifecycle=resume")
        }
        pointBuffer.dispatch(CoreTrackState.RESUME)
        listener?.onStateChanged(CoreTrackState.RESUME)
        val controller = SyncController.instance
        if (controller.enabled) {
            controller.runDeferred(RunControlAction(controller, 1))
        }
        BackgroundRunTracker.shared.updateStage(RunSessionState.RUNNING, null, trackState.trackId, null)
    }

    /**
     * Performs the same listener and uploader teardown as destroy, and also clears requestId and
     * announces STOP to pointBuffer. It leaves dataSink, the pipeline config and the work thread
     * untouched.
     */
    fun releaseResources() {
        val currentRequestId = requestId
        if (currentRequestId != null) {
            LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication()).disableBackgroundLocation(currentRequestId)
        }
        requestId = null
        listener = null
        synchronized(listenerHolder) { listenerHolder.listener = null }
        trackState.listeners.clear()
        pointBuffer.listeners.clear()
        AppLog.logDebug("RedMapTrack", "TrackUploader destroy()")
        trackUploader.endRequested.set(false)
        trackUploader.resumedFromPause = false
        trackUploader.tailEmpty = false
        trackUploader.packCallback = null
        trackUploader.packScheduler.cancel()
        stepUploader.destroy()
        trackState.setState(CoreTrackState.STOP)
        pointBuffer.dispatch(CoreTrackState.STOP)
        VersionCodeProvider.unregister(this)
    }

    /**
     * On a background-to-foreground switch, it replays drawing that was held back. Any other call
     * just runs checkDraw2. Then it updates the uploaders and flushes the sink on entering
     * background. For example, legacyInfoIndex 50, drawIndex 42 and infoIndex 50 give 8 points to
     * draw and 0 info updates, so only doDrawPoints2 runs.
     */
    fun handleAppForegroundChange(foreground: Boolean) {
        RunLogSink.logLine("TPointTrack appForegroundChange() -->> ", foreground, "RedMapTrack")
        val wasForeground = trackDrawer.inForeground
        trackDrawer.inForeground = foreground
        if (foreground && !wasForeground) {
            val pointCount = trackDrawer.legacyInfoIndex
            val drawedCount = pointCount - trackDrawer.drawIndex
            val infoUpdateCount = pointCount - trackDrawer.infoIndex
            if (drawedCount > 0 || infoUpdateCount > 0) {
                AppLog.logDebug("TrackDrawer", "后台切前台，强制处理积累的绘制点:" + drawedCount + "，信息点:" + infoUpdateCount)
                if (drawedCount > 0) {
                    trackDrawer.doDrawPoints2("onAppForegroundChange force")
                }
                if (infoUpdateCount > 0) {
                    trackDrawer.doInfoUpdate2("onAppForegroundChange force")
                }
            } else {
                AppLog.logDebug("TrackDrawer", "后台切前台，无积累的绘制点")
            }
        } else {
            trackDrawer.checkDraw2(trackDrawer.legacyInfoIndex)
        }

        val wasBackground = !trackUploader.foreground
        trackUploader.foreground = foreground
        AppLog.logDebug("TrackUploader", " 地图前后台切换: from wasBackground=$wasBackground to inForeground=$foreground")
        // Unless the uploader is finalizing, it packs immediately on every switch, in either
        // direction.
        if (!trackUploader.finalizing) {
            trackUploader.doPack(true)
        }

        val wasStepBackground = !stepUploader.foreground
        stepUploader.foreground = foreground
        AppLog.logDebug("StepFrequencyUploader", " 地图前后台切换: from wasBackground=$wasStepBackground to inForeground=$foreground")
        // The step uploader packs on every switch. reportAbnormal(false) runs only on the
        // background-to-foreground edge.
        stepUploader.doPack(true)
        if (wasStepBackground && foreground) {
            stepUploader.reportAbnormal(false)
        }

        val executer = SyncController.instance
        val logPhase = if (foreground) "foreground" else "background"
        if (executer.enabled) {
            executer.runDeferred(DispatchLambda(12, executer, logPhase))
        }
        // Leaving the foreground flushes the accuracy sink, so buffered samples are written before
        // the app is backgrounded.
        if (!foreground) {
            synchronized(dataSink) { dataSink.flush(null) }
        }
    }

    /**
     * A configured notificationFactory takes precedence. Otherwise it creates a high-importance
     * channel on Android O and later, and builds a notification that opens the app's launch
     * intent.
     */
    fun createNotification(): Notification {
        val factory = notificationFactory
        if (factory != null) {
            return factory.createNotification(context)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("LocationServiceChannel", "RedMap_Location_Notification", NotificationManager.IMPORTANCE_HIGH)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // FLAG_IMMUTABLE is set because recent Android versions require an explicit mutability
        // flag on PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Builder(context, "LocationServiceChannel")
            .setContentTitle(context.getString(R.string.redmap_track_notification_title))
            .setContentText(context.getString(R.string.redmap_track_notification_content))
            .setSmallIcon(R.drawable.icon_logo)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * Does nothing while no listener is set. The listener is captured first, so a later
     * replacement does not redirect an action that is already posted. Only in work-thread mode,
     * and only off the main thread, is the action posted to the main looper.
     */
    fun withListener(action: (TrackSink) -> Any?) {
        val currentListener = listener
        if (currentListener != null) {
            if (useWorkThread && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(PostedTripleTask(8, this, currentListener, action))
            } else {
                action(currentListener)
            }
        }
    }

    /**
     * Points without activeElapsedMillis are ignored, and so are calls when the config is null.
     * totalActiveTimeMs only grows: a total of 60000 with a timestamp of 58000 stays 60000. An
     * anchor sample is created only once, while none exists.
     */
    fun feedPacePoint(point: RedMapPoint) {
        val timestamp = point.activeElapsedMillis ?: return
        // meters is read outside the pipeline lock. Only pipeline state is guarded here.
        val meters = trackDrawer.infoData.meters
        synchronized(dataPipeline) {
            val config = dataPipeline.config ?: return
            if (config.isPaceV2ReportEnabled && dataPipeline.isStarted) {
                dataPipeline.totalActiveTimeMs = maxOf(dataPipeline.totalActiveTimeMs, timestamp)
                if (dataPipeline.gpsState.anchorSample == null) {
                    val sample = dataPipeline.gpsState.createSample(timestamp, meters)
                    if (sample != null) {
                        dataPipeline.gpsState.anchorSample = sample
                        dataPipeline.gpsState.lastSample = sample
                        dataPipeline.gpsState.sampleCount = 1
                        dataPipeline.gpsState.paceStatus = "pace_waiting_threshold"
                    }
                }
            }
        }
    }

    /**
     * Called after every acceptPoint. While the gate holds an unfinished candidate, it returns
     * without changes. Otherwise it leaves work-thread mode and rebases the drawer's start
     * distance and start count on the current stats.
     */
    fun resetTrackingFlags() {
        val hasActiveCandidate = locationBuffer.lock.withLock {
            val candidate = locationBuffer.current
            candidate != null && !candidate.done
        }
        if (hasActiveCandidate) {
            return
        }
        useWorkThread = false
        tracking = false
        trackDrawer.calorieOverridden = false
        trackDrawer.pauseUpdated = false
        val stats = trackDrawer.trackSource.stats
        trackDrawer.startDistance = stats.distance.toDouble()
        trackDrawer.startPointCount = stats.calTime.toDouble()
        trackDrawer.anchorPoint = null
    }

    /**
     * The argument order depends on calorieEnabled, so which drawer value fills each slot of the
     * comparison changes with the flag. Only lastCalorieCount stays in the same position.
     */
    fun createSnapshot(): CalorieComparison {
        return if (trackDrawer.calorieEnabled) {
            CalorieComparison(trackDrawer.totalCalories, trackDrawer.segmentCalories, trackDrawer.lastCalorieCount, true)
        } else {
            CalorieComparison(trackDrawer.legacyCalories, trackDrawer.totalCalories, trackDrawer.lastCalorieCount, false)
        }
    }

    /**
     * Forwards the accepted fix to the sync controller, moves legacyInfoIndex to the tracker's
     * point count and checks drawing. It then decides on upload, unless the uploader is
     * finalizing.
     */
    fun onLocationPoint(point: RedMapPoint, accuracy: Float, provider: String?) {
        val executer = SyncController.instance
        val request = RunAcceptedGpsPoint(point.latitude, point.longitude, accuracy.toDouble(), point.locatetime, provider ?: "unknown")
        if (executer.enabled) {
            executer.runDeferred(ActionTask(7, executer, request))
        }
        val totalPoints = trackState.getPointCount()
        trackDrawer.legacyInfoIndex = totalPoints
        trackDrawer.checkDraw2(totalPoints)
        if (!trackUploader.finalizing) {
            if (trackUploader.foreground) {
                trackUploader.checkUpload(totalPoints)
            } else {
                // In background, upload only every 20 points or once 15 are pending.
                val pendingPoints = totalPoints - trackUploader.packedIndex
                // With packedIndex 100: a total of 115 leaves 15 pending, so the upload runs; 110
                // leaves 10 and is skipped; 120 leaves 20, which passes the modulo test. 0 pending
                // also passes the modulo test.
                if (pendingPoints % 20 == 0 || pendingPoints >= 15) {
                    trackUploader.checkUpload(totalPoints)
                }
            }
        }
    }

    /**
     * sailingSpeed is used as the sample time in milliseconds; callers pass activeTimeMs or
     * activeElapsedMillis. The pipeline snapshot, stats and calorie comparison are taken before
     * locking dataSink.
     */
    fun recordTrackSample(sailingSpeed: Long, includePace: Boolean) {
        val pipelineState = dataPipeline.snapshot()
        val infoData = trackDrawer.infoData
        val calorie = createSnapshot()
        return synchronized(dataSink) {
            // The first sample starts the flush window.
            if (dataSink.lastTimestamp == null) {
                dataSink.lastTimestamp = sailingSpeed
            }
            if (dataSink.isIndoor) {
                val kilometerPoint = dataSink.originSplitter.collectSplits(sailingSpeed, infoData.meters)
                if (kilometerPoint != null) {
                    dataSink.originKilometerPaces.addAll(kilometerPoint)
                }
                val newKilometerPaces = pipelineState.distanceM
                if (newKilometerPaces != null) {
                    dataSink.newKilometerPaces.addAll(dataSink.newSplitter.collectSplits(sailingSpeed, newKilometerPaces) ?: emptyList())
                }
            }
            // A new treadmill pace is recorded only when the pipeline reports more realtime
            // updates than pointCount. With pointCount 3 and 4 updates, one entry is added;
            // pointCount then becomes 4, so the same update is not added twice.
            val treadmillPace = dataSink.isTreadmill && pipelineState.realtimePaceUpdateCount > dataSink.pointCount
            if (dataSink.isTreadmill && includePace) {
                val oldPace = if (infoData.seconds > 0.0) infoData.seconds else null
                if (oldPace != null) {
                    dataSink.originRealtimePaces.add(RunningAccuracyTracker.JsonArrayBuilder.toJsonArray(sailingSpeed, oldPace))
                }
            }
            if (dataSink.isTreadmill && treadmillPace) {
                val newPace = pipelineState.realtimePaceSecPerKm
                if (newPace != null) {
                    dataSink.newRealtimePaces.add(RunningAccuracyTracker.JsonArrayBuilder.toJsonArray(sailingSpeed, newPace, pipelineState.realtimePaceDistanceDeltaM, pipelineState.realtimePaceDurationDeltaMs))
                }
            }
            dataSink.pointCount = maxOf(dataSink.pointCount, pipelineState.realtimePaceUpdateCount)
            // pendingLatitude and pendingLongitude hold the last recorded calorie values. An entry
            // is appended only when the value differs from the previous one.
            if (dataSink.pendingLatitude != calorie.segmentCalories) {
                dataSink.originCalories.add(RunningAccuracyTracker.JsonArrayBuilder.toJsonArray(sailingSpeed, calorie.segmentCalories))
                dataSink.pendingLatitude = calorie.segmentCalories
            }
            if (dataSink.pendingLongitude != calorie.legacyCalories) {
                dataSink.newCalories.add(RunningAccuracyTracker.JsonArrayBuilder.toJsonArray(sailingSpeed, calorie.legacyCalories))
                dataSink.pendingLongitude = calorie.legacyCalories
            }
            val lastTimestamp = dataSink.lastTimestamp
            // Flushes once 600000 ms, ten minutes, have passed since lastTimestamp. For example, a
            // window starting at 0 flushes at a sample time of 600000.
            if (lastTimestamp != null && sailingSpeed - lastTimestamp >= 600000L) {
                dataSink.flush(sailingSpeed)
            }
        }
    }

    /**
     * Compares by identity, so a different callback instance leaves the registered listener in
     * place.
     */
    fun unregisterCallback(callback: TrackReadyCallback) {
        synchronized(listenerHolder) {
            if (listenerHolder.listener === callback) {
                listenerHolder.listener = null
            }
        }
    }

    /**
     * Starts the foreground location service with this class's callback and returns the request
     * id. If setup throws, the init failure is reported to the sync controller and the exception
     * is rethrown.
     */
    fun startLocationRequest(): Int {
        // Set to true only after the start call returns. Failures reported to the sync controller
        // before then are passed true, and later ones false.
        var failureReported = false
        return try {
            val provider = LocationServiceProxy.FACTORY.getInstance(XYUtilsCenter.getApplication())
            val callback = object : LocationService.LocationCallback {
                override fun onSuccess(location: LocationInfo) {
                    val gate = locationFilter.gate
                    // The request is built at callback time under gate.lock, before any thread
                    // hop. It records the gate state as it was when the fix arrived. A closed gate
                    // and a sealed gate without an unfinished candidate both produce the same
                    // 0L/null/true form.
                    val request = gate.lock.withLock {
                        val current = gate.current
                        if (gate.closed) {
                            PointRequest(gate, 0L, null, true)
                        } else if (current != null && !current.done) {
                            PointRequest(gate, gate.generation, current, false)
                        } else if (!gate.sealed) {
                            PointRequest(gate, gate.generation, null, false)
                        } else {
                            PointRequest(gate, 0L, null, true)
                        }
                    }
                    if (u_2.b.length != 0) {
                        GpsQualityReporter.counter.incrementAndGet()
                    }
                    val executer = SyncController.instance
                    val locationProvider = location.provider ?: "unknown"
                    if (executer.enabled) {
                        executer.runDeferred(RunCheckpointAction(executer, locationProvider, 0))
                    }
                    AppLog.logDebug("TPointTrack", " 定位sdk回调原始轨迹 -->> requestId: $requestId lat:${location.latitude} lng:${location.longtitude} alt:${location.altitude} gps_status:${location.gpsAccuracyStatus} gpsprovider:${location.provider} gpsspeed:${location.speed} arruracy:${location.accuracy}")
                    // The fix's fields are copied into an immutable value, so the posted work does
                    // not depend on the service's LocationInfo object.
                    val captured = CapturedLocation(location.latitude, location.longtitude, location.altitude.toDouble(), location.accuracy, location.gpsAccuracyStatus, location.provider, location.speed, location.updateTimeMillis)
                    if (useWorkThread) {
                        // Work-thread mode needs workHandler to be set; with a null handler the
                        // fix is dropped.
                        val handler = workHandler ?: return
                        handler.post { acceptRunPoint(captured, request) }
                    } else {
                        acceptRunPoint(captured, request)
                    }
                }

                override fun onFailure(status: DeviceStatusResponse) {
                    if (u_2.b.length != 0) {
                        GpsQualityReporter.counter.incrementAndGet()
                    }
                    val executer = SyncController.instance
                    val errorCode = status.errorCode.toString()
                    if (executer.enabled) {
                        executer.runDeferred(LocationFailureTask(executer, !failureReported, errorCode))
                    }
                    AppLog.logDebug("TPointTrack", StringBuilder(" 定位回调 错误code -->> ").append(status.errorCode).append(" reason:").append(status.reason ?: "").toString())
                    // Statistics are copied under stateLock, so the listener receives a snapshot
                    // that later point processing cannot change.
                    val snapshot = synchronized(stateLock) { copyStats(trackDrawer.infoData) }
                    withListener(CaseLambda(11, status, snapshot))
                    GpsQualityReporter.reportGpsQuality("", 0f, 1)
                }
            }
            // Any previous custom notification is dismissed first. A new notification is built for
            // every request.
            notificationFactory?.dismiss()
            val startedRequestId = LocationService.LocationServiceDefaults.startLocationWithNotificationDefaults(provider, intervalMillis, callback, 1002, createNotification(), 32)
            failureReported = true
            startedRequestId
        } catch (startFailure: Throwable) {
            val executer = SyncController.instance
            if (executer.enabled) {
                executer.runDeferred(LocationInitFailedTask(executer, "LOCATION_PROVIDER_INIT_FAILED", null))
            }
            throw startFailure
        }
    }

    /**
     * All point processing is serialised on stateLock. GpsPointFilter stores the accepted
     * candidate in candidateHolder. The point is forwarded only when the result is ACCEPTED and
     * the request does not carry a previous point in non-blocking form. An accepted result with no
     * candidate throws.
     */
    fun acceptRunPoint(location: CapturedLocation, request: PointRequest) {
        synchronized(stateLock) {
            val candidateHolder = Ref.ObjectRef<AcceptedRunPointCandidate?>()
            val acceptResult = locationFilter.acceptPoint(request, GpsPointFilter(this, location, request, candidateHolder))
            resetTrackingFlags()
            if (acceptResult == AcceptResult.ACCEPTED && !(request.previousPoint != null && !request.blocking)) {
                val candidate = candidateHolder.element ?: throw IllegalArgumentException("Required value was null.")
                onLocationPoint(candidate.point, candidate.accuracyMeters, candidate.provider)
                // A point without activeElapsedMillis is recorded at time 0.
                recordTrackSample(candidate.point.activeElapsedMillis ?: 0L, false)
            }
        }
    }

    /**
     * Copies only signal, meters, calories and seconds into a new TrackStats, so the listener's
     * object is separate from the drawer's live one.
     */
    fun copyStats(trackingStats: TrackStats): TrackStats {
        return TrackStats().apply {
            gpsSignal = trackingStats.gpsSignal
            meters = trackingStats.meters
            calories = trackingStats.calories
            seconds = trackingStats.seconds
        }
    }

    /**
     * A plain copy of one fix, taken on the callback thread. Altitude is widened to Double at
     * capture.
     */
    data class CapturedLocation(
        val latitude: Double,
        val longitude: Double,
        val altitude: Double,
        val accuracy: Float,
        val gpsAccuracyStatus: Int,
        val provider: String?,
        val speed: Float,
        val updateTimeMillis: Long,
    )

}
