@file:Suppress("INVISIBLE_REFERENCE")

package androidx.activity

import android.graphics.Color
import android.opengl.EGL14
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.ScheduledPairTask
import androidx.room.MultiInstanceInvalidationClient
import app.bottomsheet.BottomSheetDelegate
import app.download5.SwitchCallback
import longlink.ClientRegistry
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment
import com.ixrara.slytherin.core.widget.banner.PausableBanner
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.chat.rn.multi_switcher.view.RNGarreLixView
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.core.SolarEngine
import com.reyun.solar.engine.infos.SEAppAdShowStartModel
import com.reyun.solar.engine.infos.SEAppGetCoinsModel
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter
import com.reyun.solar.engine.report.ReportManager
import com.reyun.solar.engine.utils.cache.FastKV
import com.swmansion.reanimated.keyboardObserver.ReanimatedKeyboardEventListener
import com.lorvodex.longlink.message.DownMessage
import com.lorvodex.longlink.utils.LongLinkDNS
import com.lorvodex.xhstheme.arch.BaseActivity
import app.elmetra.FmpMonitor
import app.longlink.event.LongLinkHub
import io.sentry.android.core.AppLifecycleIntegration
import app.threads.GsonProvider
import app.tracking.LocationState
import app.tracking.RequestScheduler
import app.log.AppLog
import app.network4.MonitorReporter
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.longlink.model.PushMessage
import app.longlink.send.ResultCode
import account.bind.StateUpdater
import app.tasks3.UnregisterTask
import app.training.AppUtils

/**
 * Runnable that performs one of several deferred actions on the [target],
 * the action being selected by the tag [kind].
 */
class TargetActionTask(o1: Any?, i1: Int) : Runnable {

    @JvmField
    val kind: Int = i1

    @JvmField
    val target: Any? = o1

