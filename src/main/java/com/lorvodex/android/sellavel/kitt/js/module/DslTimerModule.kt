/*
 * Runs JS setTimeout and setInterval on a Handler tied to the given HandlerThread, using each
 * timer id as the Message what so that removeMessages can cancel it. timerIds records which ids
 * belong to each runtimeKey, so bind can cancel all of a runtime's timers at once; it is read and
 * written only under its own lock. When a timer fires, the callback receives the timer id, and a
 * repeating timer posts a copy of itself with the same delay.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import dsl.runtime.ModuleCallback
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.dsl3.DslModuleHandler
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import org.json.JSONObject
import app.tasks2.TaskRunnable
import app.map.polygon.TrackRenderTracker
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

class DslTimerModule(handlerThread: HandlerThread) : DslModuleHandler {

    /**
     * Maps runtimeKey to its timer ids. A one-shot id leaves when it fires or through
     * clearTimeout; a repeating id stays until untrackTimer or bind removes it.
     */
    @JvmField
    val timerIds = HashMap<String, LinkedList<Int>>()
    /**
     * Incremented before use, so the first id is Int.MIN_VALUE + 1; all runtimes served by this
     * module draw ids from this one counter.
     */
    @JvmField
    val idGenerator = AtomicInteger(Int.MIN_VALUE)
    @JvmField
    val handler = TimerHandler(handlerThread.looper)

    @Keep
    class DslTimerModuleResultData(
        @SerializedName("timerId") val timerId: Int
    ) : DslModuleResultData() {
    }

    /**
     * Detaches this runtime's id list under the lock, then cancels each message outside it; if
     * there is no list, nothing is cancelled.
     */
    override fun bind(runtime: JsCard) {
        synchronized(timerIds) { timerIds.remove(runtime.runtimeKey) }?.forEach {
            handler.removeMessages(it)
        }
    }

    inner class TimerHandler(looper: Looper) : Handler(looper) {

        /**
         * Acts only on ONCE or REPEAT messages whose obj is a DslJsCallback and whose runtime is
         * not pending. A message that fires while the runtime is pending is dropped, so an
         * interval stops and a timeout stays tracked.
         */
        override fun handleMessage(msg: Message) {
            when (msg.arg1) {
                ONCE, REPEAT -> {
                    (msg.obj as? DslJsCallback)?.let { callback ->
                        callback.context?.let { runtime ->
                            if (!runtime.pending) {
                                callback.sendResult(
                                    DslTimerModuleResultData(
                                        msg.what
                                    ), null
                                )
                                // Repeating timers re-post themselves with the same delay
                                if (msg.arg1 == REPEAT) {
                                    // A fresh Message is needed because the Looper recycles the
                                    // delivered one. With a delay of 500, the next run is posted
                                    // 500 ms after this one fires.
                                    val newMsg = handler.obtainMessage()
                                    newMsg.what = msg.what
                                    newMsg.obj = msg.obj
                                    newMsg.arg1 = msg.arg1
                                    newMsg.arg2 = msg.arg2
                                    handler.sendMessageDelayed(newMsg, msg.arg2.toLong())
                                } else {
                                    untrackTimer(runtime, msg.what)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    class TimerParams(
        bridge: ModuleBridge, runtime: JsCard,
        @JvmField val timerId: Int
    ) : TrackRenderTracker(runtime, bridge)

    override fun invoke(
        bridge: ModuleBridge,
        runtime: JsCard,
        method: String,
        params: JSONObject,
        callback: ModuleCallback?
    ): DslModuleResultData? {
        when (method) {
            "clearInterval" -> {
                val timerId = params.optLong("timerId").toInt()
                handler.post(TaskRunnable(20, this, TimerParams(bridge, runtime, timerId)))
                return null
            }
            "clearTimeout" -> {
                val timerId = params.optLong("timerId").toInt()
                // Cancels by message what on the calling thread; an unknown id removes nothing.
                handler.removeMessages(timerId)
                untrackTimer(runtime, timerId)
                return null
            }
            "setTimeout" -> {
                val delay = params.optLong("delay")
                if (callback == null) {
                    throw DslModuleError(DslModuleError.DSL_MODULE_PARAMS_ERROR, "setTimeout缺少callback")
                }
                val id = idGenerator.addAndGet(1)
                val newMsg = handler.obtainMessage()
                newMsg.what = id
                newMsg.obj = callback
                newMsg.arg1 = ONCE
                // arg2 keeps the delay as an Int; only repeating timers read it back.
                newMsg.arg2 = delay.toInt()
                trackTimer(runtime, id)
                handler.sendMessageDelayed(newMsg, delay)
                return DslTimerModuleResultData(id)
            }
            "setInterval" -> {
                val delay = params.optLong("delay")
                if (callback == null) {
                    throw DslModuleError(DslModuleError.DSL_MODULE_PARAMS_ERROR, "setInterval缺少callback")
                }
                val id = idGenerator.addAndGet(1)
                val newMsg = handler.obtainMessage()
                newMsg.what = id
                newMsg.obj = callback
                newMsg.arg1 = REPEAT
                newMsg.arg2 = delay.toInt()
                handler.sendMessageDelayed(newMsg, delay)
                trackTimer(runtime, id)
                return DslTimerModuleResultData(id)
            }
        }
        throw DslModuleError(DslModuleError.DSL_MODULE_METHOD_NOT_FOUND, "DSL Module Failed, Method Not Found:module=TimerModule,method=$method")
    }

    fun trackTimer(runtime: JsCard, timerId: Int) {
        synchronized(timerIds) {
            val timers = timerIds.getOrPut(runtime.runtimeKey) {
                LinkedList<Int>()
            }
            timers.add(timerId)
        }
    }

    /**
     * Kotlin resolves remove(Int) here to removing the element, not an index; a missing runtime or
     * id is ignored.
     */
    fun untrackTimer(runtime: JsCard, timerId: Int) {
        synchronized(timerIds) {
            timerIds[runtime.runtimeKey]?.remove(timerId)
        }
    }

    companion object {
        private const val ONCE = 1
        private const val REPEAT = 2
    }
}
