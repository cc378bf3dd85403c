/*
 * Handles file-change callbacks for a style cache monitor: a changed name found among its style
 * keys schedules an inspection 300 ms later, and any other name is ignored.
 */
package app.home

import com.dorbevo.sigma.home.AmapStyleCacheMonitor

class FileChangeHandler(receiver: AmapStyleCacheMonitor) : kotlin.jvm.internal.FunctionReferenceImpl(
    1, receiver, AmapStyleCacheMonitor::class.java,
    "onFileChanged",
    "onFileChanged(Ljava/lang/String;)V", 0
), Function1<String, Any?> {

    override fun invoke(p1: String): Any? {
        val monitor = receiver as AmapStyleCacheMonitor
        if (p1 in monitor.styleKeys) {
            monitor.scheduleInspection(delayMillis = 300L)
        }
        return Unit
    }
}
