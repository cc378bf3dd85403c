/*
 * Reacts to failed attempts to end the run. Each emission of endSportFailed clears the activity's
 * stopInProgress flag, which lets the user trigger the stop again, and logs a warning. run
 * suspends while collecting, so it handles every failure for the life of its coroutine.
 */
package app.run.listener

import app.log.AppLog
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.flow.FlowCollector

class StopFailureCollector(private val activity: StartRunActivity) {
    suspend fun run() {
        activity.startRunViewModel.endSportFailed.collect(StopFailureEmitter(activity))
    }

    class StopFailureEmitter(private val activity: StartRunActivity) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            activity.stopInProgress = false
            AppLog.logWarn(
                "StartRunActivity",
                "\u7ed3\u675f\u8fd0\u52a8\u5931\u8d25\uff0c\u91ca\u653e Activity \u505c\u6b62\u9501\uff0c\u4ec5\u5141\u8bb8\u7528\u6237\u91cd\u65b0\u7ed3\u675f",
            )
        }
    }
}
