/*
 * Runs one of many unrelated jobs chosen by an integer code. The constructor takes an untyped
 * payload and the code, and run() casts the payload to the type that code expects, then hands it
 * to the matching library or app call. Codes 0 to 23 each select a fixed branch. Any other code
 * treats the payload as a PriorityRunnable and runs one task from its queue. A payload that does
 * not match its code fails with a ClassCastException when run() executes, not when the task is
 * built, so callers must pair the two correctly.
 */
package app.task2

import android.animation.ObjectAnimator
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Process
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.log.AppLog
import app.rn.engine.XhsRNInstance
import app.render3.AnimationEndListener
import app.render3.EvviNiaNonBlockContainer
import app.render3.RetryInvoker
import app.render3.TransitionDirection
import app.network3.ConnectivityStateMonitor
import app.network4.CallbackExecutor
import app.network4.MonitorListener
import app.network4.MonitorReporter
import longlink.LongLinkClientRegistry
import longlink.LongLinkProxy
import app.longlink.send.ClientInfoSupplier
import app.longlink.send.LongLinkClient
import app.longlink.send.LongLinkManager
import app.longlink.send.MessageListener
import app.longlink.send.ResultCode
import app.longlink.send.StartLongLinkStub
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import dsl.runtime.DslInitFailureMessage
import dsl.runtime.DslJsRuntimeWrapper
import dsl.runtime.ThreadInitMessage
import com.therouter.TheRouter
import taskrunner.PriorityRunnable
import net.telrerix.NetworkState
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.core.SolarEngine
import com.reyun.solar.engine.core.SolarEngineEvent
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel
import com.reyun.solar.engine.infos.SEAppReEngagementModel
import com.reyun.solar.engine.infos.SEOrderEventModel
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter
import com.reyun.solar.engine.tracker.TrackEvent
import com.reyun.solar.engine.utils.cache.MultiProcessFastKV
import com.swmansion.gesturehandler.core.GestureHandler
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.component.pagelayout.DslPageLayoutComponent
import com.lorvodex.library.videoedit.asr.RealtimeASRClient
import com.lorvodex.library.videoedit.utils.IXavAudioPlayerQueueListener
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl
import com.lorvodex.longlink.GlobalContext
import com.lorvodex.longlink.LongLink
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.spi.service.SPIUtil
import com.lorvodex.spi.service.data.ServiceErrorResult
import com.lorvodex.tiny.internal.k6_2
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.xhstheme.arch.BaseActivity
import org.chromium.base.TraceEvent
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * param is declared as non-null Any, so every branch must cast it before use. type is fixed for
 * the instance, so posting the same DispatchTask again always runs the same branch with the same
 * payload.
 */
