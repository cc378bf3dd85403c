package app.elvaro

import app.queue.TaskDispatcher
import splash.ui.EvviNiaRunnable

/**
 * Completion hook that posts the wrapped task to main through EvviNiaRunnable.
 */
internal class InitCompleteCallback(
    val task: () -> Unit) : () -> Unit {
    override fun invoke() {
        TaskDispatcher.postToMain(EvviNiaRunnable(2, task))
    }
}
