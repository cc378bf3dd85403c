package coroutine

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The canvas's own background scope: named tasks (such as a panel's component preload) run off
 * the main thread, and one failing task doesn't cancel the others.
 */
object CanvasScope {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun launch(name: String, task: Runnable): Job = scope.launch(CoroutineName(name)) { task.run() }
}
