/*
 * Holds nine small tasks in one Runnable, where kind chooses the branch that run executes and the
 * three values are cast to that branch's types. The branches include a no-op, a React Native image
 * cache query, DSL view rendering, two static helper calls, and an update to a JS card's renderer.
 * Two more branches wake a thread blocked on a Condition or a CountDownLatch, so run has to
 * execute on a different thread than that waiter. The last branch, for any other kind, creates a
 * React view for a pending request.
 */
package task3

import android.content.SharedPreferences
import androidx.sqlite.db.SupportSQLiteQuery
import app.chart.model.DslComponentData
import app.log.AppLog
import app.elvaro.CreateEvviNiaBean
import app.elvaro.ElvaRoHelper
import app.ssr.RenderMode
import webresource.BundleInfo
import canvas.dsl.DslMessage
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.image.ImageLoaderModule
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.reyun.solar.engine.h5bridge.NativeInteractiveH5Util
import com.reyun.solar.engine.utils.cache.AbsFastKV
import com.th3rdwave.safeareacontext.SafeAreaView
import com.lorvodex.android.sellavel.kitt.js.module.ElementModule
import dsl.runtime.JsCard
import java.lang.reflect.Method
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import render.TemplateUtils

class DispatchRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> Unit // Room's own query-callback runnable (QueryInterceptorDatabase is internal to Room): not reachable from app code
            // React Native's image cache query, through the module's public call.
            1 -> (first as ImageLoaderModule).queryCache(second as ReadableArray, third as Promise)
            2 -> {
                val self = first as SigDslView
                val systemId = second as DslComponentData
                val botId = third as String
                RichContentBlockView.componentHeights
                // Renders a copy of the component data with the third value as its render data,
                // not the original instance.
                self.render(systemId.copy(renderData = botId))
            }
            // The three values are passed straight through; the second is not cast, so any object
            // or null is accepted.
            3 -> {
                val self = first as Method
                val mutationIterator = second
                val sentContent = third as String
                NativeInteractiveH5Util.b(self, mutationIterator, sentContent)
            }
            4 -> {
                val fastKV = first as AbsFastKV
                val listener = second as SharedPreferences.OnSharedPreferenceChangeListener
                val key = third as String
                AbsFastKV.c(fastKV, listener, key)
            }
            // The flag is set and signal is called while the lock is held. A waiter that checks
            // notified under the same lock before awaiting therefore cannot miss the signal, and
            // signal is called at most once per BooleanRef.
            5 -> {
                val lock = first as ReentrantLock
                val notified = second as Ref.BooleanRef
                val condition = third as Condition
                lock.lock()
                try {
                    if (!notified.element) {
                        notified.element = true
                        condition.signal()
                    }
                } finally {
                    // Unlocking in finally releases the lock even if signal throws.
                    lock.unlock()
                }
            }
            6 -> {
                val bundleMap = first as Map<String, Any?>
                val context = second as HashMap<String, Any?>
                val props = third as ElementModule.ActionsRequest
                // tag and nid are read from bundleMap through safeToStringEmpty, and the context
                // map is sent as the payload of an update_component message.
                val json = DslMessage(
                    TemplateUtils.safeToStringEmpty(bundleMap["tag"]), "update_component", context,
                    TemplateUtils.safeToStringEmpty(bundleMap["nid"])
                )
                (props.card as JsCard).renderer?.setSource(json)
            }
            7 -> {
                val resultHolder = first as Ref.ObjectRef<Any?>
                val block = second as Function0<*>
                val latch = third as CountDownLatch
                // The result is stored before countDown() so a thread waiting on the latch reads
                // it. If block throws, countDown() still runs and the latch is released by this
                // task.
                try {
                    resultHolder.element = block.invoke()
                } finally {
                    latch.countDown()
                }
            }
            else -> {
                val bizId = first as String
                val bundle = second as BundleInfo
                val pending = third as CreateEvviNiaBean?
                AppLog.logInfo(
                    "ReactMinVersion",
                    "using local bundle first background update minVersion:" + bizId + ", remoteVersion:" + bundle.version
                )
                // pending is nullable, and with no pending request only the log line runs.
                if (pending != null) {
                    // onResult is called with the bundle type before the view is created. The
                    // callback then receives the new view together with true.
                    ElvaRoHelper.onResult(pending.bundleType)

                    // The view is always built with RenderMode.CSR, and every other argument comes
                    // from pending.
                    val evviNiaAbs = ElvaRoHelper.createView(
                        pending.bundleType,
                        pending.path,
                        pending.bundle,
                        pending.activity,
                        RenderMode.CSR,
                        pending.isNonBlockContainer,
                        pending.revanStartupSessionId
                    )
                    pending.callback.invoke(evviNiaAbs, true)
                }
            }
        }
    }
}
