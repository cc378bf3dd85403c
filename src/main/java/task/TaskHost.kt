package task

import android.app.Activity
import callback.TaskCallback
import config.TaskConfig

/**
 * Runs the tasks for a list of items on an activity; TaskLauncher hands them over.
 */
interface TaskHost {
    fun launchTasks(activity: Activity, items: List<*>, config: TaskConfig, callback: TaskCallback)
}
