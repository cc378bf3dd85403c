package app.recovery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The default [TaskScheduler]: runs each task once after its delay on a background coroutine;
 * cancelling the handle cancels the coroutine, so a task still waiting never runs.
 */
internal object DelayedTaskScheduler : TaskScheduler {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun schedule(delayMillis: Long, task: DrainTask): Cancellable {
        val job = scope.launch { runAfterDelay(delayMillis) { task.invoke() } }
        return CancelHandle(JobCancelRef(job))
    }
}
