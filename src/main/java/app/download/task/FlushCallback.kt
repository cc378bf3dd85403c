/*
 * Defines a callback that flushes the default scheduler, if one exists, and ignores both
 * arguments.
 */
package app.download.task

import app.queue.TaskDispatcher

val FlushCallback: (String, String) -> Unit = { processName: String, stacktrace: String ->
    TaskDispatcher.defaultScheduler?.flush()
}