    /**
     * Each tag expects its own type for target, so a tag paired with the wrong object fails with a
     * ClassCastException here at run time. Tags without a branch of their own reach the final
     * branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // FullyDrawnReporter's report runnable: with no reporter outstanding the library
                // reports the activity fully drawn; raising and lowering the count posts it.
                val reporter = target as FullyDrawnReporter
                reporter.addReporter()
                reporter.removeReporter()
            }
            1 -> (target as SafeCloseImageReaderProxy).safeClose()
            // AndroidComposeViewAccessibilityDelegateCompat's private semanticsChangeChecker lambda: it works on the delegate's private state, not reachable; the case does nothing.
            2 -> {}
            // Room's removeObserverRunnable, written out.
            4 -> (target as MultiInstanceInvalidationClient).let { it.invalidationTracker.removeObserver(it.observer) }
            5 -> (target as PieceCollectionFragment).updateLayoutInsets()
            6 -> (target as PausableBanner<*, *>).loopTick()
            7 -> {
                // OpenImageLib's own runnable (o_2, on its image fragment's private state): the library isn't served and its stand-in holds no such state; the case does nothing.
            }
            9 -> {
                val fragment = target as SelectAgeFragment
                fragment.viewModel.dispatch(SwitchCallback(null, 4))
                fragment.viewModel.dispatch(StateUpdater(Color.parseColor("#4DFFFFFF"), 0))
            }
            10 -> {
                val activity = target as SNSLoginActivity
                val inputMethodManager = activity.getSystemService("input_method") as InputMethodManager
                // "input_method" is Context.INPUT_METHOD_SERVICE, and the flag 1 is SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(activity.binding.phoneNumber, 1)
            }
            11 -> AppUtils.setGone(target as View, true)
            12 -> {
                val switcherView = target as RNGarreLixView
                // The params are read before removeView so the view is re-added with the same
                // layout. The fallback is MATCH_PARENT width and WRAP_CONTENT height.
                val params = switcherView.composeView.layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                switcherView.removeView(switcherView.composeView)
                switcherView.composeView.disposeComposition()
                switcherView.addView(switcherView.composeView, params)
            }
            // Each message is parsed twice: the body into a PushMessage, then its payload into a
            // PushEvent. A parse failure at either stage skips only that message, and the rest of
            // the list is still handled. Messages with a null body are skipped silently.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                for (downMessage in target as List<DownMessage>) {
                    val body = downMessage.body
                    if (body != null) {
                        val jsonString = String(body, Charsets.UTF_8)
                        val pushMessage: PushMessage = try {
                            GsonProvider.plainGson.fromJson(jsonString, object : TypeToken<PushMessage>() {}.type)
                        } catch (e: Exception) {
                            LogHelper.logMessage("JSON parse error: ", e.message, LongLinkHub.TAG)
                            continue
                        }
                        AppLog.logInfo(LongLinkHub.TAG, "Received message: $pushMessage")
                        // Handlers see every message that parses, before the eventType filter
                        // below. Receivers only get events that pass it.
                        for (listener in LongLinkHub.handlers.values) {
                            listener.onMessage2(pushMessage)
                        }
                        val event: ConnectResultStatus = try {
                            GsonProvider.plainGson.fromJson(pushMessage.payload, object : TypeToken<ConnectResultStatus>() {}.type)
                        } catch (e: Exception) {
                            LogHelper.logMessage("JSON parse error: ", e.message, LongLinkHub.TAG)
                            continue
                        }
                        // Event types handled elsewhere are not forwarded to the receivers.
                        if (pushMessage.eventType in (setOf(6) as Iterable<Int>)) {
                            AppLog.logInfo(
                                LongLinkHub.TAG,
                                "skip OnMessageReceivedListener dispatch for known eventType=" + pushMessage.eventType
                            )
                            continue
                        }
                        for (receiver in LongLinkHub.receivers.values) {
                            receiver.onMessageReceived(event)
                        }
                    }
                }
            }
            // Monitors are loaded under the tracker lock and only while it is not yet closed. If
            // the source fails, it yields an empty list and nothing is added.
            14 -> {
                val monitor = target as FmpMonitor
                val tracker = monitor.monitorTracker
                synchronized(tracker) {
                    if (!tracker.closed) {
                        val monitors = runCatching { tracker.source.invoke() }.getOrDefault(emptyList())
                        for (item in monitors) {
                            tracker.tryAdd(item)
                        }
                    }
                }
                val size = synchronized(monitor.monitorTracker) { monitor.monitorTracker.seen.size }
                if (size > 0) {
                    val page = monitor.fmpConfig
                    val monitorCount = synchronized(monitor.monitorTracker) { monitor.monitorTracker.seen.size }
                    AppLog.logDebug("ElmeTra", "early lcp enabled page=" + page + " monitors=" + monitorCount)
                }
            }
            15 -> {
                val future = target as ListenableFuture<*>
                try {
                    // get() is called only on a finished, uncancelled future, so it does not
                    // block. A failed future throws here and is logged.
                    if (future.isDone && !future.isCancelled) {
                        AppLog.logDebug(
                            "RunCameraFragment",
                            "对焦" + if ((future.get() as FocusMeteringResult).isFocusSuccessful) "成功" else "失败"
                        )
                    }
                } catch (e: Exception) {
                    LogHelper.logMessage("对焦异常: ", e.message, "RunCameraFragment")
                }
            }
            16 -> {
                val delegate = target as BottomSheetDelegate
                try {
                    val state = delegate.bottomSheetBehavior.state
                    // A state of 3 is BottomSheetBehavior.STATE_EXPANDED. Every other state,
                    // including transient ones, disables scrolling.
                    if (state == 3) {
                        delegate.enableRecyclerScroll()
                        delegate.enableViewPagerScroll()
                        AppLog.logDebug("BottomSheetDelegate", "初始化后同步状态：BottomSheet 已展开，启用 RecyclerView 滚动")
                    } else {
                        delegate.disableRecyclerScroll()
                        delegate.disableViewPagerScroll()
                        AppLog.logDebug(
                            "BottomSheetDelegate",
                            "初始化后同步状态：BottomSheet 未完全展开（状态=" + state + "），禁用 RecyclerView 滚动"
                        )
                    }
                } catch (e: Exception) {
                    LogHelper.logMessage("同步 RecyclerView 滚动状态失败: ", e.message, "BottomSheetDelegate")
                }
                // This delayed task is posted even when syncing the state threw.
                delegate.binding.root.postDelayed(UnregisterTask(delegate, 18), 2000L)
            }
            17 -> (target as TextSelectionLayout).selectedTouchPending = false
            18 -> {
                val dotLottieGLAnimation = target as DotLottieGLAnimation
                dotLottieGLAnimation.a.removeAnimation(dotLottieGLAnimation)
                dotLottieGLAnimation.d()
                dotLottieGLAnimation.e()
                // The surface is reset to EGL_NO_SURFACE after it is destroyed, so a later release
                // does not destroy it a second time.
                if (dotLottieGLAnimation.d != EGL14.EGL_NO_SURFACE) {
                    val renderer = dotLottieGLAnimation.a
                    val surface = dotLottieGLAnimation.d
                    if (surface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(renderer.eglDisplay, surface)
                    }
                    dotLottieGLAnimation.d = EGL14.EGL_NO_SURFACE
                }
            }
            19 -> SolarEngineManager.O(target as SEAppAdShowStartModel)
            20 -> (target as SolarEngine).logout()
            21 -> SolarEngineSDKAdapter.h(target as SEAppGetCoinsModel)
            22 -> ReportManager.b(target as ReportManager)
            23 -> FastKV.d(target as FastKV)
            24 -> ReanimatedKeyboardEventListener.c(target as ReanimatedKeyboardEventListener)
            // A make-up request is sent only when the last event lies strictly in the past and
            // within the retry limit. For example, a last event at 10000 and a current time of
            // 12000 give a delta of 2000, which must be below the retry window. A delta of 0 or less
            // is skipped.
            25 -> {
                val scheduler = target as RequestScheduler
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val retryWindow = elapsedRealtime - LocationState.lastEventTime
                if (retryWindow > 0L && retryWindow < LocationState.config.getRetryWindow()) {
                    AppLog.logInfo("LBS", "makeUpRequestForPreviousFail, delta: " + retryWindow)
                    RequestScheduler.makeUpRequest()
                }
            }
            // Each pending client is handed its result on its own executor and reported once. The
            // map is cleared afterwards, so a later run does not report the same clients again.
            26 -> {
                val code = target as ResultCode
                val clients = ClientRegistry.clients
                for (entry in clients.entries) {
                    entry.value.executor.execute(ScheduledPairTask(13, entry, code))
                    val baseSendMessage = entry.value.message
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // Both ends of this span come from elapsedRealtime, giving milliseconds. For
                    // example, a start of 1000 and a current time of 1250 give a cost of 250. The
                    // value is narrowed to Int when reported.
                    val cost = elapsedRealtime - baseSendMessage.profile.startTime
                    val hashMap = HashMap<String, String>()
                    hashMap["biz"] = baseSendMessage.bizId
                    hashMap["ack_mode"] = baseSendMessage.ackMode.value.toString()
                    hashMap["mid"] = baseSendMessage.messageId
                    hashMap["start_time"] = baseSendMessage.profile.startTime.toString()
                    hashMap["end_time"] = elapsedRealtime.toString()
                    hashMap["is_sub_process"] = baseSendMessage.profile.isSubProcess.toString()
                    MonitorReporter.reportAsync(entry.value.message.cmdName, code.code, cost.toInt(), 0, hashMap)
                }
                clients.clear()
            }
            27 -> {
                val error = target as Throwable?
                if (error != null) {
                    AppLog.logError("LongLink/" + "LongLinkDNS", "dns failed", error)
                } else {
                    AppLog.logInfo("LongLink/" + "LongLinkDNS", "dns failed")
                }
                // The interval is converted from seconds to milliseconds, so 60 becomes 60000. The
                // refresh is rescheduled whether or not a Throwable was passed.
                LongLinkDNS.scheduleRefresh(LongLinkDNS.ttl * 1000, false)
            }
            // BaseActivity's companion holds four private posted helpers and none is named here; the case does nothing.
            28 -> {}
            // AppLifecycleIntegration's lambda$close$1: on the main thread close() removes the
            // lifecycle observer at once.
            else -> (target as AppLifecycleIntegration).close()
        }
    }
}
