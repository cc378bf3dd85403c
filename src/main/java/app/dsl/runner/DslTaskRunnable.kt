/*
 * Packs many unrelated deferred jobs into one Runnable: taskId picks a branch in run, and payload
 * is the single object that branch works on. The jobs clear debug preview messages, release a V8
 * runtime with logging, answer a JS callback, fetch template info, advance an audio queue, fail a
 * long-link callback, run speed probes, finish or tidy activities, push Sentry options to
 * observers and stop a frames tracker. The class keeps no state beyond its two constructor values.
 */
package app.dsl.runner

import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.detector.SpeedTestDetector
import app.longlink.send.ResultCode
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl
import com.lorvodex.longlink.callback.Callback
import app.clip.CropResultHandler
import com.lorvodex.xhsreactnative.ui.XhsReactTranslucentActivity
import dsl.runtime.DslJsRuntimeWrapper
import io.sentry.SentryOptions
import io.sentry.android.core.ActivityFramesTracker
import kotlin.jvm.internal.Ref
import org.json.JSONArray

// Runs one of several small deferred tasks, chosen by taskId, on the given payload.
class DslTaskRunnable(val payload: Any?, val taskId: Int) : Runnable {
    /**
     * taskId and the payload's type must agree: each branch casts payload directly, so a mismatch
     * throws ClassCastException, and only branches 0 and 2 take a null payload.
     */
    override fun run() {
        when (taskId) {
            // Resets the pending preview messages when the last live renderer shows the given template.
            0 -> {
                val preName = payload as String?
                val rendererRefs = DslPreviewDebugManager.rendererRefs
                // Picks the last still-live renderer in the map's iteration order, skipping
                // cleared references; an empty map, or one holding only cleared entries, yields
                // null and leaves the messages untouched.
                val renderer = rendererRefs.takeIf { it.isNotEmpty() }?.let { map ->
                    var last: DslRenderer? = null
                    for ((_, ref) in map) {
                        val current = ref.get()
                        if (current != null) {
                            last = current
                        }
                    }
                    last
                }
                // A null preName also matches a renderer whose tree or name is null, since the
                // safe call then yields null too.
                if (renderer != null && renderer.renderTree?.name == preName) {
                    DslPreviewDebugManager.pendingMessages = JSONArray()
                }
            }

            // Releases the V8 runtime, forcing the release when objects are still alive.
            // Each log task is dispatched when logging is asynchronous, else run in place.
            1 -> {
                val wrapper = payload as DslJsRuntimeWrapper
                try {
                    // The invoke helper is released and nulled before the runtime itself is
                    // released.
                    wrapper.v8InvokeJs?.release()
                    wrapper.v8InvokeJs = null
                    // With no runtime set, this block is skipped and only the cleared log below is
                    // written.
                    wrapper.v8Runtime?.let { v8Runtime ->
                        try {
                            v8Runtime.release()
                            val releasedTask = DslLogger.DslInfoTask(
                                "DslJSRuntimeWrapper", null, DslJsRuntimeWrapper.Companion.V8ReleasedNormallyLog(wrapper)
                            )
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(releasedTask)
                            } else {
                                releasedTask.invoke()
                            }
                        } catch (throwable: IllegalStateException) {
                            // Only the lingering-objects error is recovered by a forced release;
                            // any other IllegalStateException is rethrown and lands in the outer
                            // catch as a release failure.
                            if (throwable.message?.contains("still exist") == true) {
                                val lingeringTask = DslWarnTask(
                                    "DslJSRuntimeWrapper", null, DslJsRuntimeWrapper.Companion.V8LingeringObjectsLog(wrapper)
                                )
                                if (DslLogger.enabled) {
                                    MainThreadDispatcher.runInBackground(lingeringTask)
                                } else {
                                    lingeringTask.invoke()
                                }
                                v8Runtime.release(true)
                                val forceReleasedTask = DslLogger.DslInfoTask(
                                    "DslJSRuntimeWrapper", null, DslJsRuntimeWrapper.Companion.V8ForceReleasedLog(wrapper)
                                )
                                if (DslLogger.enabled) {
                                    MainThreadDispatcher.runInBackground(forceReleasedTask)
                                } else {
                                    forceReleasedTask.invoke()
                                }
                            } else {
                                throw throwable
                            }
                        }
                    }
                    // Skipped when an exception escapes the release, so v8Runtime then stays set
                    // and no cleared log is written.
                    wrapper.v8Runtime = null
                    val clearedTask = DslLogger.DslInfoTask(
                        "DslJSRuntimeWrapper", null, DslJsRuntimeWrapper.Companion.V8ReleasedLog(wrapper)
                    )
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(clearedTask)
                    } else {
                        clearedTask.invoke()
                    }
                } catch (throwable: Throwable) {
                    val failedTask = DslLogger.DslErrorTask(
                        "DslJSRuntimeWrapper", throwable, DslJsRuntimeWrapper.Companion.V8ReleaseFailedLog(wrapper, throwable)
                    )
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(failedTask)
                    } else {
                        failedTask.invoke()
                    }
                }
            }

            2 -> {
                // Answers the JS callback with null for both arguments; a null callback does
                // nothing.
                val callback = payload as DslJsCallback?
                callback?.sendResult(null, null)
            }

            3 -> {
                // The element is read when the task runs, so the source is whatever the ref holds
                // by then; a null element fails the non-null cast.
                val templateRequest = payload as Ref.ObjectRef<*>
                val templateSource = templateRequest.element as TemplatePackageSource
                TemplateLoadHelper.instance.fetchTemplateInfoSafely(templateSource)
            }

            4 -> {
                val player = payload as XavAudioQueuePlayerImpl
                // Advances the audio queue to its next item.
                player.playNextItem()
            }

            5 -> {
                val callback = payload as Callback
                // Fails the callback with the E_BIZ_IS_EMPTY result code and its message.
                callback.onFailed(ResultCode.E_BIZ_IS_EMPTY.code, ResultCode.E_BIZ_IS_EMPTY.msg)
            }

            6 -> {
                val detector = payload as SpeedTestDetector
                // Probes run only when the detector reports it can probe; otherwise the task does
                // nothing.
                if (detector.canProbe()) {
                    detector.runProbes()
                }
            }

            9 -> {
                val result = payload as CropResultHandler
                // Finishes the activity held by the crop result handler.
                result.activity.finish()
            }

            10 -> {
                val activity = payload as XhsReactTranslucentActivity
                val root = activity.getRootContainer()
                val shadow = activity.shadowView
                // The field is cleared so a repeated task does nothing; if the root container is
                // null the view is not removed, but the field is still cleared.
                if (shadow != null) {
                    root?.removeView(shadow)
                    activity.shadowView = null
                }
            }

            // Pushes the current option values to every registered options observer.
            11 -> {
                val state = payload as SentryOptions
                // Each observer gets release, ProGuard UUID, SDK version, dist, environment and
                // tags, in that order.
                for (observer in state.getOptionsObservers()) {
                    observer.setRelease(state.release)
                    observer.setProguardUuid(state.proguardUuid)
                    observer.setSdkVersion(state.sdkVersion)
                    observer.setDist(state.dist)
                    observer.setEnvironment(state.environment)
                    observer.setTags(state.tags)
                }
            }

            else -> {
                // Catches every taskId not listed above, including 7, 8 and anything above 11; the
                // payload must then be Sentry's ActivityFramesTracker (R8's b_2 was its stop lambda).
                val tracker = payload as ActivityFramesTracker
                tracker.stop()
            }
        }
    }
}
