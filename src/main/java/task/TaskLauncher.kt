package task

import android.app.Activity
import callback.TaskCallback
import config.TaskConfig

/**
 * Starts a host's tasks, unless the activity is already going away.
 */
object TaskLauncher {
    @JvmStatic
    fun launch(activity: Activity, items: List<*>, config: TaskConfig, callback: TaskCallback, host: TaskHost) {
        if (activity.isFinishing || activity.isDestroyed) return
        host.launchTasks(activity, items, config, callback)
    }
}
