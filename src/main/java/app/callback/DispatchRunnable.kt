/*
 * Packs many small deferred jobs into one Runnable. The creator picks an integer kind and passes
 * two untyped arguments, and run() casts them to the types that case expects and performs the job
 * once. The cases cover hand-written camera and fragment library callbacks, UI updates for app
 * screens, a blocking metronome audio loop, a countdown timer tick, callback delivery for a
 * long-link client and a JS module, tracking events, and a run-then-notify handshake. Apart from
 * the three constructor values no state is kept; what each case touches lives in the passed
 * objects or in singletons such as GlobalScreenshotTaskManager and DslLogger. Each kind must be
 * paired with arguments of the matching types, since a mismatch fails with ClassCastException only
 * when run() executes.
 */
package app.callback

import canvas.trigger.ActionDispatcher
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.AudioTrack
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.Observable
import androidx.camera.core.processing.SurfaceProcessorWithExecutor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import app.dsl3.AsyncUnbindCancelLog
import app.dsl3.AsyncUnbindCompleteLog
import app.dsl3.AsyncUnbindErrorLog
import app.bridge5.MonthlyReportShotCallback
import app.bridge5.NativeTakeSnapBridge
import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.dotlottie.dlplayer.Mode
import com.dotlottie.dlplayer.OpenUrlPolicy
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment
import com.dorbevo.sigma.databinding.WidgetBottomTabBinding
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import com.dorbevo.sigma.home.BottomTabLayout
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import com.dorbevo.sigma.run.repository.NoteEmojiInfo
import com.dorbevo.sigma.run.shoes.ShoeEditFragment
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAppCostCoinsModel
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel
import com.reyun.solar.engine.infos.SEAppStartPlayModel
import com.reyun.solar.engine.utils.cache.AbsFastKV
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.im.v2.group.info.space.BubbleTextView
import com.lorvodex.longlink.message.Result
import com.lorvodex.utils.XYUtilsCenter
import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import canvas.trigger.EventTrigger
import app.log.AppLog
import longlink.ClientRegistry
import app.longlink.send.LongLinkClient
import app.voice3.MetronomePlayer
import app.monthlyreport.MonthlyReportArgs
import onboard.StepOption
import app.horizon.result.NativeResult
import steps.DeferredAction
import app.home.AnimationHideTask
import canvas.timer.TickTask
import canvas.timer.TimerManager
import app.tracking.ubt.TrackEnvironment
import app.tracking.ubt.EventType
import app.tracking.ubt.TrackEvent2
import app.tracking.ubt.TrackType
import app.tracking.ubt.UbtTracker
import androidx.core.math.MathUtils
import java.lang.ref.WeakReference

/**
 * Runs one of several deferred tasks, picked by [kind], on the two captured arguments.
 */
class DispatchRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Casts to generic types such as Observable.Observer<Any>, List<StepOption> and
     * Component<View> cannot be checked at run time, so a wrong element type surfaces later, at
     * first use, rather than at the cast.
     */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun run() {
        // Any kind outside 0 through 27 falls to the else branch, so it is treated as the
        // scope-observer case and first is cast to PersistingScopeObserver.
        when (kind) {
            // Camera2CameraControl's private executor lambda (one of its set/add/clear capture-request-option posts): it uses the control's private state, not reachable; the case does nothing.
            0 -> {}
            // ImageAnalysis.createPipeline's private lambda, written out: both readers are closed.
            1 -> {
                (first as SafeCloseImageReaderProxy).safeClose()
                (second as SafeCloseImageReaderProxy?)?.safeClose()
            }
            // ConstantObservable.addObserver's private lambda, written out through fetchData().
            2 -> {
                // The observer comes from second and the observable from first, the reverse of the
                // order used by most other cases.
                val observer = second as Observable.Observer<Any>
                try {
                    // get() blocks this thread until the future from fetchData() completes, and
                    // the observer receives the value once.
                    observer.onNewData((first as ConstantObservable<Any>).fetchData().get())
                } catch (e: java.util.concurrent.ExecutionException) {
                    // The ExecutionException itself, not its cause, is what the observer receives
                    // in onError.
                    observer.onError(e)
                } catch (e: InterruptedException) {
                    observer.onError(e)
                }
            }
            // SurfaceProcessorWithExecutor.onOutputSurface's lambda, written out.
            3 -> try {
                (first as SurfaceProcessorWithExecutor).processor.onOutputSurface(second as SurfaceOutput)
            } catch (e: androidx.camera.core.ProcessingException) {
                // A processing failure is only logged; nothing is rethrown to whoever posted this
                // runnable, and the surface output is not touched here.
                androidx.camera.core.Logger.e("SurfaceProcessor", "Failed to setup SurfaceProcessor output.", e)
            }
            // FragmentStrictMode.handlePolicyViolation's private PENALTY_DEATH lambda, written out.
            4 -> {
                val violation = second as Violation
                // The log comes first so the fragment name from first is recorded, because the
                // throw that follows leaves run() and reaches whatever thread is executing this
                // runnable.
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (first as String), violation)
                throw violation
            }
            5 -> {
                val fragment = first as PieceFragment
                val binding = second as FragmentPieceBinding
                // The pieces are revealed only while the fragment is attached and has data; a run
                // after detach or before data arrives leaves the container untouched.
                if (fragment.isAdded && fragment.pieceData != null) {
                    binding.piecesContainer.alpha = 1.0f
                    binding.piecesContainer.visibility = View.VISIBLE
                    // Each row returned by pieceRows is set fully opaque after showPieces runs,
                    // along with the container above.
                    PieceFragment.showPieces(fragment, binding)
                    for (row in PieceFragment.pieceRows(binding)) {
                        row.alpha = 1.0f
                    }
                }
            }
            6 -> {
                val activity = first as WebViewActivity
                val script = second as String
                val binding = activity.binding
                // binding!! throws NullPointerException if the activity's binding is not set yet;
                // the script's return value is discarded because no result callback is given.
                binding!!.webView.evaluateJavascript(script, null)
            }
            7 -> {
                val fragment = first as StepFourFragment
                val options = second as List<StepOption>
                // Three checks guard against a post that runs after the fragment left the screen:
                // not added, view torn down, or detached all skip the update.
                if (fragment.isAdded && fragment.view != null && !fragment.isDetached) {
                    fragment.resetAnimation()
                    // options and switchValues must each hold at least one element, or the index 0
                    // reads throw IndexOutOfBoundsException.
                    fragment.viewBinding.tvStepFourTip.text = options[0].title
                    fragment.viewBinding.riveView.setNumberState(
                        "State Machine 1",
                        "switch",
                        fragment.switchValues[0].toFloat()
                    )
                    // The next step is chained as DeferredAction kind 2 through
                    // postAfterAnimation, after the reset and the state change above.
                    fragment.postAfterAnimation(DeferredAction(fragment, 2))
                }
            }
            8 -> {
                val activity = first as FragmentActivity
                val source = second as String
                // Tasks are triggered only for a live activity while the manager is idle; when it
                // is busy only a debug line is logged, and a finishing or destroyed activity
                // yields a warning, both tagged with the source label from second.
                if (!activity.isFinishing && !activity.isDestroyed && !GlobalScreenshotTaskManager.isProcessing) {
                    GlobalScreenshotTaskManager.triggerScreenshotTasks(activity)
                } else if (!activity.isFinishing && !activity.isDestroyed) {
                    if (GlobalScreenshotTaskManager.isProcessing) {
                        AppLog.logDebug(
                            "GlobalScreenshotTaskManager",
                            "[" + source +
                                "] \u4efb\u52a1\u961f\u5217\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u4e8b\u4ef6\u4fdd\u7559\u5728\u7f13\u5b58\u4e2d\uff0c\u7b49\u5f85\u961f\u5217\u5904\u7406"
                        )
                    }
                } else {
                    AppLog.logWarn(
                        "GlobalScreenshotTaskManager",
                        "[" + source +
                            "] Activity \u5df2\u9500\u6bc1\uff0c\u8df3\u8fc7\u5904\u7406\uff0c\u4e8b\u4ef6\u4fdd\u7559\u5728\u7f13\u5b58\u4e2d"
                    )
                }
            }
            9 -> {
                val layout = first as BottomTabLayout
                val binding = second as WidgetBottomTabBinding
                // A showing Sig notice keeps the Sig face. Otherwise a visible face is paused and
                // faded out over 120 ms, then handed to AnimationHideTask.
                if (!layout.sigNoticeShowing) {
                    val lottieView = binding.lottieSigFace
                    if (lottieView.visibility == View.VISIBLE) {
                        lottieView.pauseAnimation()
                        lottieView.animate().alpha(0.0f).setDuration(120L)
                            .withEndAction(AnimationHideTask(lottieView, 0)).start()
                    }
                }
            }
            10 -> {
                val bridge = first as NativeTakeSnapBridge
                val args = second as MonthlyReportArgs
                // Every failure below sends a single error (-1) to bridge.pendingCallback and then clears
                // it, so that callback is never told twice.
                try {
                    // The context returned here must itself be a FragmentActivity, since its
                    // fragment manager and view tree are used below; any other type ends with the
                    // error callback.
                    val context = XYUtilsCenter.getAppContext()
                    if (context !is FragmentActivity) {
                        AppLog.logError(
                            bridge.tag,
                            "\u5f53\u524dActivity\u4e0d\u662fFragmentActivity\uff0c\u65e0\u6cd5\u6dfb\u52a0MonthlyReportFragment"
                        )
                        val callback = bridge.pendingCallback
                        if (callback != null) {
                            callback.onResult(NativeResult.error(-1, "\u5f53\u524dActivity\u4e0d\u662fFragmentActivity"))
                        }
                        bridge.pendingCallback = null
                        return
                    }
                    // An earlier fragment under the same tag is removed first, so the hidden
                    // container holds at most one report fragment.
                    val existing = context.supportFragmentManager
                        .findFragmentByTag("monthly_report_ghost_map_fragment")
                    if (existing != null) {
                        AppLog.logDebug(bridge.tag, "MonthlyReportFragment\u5df2\u5b58\u5728\uff0c\u79fb\u9664\u65e7\u7684")
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // saved its state, at the cost of the change not being restored with that
                        // state.
                        context.supportFragmentManager.beginTransaction()
                            .remove(existing).commitAllowingStateLoss()
                    }
                    try {
                        // ensureFragmentContainer must succeed before rn_fragment_container is
                        // looked up below; its exception gets its own error message rather than
                        // the outer catch's.
                        bridge.ensureFragmentContainer(context)
                    } catch (e: Exception) {
                        AppLog.logError(
                            bridge.tag,
                            "\u521b\u5efa\u9690\u85cf\u5bb9\u5668\u5931\u8d25\uff0c\u65e0\u6cd5\u6dfb\u52a0MonthlyReportFragment: " +
                                e.message
                        )
                        val callback = bridge.pendingCallback
                        if (callback != null) {
                            val message = "\u521b\u5efa\u9690\u85cf\u5bb9\u5668\u5931\u8d25: " + e.message
                            callback.onResult(NativeResult.error(-1, message))
                        }
                        bridge.pendingCallback = null
                        return
                    }
                    // Even after ensureFragmentContainer returns, the container is looked up
                    // again, and a missing one is reported as an error.
                    val container: ViewGroup? = context.findViewById<ViewGroup>(com.dorbevo.sigma.R.id.rn_fragment_container)
                    val tag = bridge.tag
                    if (container == null) {
                        AppLog.logError(
                            tag,
                            "\u9690\u85cf\u5bb9\u5668\u4e0d\u5b58\u5728\uff0c\u65e0\u6cd5\u6dfb\u52a0MonthlyReportFragment"
                        )
                        val callback = bridge.pendingCallback
                        if (callback != null) {
                            callback.onResult(NativeResult.error(-1, "\u9690\u85cf\u5bb9\u5668\u4e0d\u5b58\u5728"))
                        }
                        bridge.pendingCallback = null
                        return
                    }
                    // On success bridge.pendingCallback is left set. The fragment receives
                    // MonthlyReportShotCallback, which wraps the bridge.
                    val shotCallback = MonthlyReportShotCallback(bridge)
                    val fragment = MonthlyReportFragment.newInstance(args, shotCallback)
                    // replace installs the new fragment under the same tag the lookup above
                    // searches for, so the next run finds it and removes it.
                    context.supportFragmentManager.beginTransaction()
                        .replace(com.dorbevo.sigma.R.id.rn_fragment_container, fragment, "monthly_report_ghost_map_fragment")
                        .commitAllowingStateLoss()
                    AppLog.logDebug(tag, "MonthlyReportFragment\u6dfb\u52a0\u6210\u529f")
                    return
                } catch (e: Exception) {
                    val tag = bridge.tag
                    AppLog.logError(tag, "\u6dfb\u52a0MonthlyReportFragment\u5931\u8d25: " + e.message)
                    val callback = bridge.pendingCallback
                    if (callback != null) {
                        val message = "\u6dfb\u52a0Fragment\u5931\u8d25: " + e.message
                        callback.onResult(NativeResult.error(-1, message))
                    }
                    bridge.pendingCallback = null
                    return
                }
            }
            11 -> {
                // A null info leaves all three colors null, so the view is left exactly as it was.
                val info = first as NoteEmojiInfo?
                val textView = second as TextView
                val topColor = info?.topColor
                val bottomColor = info?.bottomColor
                val fontColor = info?.fontColor
                // A missing or unparsable color is caught and left null, so only the colors that
                // parse decide the background.
                if (topColor != null || bottomColor != null) {
                    var top: Int? = null
                    try {
                        top = Color.parseColor(topColor)
                    } catch (e: Exception) {
                    }
                    var bottom: Int? = null
                    try {
                        bottom = Color.parseColor(bottomColor)
                    } catch (e: Exception) {
                    }
                    // Two colors give a top-to-bottom gradient with rounded corners; one color
                    // gives a flat background with no rounding; none leaves the background
                    // unchanged.
                    if (top != null && bottom != null) {
                        val drawable = GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            intArrayOf(top, bottom)
                        )
                        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                        // 4 dp is converted with the system display density and truncated to whole
                        // pixels; at density 2.75 this gives 11.0, at 1.5 it gives 6.0.
                        drawable.cornerRadius = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 4f, android.content.res.Resources.getSystem().displayMetrics).toInt().toFloat()
                        textView.background = drawable
                    } else if (top != null) {
                        textView.setBackgroundColor(top)
                    } else if (bottom != null) {
                        textView.setBackgroundColor(bottom)
                    }
                }
                if (fontColor != null) {
                    try {
                        // An unparsable font color is ignored and the current text color stays.
                        textView.setTextColor(Color.parseColor(fontColor))
                    } catch (e: Exception) {
                    }
                }
            }
            12 -> {
                val fragment = first as ShoeEditFragment
                val action = second as (() -> Any?)?
                if (fragment.isAdded && action != null) {
                    // The action runs only while the fragment is added; a null action or a removed
                    // fragment means nothing happens, and the action's return value is dropped.
                    action.invoke()
                }
            }
            13 -> {
                val player = first as MetronomePlayer
                val track = second as AudioTrack
                // A chunk holds 1024 frames of interleaved samples, so 2048 shorts with 2
                // channels, and the same array is reused for every write.
                val chunkSize = player.channelCount * 1024
                val chunk = ShortArray(chunkSize)
                // Streams the current click buffer in a loop and crossfades when a new buffer is queued.
                while (true) {
                    // position is the read offset into the current buffer and restarts at 0 each
                    // time the outer loop begins, after a full pass over the buffer.
                    var position = 0
                    inner@ while (true) {
                        // playing being false, having no current buffer, or a failed write all
                        // fall through to the exit log and return, which ends run() and this loop
                        // for good.
                        if (player.playing) {
                            // A queued next buffer takes priority over more of the current one and
                            // is consumed here, so each queued buffer triggers one crossfade.
                            val next = player.nextPcm.get()
                            if (next != null) {
                                val current = player.currentPcm.get()
                                val volume = player.computeGain()
                                if (current != null) {
                                    // The fade-out covers 882 frames, 1764 shorts in stereo, read
                                    // from the current buffer starting at position and wrapping
                                    // with modulo, with gain falling linearly from volume toward
                                    // 0; at i = 882 of 1764 the gain is half the volume.
                                    val fadeLength = player.channelCount * 882
                                    val fadeOut = ShortArray(fadeLength)
                                    for (i in 0 until fadeLength) {
                                        // Clamping keeps scaled samples inside the 16-bit range
                                        // before narrowing to Short, so a gain above 1 saturates
                                        // instead of wrapping around.
                                        fadeOut[i] = MathUtils.clamp(
                                            Math.round(
                                                current[(position + i) % current.size] * volume *
                                                    (1.0f - i.toFloat() / fadeLength)
                                            ),
                                            -32768, 32767
                                        ).toShort()
                                    }
                                    track.write(fadeOut, 0, fadeLength)
                                }
                                player.nextPcm.set(null)
                                player.currentPcm.set(next)
                                val fadeInLength = player.channelCount * 882
                                val fadeIn = ShortArray(fadeInLength)
                                // The fade-in ramps gain from 0 toward volume over the same
                                // length, reading next from its start and wrapping when the buffer
                                // is shorter than the fade.
                                for (i in 0 until fadeInLength) {
                                    fadeIn[i] = MathUtils.clamp(
                                        Math.round(next[i % next.size] * volume * (i.toFloat() / fadeInLength)),
                                        -32768, 32767
                                    ).toShort()
                                }
                                track.write(fadeIn, 0, fadeInLength)
                                // Playback resumes where the fade-in stopped: with a fade of 1764
                                // shorts and a 1000-sample buffer, position becomes 764.
                                position = fadeInLength % next.size
                                AppLog.logDebug("MetronomePlayer", "crossfade complete")
                                // The loop checks nextPcm again, so a buffer queued in the
                                // meantime starts a new crossfade at once.
                                continue@inner
                            }
                            val current = player.currentPcm.get()
                            if (current != null) {
                                // A position at or past the end of the current buffer restarts it
                                // from 0.
                                if (position >= current.size) {
                                    position = 0
                                }
                                // The last chunk of a pass may be shorter: a 5000-sample buffer
                                // with 2048-short chunks is written as 2048, 2048 and 904.
                                val count = Math.min(chunkSize, current.size - position)
                                // Gain is read again for every chunk, so a volume change takes
                                // effect from the next chunk onward.
                                val volume = player.computeGain()
                                for (i in 0 until count) {
                                    chunk[i] = MathUtils.clamp(
                                        Math.round(current[position + i] * volume),
                                        -32768, 32767
                                    ).toShort()
                                }
                                // A negative return is an AudioTrack error code; 0 or more counts
                                // as success and advances position by the full count.
                                val written = track.write(chunk, 0, count)
                                if (written >= 0) {
                                    position += count
                                    if (position >= current.size) {
                                        // Reaching the end of the buffer breaks to the outer loop,
                                        // which resets position to 0 and plays the same buffer
                                        // again.
                                        break@inner
                                    }
                                    continue@inner
                                }
                                AppLog.logError("MetronomePlayer", "AudioTrack.write error: $written")
                            }
                        }
                        AppLog.logDebug("MetronomePlayer", "runPlaybackLoop: exited")
                        return
                    }
                }
            }
            14 -> {
                val animation = first as DotLottieGLAnimation
                val mode = second as Mode
                // When animation.b is non-null, its config is read, the mode from second is put
                // into it and the whole config is set back; a null skips the change.
                val player = animation.b
                if (player != null) {
                    val config = player.config()
                    config.mode = mode
                    player.setConfig(config)
                }
            }
            15 -> {
                val animation = first as DotLottieGLAnimation
                val policy = second as OpenUrlPolicy
                animation.g(policy)
            }
            // Kinds 16 to 18 forward to static methods on SolarEngineManager, passing the manager
            // from first as the first argument.
            16 -> SolarEngineManager.V(first as SolarEngineManager, second as SEAppCostCoinsModel)
            17 -> SolarEngineManager.R(first as SolarEngineManager, second as SEAppGameInitInfoModel)
            18 -> SolarEngineManager.H(first as SolarEngineManager, second as SEAppStartPlayModel)
            19 -> AbsFastKV.b(first as AbsFastKV, second as String)
            20 -> {
                val timer = first as TimerManager
                val component = second as Component<View>
                // In "increase" mode currentTime grows by interval on every tick with no bound, and the
                // finish action never fires.
                if (timer.config.timerType == "increase") {
                    timer.currentTime += timer.config.interval
                    timer.onTick(component)
                } else {
                    val remaining = timer.currentTime
                    // Counting down only happens while currentTime is positive. It can overshoot
                    // below zero; for example, 3 with interval 2 goes to 1 and then to -1.
                    if (remaining > 0L) {
                        timer.currentTime = remaining - timer.config.interval
                        timer.onTick(component)
                        // The finished flag keeps the finish log and timer_finish_action to a
                        // single firing.
                        if (timer.currentTime <= 0L && !timer.finished) {
                            val logTask = DslLogger.DslInfoTask("TimerManager", null, TimerManager.FinishedLog)
                            // When DslLogger.enabled is set, log tasks run on the background
                            // executor; otherwise they run inline. The same pattern repeats below.
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(logTask)
                            } else {
                                logTask.invoke()
                            }
                            // The finish action goes to the render context's dispatcher only if
                            // one exists; stop() and the finished flag are applied either way.
                            val dispatcher: ActionDispatcher? = timer.getRenderContext()
                            if (dispatcher != null) {
                                dispatcher.onEvent(
                                    component.view,
                                    Action("timer_finish_action", emptyMap()),
                                    canvas.style.EventType.TIMER,
                                    null,
                                    false
                                )
                            }
                            timer.stop()
                            timer.finished = true
                        }
                    }
                }
            }
            21 -> {
                val callbackRef = first as WeakReference<*>?
                val module = second as DslMibeToModule
                // A missing reference, or one whose callback has been collected, leads only to the
                // cancel warning; the registry is not released in that case.
                val callback = if (callbackRef != null) {
                    callbackRef.get() as DslJsCallback?
                } else {
                    null
                }
                if (callback == null) {
                    val logTask = DslWarnTask("DslMibeToModule", null, AsyncUnbindCancelLog)
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                } else {
                    try {
                        // release() runs before the success result is sent, so the JS side hears
                        // back only after it returns; any Throwable turns into error code -3 with
                        // "Error: " and the exception message.
                        module.viewRegistry.release()
                        val logTask = DslLogger.DslInfoTask("DslMibeToModule", null, AsyncUnbindCompleteLog)
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(logTask)
                        } else {
                            logTask.invoke()
                        }
                        callback.sendResult(DslModuleResultData(), null)
                    } catch (e: Throwable) {
                        val logTask = DslLogger.DslErrorTask("DslMibeToModule", e, AsyncUnbindErrorLog(e))
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(logTask)
                        } else {
                            logTask.invoke()
                        }
                        callback.sendResult(
                            null,
                            DslJsCallback.DslCallbackError(-3, StringBuilder("Error: ").append(e.message).toString())
                        )
                    }
                }
            }
            22 -> {
                first as String == (second as BubbleTextView).leftDrawableUrl
            }
            23 -> {
                val client = first as LongLinkClient
                val messages = second as List<Nothing>
                val receiver = client.messageReceiver
                // Messages are dropped when no receiver is set at the moment this runs.
                if (receiver != null) {
                    receiver.onMessage(messages)
                }
            }
            24 -> {
                val pending = first as ClientRegistry.ClientAndCallback
                val result = second as Result
                // The result goes to the callback stored with the client in the registry entry;
                // this case only ever reports success.
                pending.callback.onSuccess(result)
            }
            25 -> {
                val payload = first as ByteArray?
                val name = second as String?
                val event = TrackEvent2(null, null, EventType.EVENT_TYPE_HYBRID, TrackType.HYBRID_TRACK, TrackEnvironment.PROD, name ?: "unknown", payload)
                // A null name becomes "unknown" and the payload bytes pass through unchanged; the
                // event is prepared before it is handed to dispatchOnThread.
                UbtTracker.UbtEventHelper.prepareEvent(event)
                UbtTracker.UbtEventHelper.dispatchOnThread(event)
            }
            26 -> {
                // The task runs on this thread first, then one thread waiting on lock is woken; a
                // waiter must already be in wait() on lock, because a wait that begins after this
                // notify is not woken by it.
                val task = first as Runnable
                val lock = second!!
                task.run()
                // notify() must be called while holding the lock's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized(lock) {
                    (lock as java.lang.Object).notify()
                }
            }
            // The xhs share SDK's token-check failure lambda: sharing.ShareWrapper.Callback and ShareSdkRegistry.notifyChanged are in no file of the tree (the SDK is a stand-in without its status registry), and nothing builds kind 27; the case does nothing.
            27 -> {}
            // PersistingScopeObserver's lambda$setContexts: the observer stores the contexts on its
            // own serial executor.
            else -> (first as io.sentry.cache.PersistingScopeObserver).setContexts(second as io.sentry.protocol.Contexts)
        }
    }
}
