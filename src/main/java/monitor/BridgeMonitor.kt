package monitor

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Records the bridge and JSI calls of each React context (keyed by the context's hash code, 0
 * without one): when each call started, its arguments, its result and how long it took. Detect mode is off until
 * detectEnabled is set.
 */
object BridgeMonitor {
    @JvmField
    var detectEnabled = false

    val startRecords = ConcurrentHashMap<Int, MutableList<String>>()
    val argsRecords = ConcurrentHashMap<Int, MutableList<String>>()
    val costRecords = ConcurrentHashMap<Int, MutableList<String>>()

    fun isDetectEnabled(): Boolean = detectEnabled

    fun recordInvokeStart(context: Context?, module: String, method: String, start: Long) {
        recordsOf(startRecords, context).add("$module.$method start=$start")
    }

    /**
     * inDetect tells a call made in detect mode from a plain one.
     */
    fun recordInvokeArgs(context: Context?, args: Any?, module: String, method: String, inDetect: Boolean) {
        recordsOf(argsRecords, context).add("$module.$method detect=$inDetect args=$args")
    }

    fun recordInvokeResult(context: Context?, result: Any?, module: String, method: String, inDetect: Boolean) {
        recordsOf(argsRecords, context).add("$module.$method detect=$inDetect result=$result")
    }

    fun recordInvokeCost(context: Context?, module: String, method: String, start: Long, cost: Long) {
        recordsOf(costRecords, context).add("$module.$method start=$start cost=$cost")
    }

    private fun recordsOf(records: ConcurrentHashMap<Int, MutableList<String>>, context: Context?): MutableList<String> =
        records.getOrPut(context?.hashCode() ?: 0) { CopyOnWriteArrayList() }
}
