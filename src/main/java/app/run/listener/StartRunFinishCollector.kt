package app.run.listener

import app.log.AppLog
import app.router2.FlooRouter
import com.dorbevo.sigma.run.activity.StartRunActivity
import kotlinx.coroutines.flow.FlowCollector

class StartRunFinishCollector (
    private val activity: StartRunActivity
) {
    private class RecoveryFinishEmitter(private val activity: StartRunActivity) : FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            AppLog.logDebug("run_core", "新start返回未完成跑步请求，需要走恢复流程 finish 开跑activity")
            FlooRouter.build("sigma://home")
                .navigate(false)
            // Runs after navigate returns, so the home route is started before this activity
            // closes.
            activity.finish()
        }
    }

    suspend fun collect() {
        activity.startRunViewModel.pauseEventFlow.collect(RecoveryFinishEmitter(activity))
    }
}
