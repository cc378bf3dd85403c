/*
 * Holds an integer selector and two untyped values, and when run hands the values to the action
 * the selector picks. The actions include UI callbacks, analytics and report forwarding, Sentry
 * executor shutdown and scope persistence, a log-path lookup, thread-pool submission, and a long
 * link startup sequence. The fields are fixed at construction and read afresh on each run, so the
 * task keeps no state between runs. A caller must pair each selector with values of the types its
 * branch casts to. The thread that runs the task is the thread each branch works on.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package androidx.camera.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.ProxyInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.ViewParent
import androidx.core.content.res.ResourcesCompat
import androidx.room.TransactionExecutor
import blur.BlurTask
import com.dorbevo.sigma.chat.view.TypingTextView
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.run.fragment.BootstrapTaskRunnable
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.h5bridge.NativeInteractiveH5Util
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel
import com.reyun.solar.engine.partner.StrategyBuilder
import com.reyun.solar.engine.report.ReportManager
import com.reyun.solar.engine.report.ReportMessage
import com.swmansion.reanimated.layoutReanimation.SharedTransitionManager
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.LongLink
import com.lorvodex.longlink.utils.LongLinkDNS
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.widgets.blur.BlurTarget
import com.lorvodex.xhs.xylog.XyLog
import app.detector.CruiserDetector
import ll.InitFinishedTask
import network.intercept.StreamingTracker
import io.sentry.Hub
import io.sentry.ISentryExecutorService
import io.sentry.SpanContext
import kotlin.jvm.internal.Ref
import app.log.AppLog
import longlink.ClientRegistry
import longlink.LongLinkProxy
import longlink.LongLinkStatusDispatcher
import app.longlink.send.LongLinkManager
import app.longlink.send.ResultCode
import app.netconfig.CruiserConfig
import app.network4.ForegroundDnsTrigger
import app.network4.ForegroundListeners
import app.network4.NetworkChangeCallback
import app.network4.NetworkChangeReceiver
import app.network4.Scheduler
import org.chromium.net.ProxyChangeListener
import org.json.JSONArray
import app.storage.KeyValueStore
import app.task.RunnableWrapper
import app.threadpool3.ThreadPoolManager
import java.util.concurrent.TimeUnit
import task4.TaskPriority

/**
 * Runs one of several deferred actions, chosen by [kind], on the values [first] and [second].
 */
class ScheduledPairTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {
    /**
     * Each branch casts first and second to the types it expects, so a mismatched pair throws
     * ClassCastException when the task runs. Any kind outside 0 to 20 goes to the proxy branch.
     */
    override fun run() {
        when (kind) {
            // The listener is called on whatever thread runs this task, not on a thread the
            // listener chooses.
            0 -> (first as SurfaceRequest.TransformationInfoListener).onTransformationInfoUpdate(
                second as SurfaceRequest.TransformationInfo
            )
            // Typeface is cast as non-nullable, so a null second fails here before the callback is
            // reached.
            1 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
            // Room TransactionExecutor's execute lambda, written out: the task runs, then the next one is scheduled.
            2 -> try { (first as Runnable).run() } finally { (second as TransactionExecutor).scheduleNext() }
            // Honor's ads-identifier SDK lambda (com.hihonor.ads.identifier, not served): the case does nothing.
            3 -> {}
            4 -> {
                // The cast only checks that first is a TypingTextView. The view is not otherwise
                // touched, second is ignored, and only the warning is logged.
                first as TypingTextView
                AppLog.logWarn("Sig-View-TypingText", "onBufferCompleted: currentBuffer is null, skip")
            }
            5 -> {
                val fragment = first as HomeFragment
                // The nullable cast lets a null callback through. Only the function type is
                // checked at run time, not its return type.
                val callback = second as (() -> Unit)?
                // A fragment that is detached or being removed has no usable binding, so nothing
                // is shown. The tips view keeps a bubble that is already showing, with its
                // callback and its three-second hide timer.
                if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                    fragment.binding.sigTips.show(callback)
                }
            }
            6 -> {
                // b is read once into a local, so the null check and the call see the same value.
                // When it is null, the slots string is dropped without any log.
                val animation = first as DotLottieGLAnimation
                val slots = second as String
                val player = animation.b
                if (player != null) {
                    player.setSlots(slots)
                }
            }
            // Cases 7 to 11 only cast the pair and pass it to static members of the named classes,
            // so all of their work happens there.
            7 -> SolarEngineManager.a(first as String, second as JSONArray)
            8 -> SolarEngineManager.o(first as SEAppUpdateLevelModel, second as StrategyBuilder)
            // first is passed without a cast, so any value, including null, goes through. Only
            // second must be a String.
            9 -> NativeInteractiveH5Util.a(first, second as String)
            10 -> ReportManager.DefaultReportListener.b(
                first as ReportManager.DefaultReportListener,
                second as ReportMessage
            )
            11 -> SharedTransitionManager.b(first as SharedTransitionManager, second as ViewParent)
            12 -> {
                // Long link initialization: process detection, DNS, network monitoring and startup
                val context = first as Context
                val appEnvironment = second as LongLinkManager.AppEnvironment
                val tag = LongLinkManager.TAG
                AppLog.logInfo("LongLink/" + tag, "LongLinkGlobal init.")
                // The context, process flags and init info are stored before any of the checks
                // below read GlobalContext.
                GlobalContext.appContext = context
                val processName = com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName()
                // The match is case-sensitive, and a null name gives false. For example, a name
                // ending in ":longlinkNew" counts, but one ending in ":LonglinkNew" does not.
                GlobalContext.isLongLinkProcess =
                    processName != null && processName.contains("longlinkNew", false)
                GlobalContext.updateInitInfo(appEnvironment)
                // The main process is the one whose name equals the package name exactly, so any
                // ":suffix" process is not main. A null process name gives false.
                val isMainProcess = context.packageName == com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName()
                GlobalContext.isMainProcess = isMainProcess
                // Only the main process with the DNS switch on loads cached addresses and
                // schedules refreshes.
                if (isMainProcess && GlobalContext.dnsSwitch) {
                    // An empty or missing stored config skips the parse and address update, but
                    // the refresh below is still scheduled.
                    val data = KeyValueStore.getDefault().getString("longlink_ip_config", "")
                    if (!data.isNullOrEmpty()) {
                        LongLinkDNS.parseConfigResponse(data, true)
                        LongLinkDNS.updateServerAddress()
                    }
                    LongLinkDNS.scheduleRefresh(GlobalContext.dnsDelayTime, true)
                    val foregroundDnsTrigger = ForegroundDnsTrigger()
                    ForegroundListeners.listeners.add(foregroundDnsTrigger)
                }
                val activityManager = context.getSystemService("activity") as ActivityManager
                // A null process list counts as no long link process running. The current process
                // is in the list, which is why the check below also requires that this is not the
                // long link process.
                val isAnyLongLinkProcessRunning = activityManager.runningAppProcesses?.any {
                    it.processName.contains("longlinkNew", false)
                } ?: false

                // Worked case: the main process, with a long link process alive, takes sub-process
                // mode and also initializes locally only when initInMainProcess is set. The long
                // link process itself, or any process with none alive, initializes directly.
                if (isAnyLongLinkProcessRunning && !GlobalContext.isLongLinkProcess) {
                    AppLog.logInfo("LongLink/" + tag, "LongLink process is alive, use sub process.")
                    if (GlobalContext.longLinkConfig.initInMainProcess) {
                        LongLinkManager.initMars(context)
                        LongLink.init()
                    }
                    // subProcess is raised before the proxy starts, and the network listener below
                    // reads it on every change.
                    LongLinkManager.subProcess.set(true)
                    LongLinkProxy.init(context)
                } else {
                    LongLinkManager.initMars(context)
                    LongLink.init()
                }

                // The long link process always forwards a network change; another process only
                // while no separate long link process is in use.
                val networkEventListener = object : NetworkChangeReceiver.ConnectivityListener {
                    override fun onConnectivityChanged(isConnected: Boolean) {
                        if (GlobalContext.isLongLinkProcess || !LongLinkManager.subProcess.get()) {
                            LongLink.networkStatusChange(isConnected)
                        }
                    }
                }
                // The listener is kept in a static field and replaces any listener stored before
                // it.
                NetworkChangeReceiver.listener = networkEventListener

                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                connectivityManager.activeNetwork
                val sdkInt = Build.VERSION.SDK_INT
                val connectivityManager2 = context.getSystemService("connectivity") as ConnectivityManager

                // Five transport types are always added. The two below are added only on newer SDK
                // levels.
                val builder = NetworkRequest.Builder()
                    .addTransportType(0)
                    .addTransportType(1)
                    .addTransportType(2)
                    .addTransportType(3)
                    .addTransportType(4)

                // Each extra transport type has its own try, so a rejected type is logged and the
                // request still goes out with the types already added.
                if (sdkInt >= 26) {
                    try {
                        builder.addTransportType(5)
                    } catch (e: Exception) {
                        AppLog.logError("LongLink/" + "NetworkUtil", "NetworkCapabilities.TRANSPORT_WIFI_AWARE", e)
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    try {
                        builder.addTransportType(6)
                    } catch (e: Exception) {
                        AppLog.logError("LongLink/" + "NetworkUtil", "NetworkCapabilities.TRANSPORT_LOWPAN", e)
                    }
                }

                val networkCallback = NetworkChangeCallback(networkEventListener)

                // If the network request throws, the code falls back to the connectivity
                // broadcast.
                try {
                    connectivityManager2.requestNetwork(builder.build(), networkCallback)
                } catch (e: Exception) {
                    // Fall back to the connectivity broadcast
                    val receiver = NetworkChangeReceiver.receiver
                    try {
                        // Unregistering first keeps the receiver from being registered twice.
                        // Android throws for a receiver that was never registered, and that error
                        // is only logged.
                        context.unregisterReceiver(receiver)
                    } catch (e2: Exception) {
                        AppLog.logError("LongLink/" + "NetworkUtil", "listenNetWorkState23", e2)
                    }
                    context.registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                    AppLog.logError("LongLink/" + "NetworkUtil", "requestNetwork", e)
                }

                if (isMainProcess) {
                    // The bootstrap task is queued on the main looper, so it runs after the
                    // current main-thread work and only in the main process.
                    Handler(Looper.getMainLooper()).post(BootstrapTaskRunnable(3))
                }

                // Only processes other than the long link process register the status dispatcher
                // and may start the proxy later.
                if (!GlobalContext.isLongLinkProcess) {
                    LongLink.registerListener(LongLinkStatusDispatcher.INSTANCE)
                    // A zero or negative delay means no delayed proxy start. For example, a delay
                    // of 3000 runs LongLinkProxy.init about three seconds later on Scheduler's
                    // executor.
                    if (GlobalContext.longLinkConfig.startSubProcessDelayTime > 0L) {
                        val runnable = Runnable { LongLinkProxy.init(context) }
                        val delay = GlobalContext.longLinkConfig.startSubProcessDelayTime
                        Scheduler.scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS)
                    }
                }

                // ready is raised before the pending queue is drained under its lock.
                LongLinkManager.ready.set(true)
                AppLog.logInfo("LongLink/" + tag, "init finished")
                // The tasks submitted before the link was ready (client starts, user ids, the monitor) run next, in order
                synchronized(LongLinkManager.pendingTasks) { LongLinkManager.pendingTasks.forEach(Scheduler::execute); LongLinkManager.pendingTasks.clear() }
                // InitFinishedTask is handed to Scheduler after every pending task has been handed
                // over.
                Scheduler.execute(InitFinishedTask)
            }
            13 -> {
                // Only the entry's value is used. It must be a ClientAndCallback, and its callback
                // receives the failure's code and message.
                val entry = first as Map.Entry<*, *>
                val fail = second as ResultCode
                (entry.value as ClientRegistry.ClientAndCallback).callback.onFailed(fail.code, fail.msg)
            }
            14 -> {
                val config = first as CruiserConfig
                val cruiser = second as CruiserDetector

                // Congestion is reported on every run, before the enable and foreground checks.
                StreamingTracker.track("CRUISER", config.congestion)

                // The wifi task is cancelled when the detector is disabled or the app is in the
                // background. For example, an enabled detector with the app in the background
                // still has its task cancelled. A null task is skipped.
                if (!config.cruiserDetectorEnable || !XYUtilsCenter.isAppForeground()) {
                    val task = cruiser.wifiTask
                    if (task != null) {
                        task.cancel(true)
                    }
                }
            }
            15 -> {
                val task = first as Runnable
                val name = second as String
                // The name travels with the runnable in the wrapper, and the pair is submitted at
                // normal priority rather than run on this thread.
                ThreadPoolManager.execute(RunnableWrapper(task, name), TaskPriority.NORMAL)
            }
            16 -> {
                val view = first as BlurTask
                val drawable = second as BitmapDrawable
                // The request's target must be a BlurTarget. Because its image view is changed
                // here, this kind has to run on the main thread, as Android views require.
                val target = view.request.target as BlurTarget
                target.imageView.setImageDrawable(drawable)
            }
            17 -> {
                // The result is written into the shared reference so that the caller can read it
                // after the task has run.
                val logger = first as Ref.ObjectRef<String>
                val cacheDir = second as String?
                val logPath =
                    if (XyLog.useV2) {
                        // With useV2, a missing log directory yields an empty string. Otherwise a
                        // null cacheDir is passed as an empty string, and a null result also
                        // becomes empty.
                        XyLog.logDir?.absolutePath ?: ""
                    } else {
                        XyLog.getCacheDir(cacheDir ?: "") ?: ""
                    }
                logger.element = logPath
            }
            18 -> {
                // The hub is used only for its shutdown timeout, which bounds how long the
                // executor's close may wait.
                val hub = first as Hub
                (second as ISentryExecutorService).close(hub.options.shutdownTimeoutMillis)
            }
            19 -> {
                // Sentry ANRWatchDog's private lambda$new$1 (lastKnownActiveUiTimestampMs, reported): its fields are private, not reachable; the case does nothing.
            }
            20 -> {
                // PersistingScopeObserver's lambda$setTrace$8: the observer writes the trace to its
                // scope cache (or deletes it for a null trace) on its own serial executor.
                (first as io.sentry.cache.PersistingScopeObserver).setTrace(second as SpanContext?)
            }
            // Cronet ProxyChangeListener.ProxyReceiver's lambda: the receiver and its listener's native pointer are private, not reachable; the case does nothing.
            else -> {}
        }
    }
}