class DispatchTask(private val param: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            // Codes 0 through 6 only cast the payload to the type shown and pass it to the static
            // call on that class. The casts are to nullable types, but param itself is declared
            // non-null.
            0 -> SolarEngineManager.a0(param as SEOrderEventModel?)
            1 -> SolarEngineManager.M(param as TrackEvent?)
            2 -> Unit // SolarEngine's own minified lambda (u(String[])): the stand-in has no such member and the app never posts code 2
            3 -> SolarEngineManager.d(param as SEAppReEngagementModel?)
            4 -> SolarEngine.c(param as SolarEngineEvent?)
            5 -> SolarEngineSDKAdapter.e(param as SEAppGameInitInfoModel?)
            6 -> MultiProcessFastKV.e(param as MultiProcessFastKV?)
            7 -> Unit // Samsung Health SDK's minified lambda (s1_2.a): private to the SDK; the app never posts code 7
            8 -> Unit // gesture-handler's private runnable (GestureHandler.e): the library posts it itself; the app never posts code 8
            9 -> Unit // gesture-handler's private timeout runnable (its holder class is the library's own); the app never posts code 9

            10 -> {
                // TheRouter's flow-task step: the library's Task runs its runnable and marks itself
                // done inside the library; the public part is the digraph scheduling the tasks
                // that wait on it.
                TheRouter.digraph.schedule()
            }

            11 -> {
                val pagerLayoutComponent = param as DslPageLayoutComponent
                // The component's view must be a ViewPager2 or null, and any other view type
                // throws on the cast. Index 1 is the second page. It is selected without smooth
                // scrolling, so the switch happens at once and no page animation runs.
                val pagerView = pagerLayoutComponent.view as ViewPager2?
                pagerView?.setCurrentItem(1, false)
            }

            // Logs that the wrapper's runtime thread has started. Then, if the wrapper has
            // recorded an error, it sets the app context and calls initV8 with that error text.
            12 -> {
                val wrapper = param as DslJsRuntimeWrapper
                try {
                    val message = ThreadInitMessage(wrapper)
                    val initTask = DslLogger.DslInfoTask("DslJSRuntimeWrapper", null, message)
                    // With logging enabled, the info task is handed to
                    // MainThreadDispatcher.runInBackground. Otherwise it runs on this thread
                    // before the lastError check. The log's order relative to initV8 therefore
                    // differs between the two modes.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(initTask)
                    } else {
                        initTask.invoke()
                    }
                    // A non-empty lastError is the only trigger for initV8 here. The context is
                    // assigned first so that it is already in place when initV8 runs.
                    if (wrapper.lastError.isNotEmpty()) {
                        wrapper.appContext = SellaVel.getInstance().context
                        wrapper.initV8(wrapper.lastError)
                    }
                } catch (e: Throwable) {
                    val errorMsg = DslInitFailureMessage(wrapper, e)
                    val errorTask =
                        DslLogger.DslErrorTask("DslJSRuntimeWrapper", e, errorMsg)
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(errorTask)
                    } else {
                        errorTask.invoke()
                    }
                }
            }

            13 -> RealtimeASRClient.stopFromIOThread(param as RealtimeASRClient)

            14 -> Unit // XavAudioQueuePlayerImpl posts its own listener calls (no static a); the app never posts code 14

            // Registers a long-link client's wrapped callbacks under its config tag. It then
            // starts the link in one of two ways: directly, or, when LongLinkManager.subProcess is
            // set, through a task queued on LongLinkProxy.
            15 -> {
                val longLinkClient = param as LongLinkClient
                // 未配置回调线程时使用默认的回调线程
                val config = longLinkClient.config
                // The chosen executor is used only by the MessageListener wrapper. The direct
                // LongLink.start calls below pass the client's unwrapped receiver instead.
                var storedCallbackExecutor: Executor? = config.executor
                if (storedCallbackExecutor == null) {
                    storedCallbackExecutor = CallbackExecutor.INSTANCE
                }

                // 包装消息回调
                var messageReceiver: com.lorvodex.longlink.IMessageReceiver.MessageReceiverStub? = null
                // The MessageListener wrapper is built only when the client has a message
                // receiver. Otherwise the registry entry holds null for messages.
                if (longLinkClient.messageReceiver != null) {
                    val messageListener =
                        MessageListener(storedCallbackExecutor, longLinkClient)
                    messageReceiver = messageListener
                }


                var clientInfoProvider: com.lorvodex.longlink.client.ClientInfoProvider2.ClientInfoProviderStub? = null

                // The ClientInfoSupplier is created only under custom auth. This matches the
                // main-process start below, which passes the client's provider only in that mode.
                if (GlobalContext.longLinkConfig.enableCustomAuth) {
                    clientInfoProvider = ClientInfoSupplier(longLinkClient)
                }

                var roomStatusListener: com.lorvodex.longlink.IRoomStatusListener.RoomStatusListenerStub? = null


                var keyCallback: com.lorvodex.longlink.Callback2.CallbackStub? = null


                // 设置回调
                val tag = config.tag
                val callBack: LongLinkClientRegistry.ClientCallback =
                    LongLinkClientRegistry.ClientCallback(
                        longLinkClient,
                        messageReceiver,
                        roomStatusListener,
                        clientInfoProvider,
                        keyCallback
                    )
                // The registry entry is stored before either start path runs.
                LongLinkClientRegistry.clients.put(tag, callBack)

                // Infra层的start
                if (!LongLinkManager.subProcess.get()) {
                    // In this process LongLink.start gets the client's own receiver and provider,
                    // not the wrappers registered above. The third and fifth arguments are always
                    // null.
                    if (GlobalContext.longLinkConfig.enableCustomAuth) {
                        LongLink.start(
                            config.tag,
                            longLinkClient.messageReceiver,
                            null,
                            longLinkClient.clientInfoProvider,
                            null
                        )
                    } else {
                        LongLink.start(
                            config.tag,
                            longLinkClient.messageReceiver,
                            null,
                            null,
                            null
                        )
                    }
                } else {
                    // In a sub-process the start is logged first. It is then handed to
                    // LongLinkProxy as a StartLongLinkStub carrying the wrapped callbacks, each
                    // boxed in a Ref.ObjectRef.
                    AppLog.logInfo(
                        "LongLink/" + "LongLinkClient",
                        "client " + config.tag + " start"
                    )
                    // The stub reads its callbacks from refs when it runs.
                    val stub = StartLongLinkStub(
                        longLinkClient,
                        Ref.ObjectRef<com.lorvodex.longlink.IMessageReceiver.MessageReceiverStub?>().apply { element = messageReceiver },
                        Ref.ObjectRef<com.lorvodex.longlink.IRoomStatusListener.RoomStatusListenerStub?>().apply { element = roomStatusListener },
                        Ref.ObjectRef<com.lorvodex.longlink.client.ClientInfoProvider2.ClientInfoProviderStub?>().apply { element = clientInfoProvider },
                        Ref.ObjectRef<com.lorvodex.longlink.Callback2.CallbackStub?>().apply { element = keyCallback }
                    )
                    (LongLinkProxy.addTask(stub))
                }
            }

            16 -> {
                val global = param as MonitorListener
                MonitorReporter.listener = global
            }

            17 -> {
                // The callback always gets a failure with E_BIZ_IS_EMPTY's code and message; this
                // branch has no success path.
                val callback = param as Callback
                callback.onFailed(
                    ResultCode.E_BIZ_IS_EMPTY.code,
                    ResultCode.E_BIZ_IS_EMPTY.msg
                )
            }

            18 -> {
                // Reads the active network and builds a fresh NetworkState from it. When that
                // state's text form differs from the previous one, every registered callback is
                // notified.
                val monitor = param as ConnectivityStateMonitor
                val connectivityManager: ConnectivityManager?
                var networkInfo: NetworkInfo? = null
                // Any exception from the connectivity lookups is swallowed and networkInfo stays
                // null. The same happens when getConnectivityManager returns null. In both cases
                // the branch changes nothing.
                try {
                    connectivityManager = monitor.getConnectivityManager()
                    if (connectivityManager != null) {
                        networkInfo = connectivityManager.getNetworkInfo(monitor.getActiveNetwork())
                    }
                } catch (e: Exception) {
                }

                // With no network info, the monitor's liveInfo, its isLive flag and its callbacks
                // are all left untouched.
                if (networkInfo != null) {
                    val oldState: NetworkState? = monitor.liveInfo
                    val newState = NetworkState()
                    monitor.fillState(newState, networkInfo)
                    // isLive and liveInfo are updated before any callback runs, so a callback that
                    // reads the monitor sees the new state.
                    monitor.isLive = true
                    monitor.liveInfo = newState
                    // Listeners hear a changed state as StateUpdateTask tells them.
                    if (oldState?.toString() != newState.toString()) {
                        // On the first update oldState is null, so null is compared with a string
                        // and the update always counts as a change. Each callback gets its own
                        // deep copies, so a listener that edits them cannot affect another
                        // listener or the stored liveInfo.
                        for (callback in monitor.callbacks) {
                            callback.onRecover(oldState?.deepCopy(), newState.deepCopy())
                        }
                    }
                }
                return
            }

            19 -> {
                val errorParam = param as ServiceErrorResult
                SPIUtil.errorCallbackOnMainThread(errorParam)
            }

            20 -> {
                val requestParam = param as k6_2
                k6_2.c(requestParam)
            }

            21 -> {
                // When the container has a direction, it is slid off-screen from its current
                // position, and RetryInvoker is run through the end listener when the animation
                // finishes. A direction of NONE destroys the container at once, with no animation.
                val container = param as EvviNiaNonBlockContainer
                if (container.animationType != TransitionDirection.NONE) {
                    val invoker = RetryInvoker(container)
                    val animator: ObjectAnimator?
                    when (container.animationType) {
                        // X moves from its current value to the screen width. For example, on a
                        // 1080-pixel-wide screen the container goes from x to 1080, fully past the
                        // right edge.
                        TransitionDirection.LEFT_IN_RIGHT_OUT -> {
                            animator = ObjectAnimator.ofFloat(
                                container,
                                FrameLayout.X,
                                *floatArrayOf(
                                    (container.getX()),
                                    ScreenUtils.getScreenWidth(XYUtilsCenter.getApplication()).toFloat()
                                )
                            )
                            animator.setDuration(container.animationDuration)
                            animator.setInterpolator(AccelerateDecelerateInterpolator())
                        }

                        TransitionDirection.BOTTOM_IN_TOP_OUT -> {
                            // Y moves down to the screen height, which takes the container off the
                            // bottom edge.
                            animator = ObjectAnimator.ofFloat(
                                container,
                                FrameLayout.Y,
                                *floatArrayOf(
                                    (container.getY()),
                                    ScreenUtils.getScreenHeight(XYUtilsCenter.getApplication()).toFloat()
                                )
                            )
                            animator.setDuration(container.animationDuration)
                            animator.setInterpolator(AccelerateDecelerateInterpolator())
                        }

                        TransitionDirection.TOP_IN_BOTTOM_OUT -> {
                            // The target is minus the screen height. On a 2400-pixel-tall screen,
                            // Y goes from its current value to -2400, above the top edge.
                            animator = ObjectAnimator.ofFloat(
                                container,
                                FrameLayout.Y,
                                *floatArrayOf(
                                    (container.getY()),
                                    -ScreenUtils.getScreenHeight(XYUtilsCenter.getApplication()).toFloat()
                                )
                            )
                            animator.setDuration(container.animationDuration)
                            animator.setInterpolator(AccelerateDecelerateInterpolator())
                        }

                        else -> {
                            // Any other direction gets no animator, so in this run the container
                            // is neither animated nor destroyed.
                            animator = null
                        }
                    }
                    if (animator != null) {
                        // The end listener is attached before start(), so the invoker is wired up
                        // by the time the animation can finish.
                        animator.addListener(AnimationEndListener(invoker))
                        animator.start()
                    }
                } else {
                    container.destroy()
                }
            }

            22 -> {
                val manager = param as XhsRNInstance
                // Asks the instance's React instance manager to create the React context in the
                // background. This call returns without waiting for the context to be ready.
                manager.reactInstanceManager.createReactContextInBackground()
            }

            23 -> {
                // BaseActivity runs its own companion runnables (no static N); the app never posts code 23
                param as BaseActivity
            }

            else -> {
                // Any code outside 0 to 23 runs one task from a PriorityRunnable's queue. That
                // work happens inside a trace scope named by the runner's traceName.
                val runner = param as PriorityRunnable
                TraceEvent.scoped(runner.traceName).use {
                    // 队列已释放时直接结束
                    val task = synchronized(runner.lock) {
                        // The queue is read and polled under the runner's lock, so concurrent
                        // dispatches each take a different task. If the queue is null, run()
                        // returns from inside the scope, and use still closes the trace.
                        val queue = runner.taskQueue ?: return
                        queue.poll()
                    }
                    // The runner's priority sets the Android thread priority. Priorities 0 and 1
                    // give 10 (background), 2 and 3 give 0 (default), and 4 and 5 give -1. Any
                    // other value leaves whatever priority an earlier task set on this thread.
                    when (runner.priority) {
                        0, 1 -> Process.setThreadPriority(10)
                        2, 3 -> Process.setThreadPriority(0)
                        4, 5 -> Process.setThreadPriority(-1)
                    }
                    // The task runs after the priority change and inside the trace scope. Its work
                    // is therefore traced and scheduled at that priority.
                    task.run()
                }
            }
        }
    }
}
