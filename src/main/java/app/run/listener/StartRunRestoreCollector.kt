/*
 * Collects sessionStartedFlow and ignores each emitted Boolean: every emission restores the
 * activity's voice observer from history and then requests run permissions with the RUN_RESTORE
 * trigger scene.
 */
package app.run.listener

import app.dispatch3.TriggerScene
import app.log.AppLog
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.flow.FlowCollector

class StartRunRestoreCollector (
    private val activity: StartRunActivity
) {
    private class RestoreReportEmitter(private val activity: StartRunActivity) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            AppLog.logDebug("StartRunActivity", "恢复历史跑步完成，恢复播报状态并启动通知")
            activity.voiceObserver.let { 
                it.restoreFromHistory()
            }
            val s3 = TriggerScene.RUN_RESTORE
            // Runs only after restoreFromHistory returns, because both steps run in order inside
            // the same suspend emit.
            activity.requestRunPermissions(s3)
        }
    }

    suspend fun collect() {
        activity.startRunViewModel.sessionStartedFlow.collect(RestoreReportEmitter(activity))
    }
}
