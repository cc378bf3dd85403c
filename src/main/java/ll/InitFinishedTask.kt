package ll

import app.lookup.TaskExecutor
import com.lorvodex.longlink.LongLinkGlobal

/** Runs, once long-link init has finished, the tasks that were posted before it and cached. */
object InitFinishedTask : Runnable {
    override fun run() {
        val tasks = synchronized(LongLinkGlobal.cacheTaskList) {
            val cached = ArrayList(LongLinkGlobal.cacheTaskList)
            LongLinkGlobal.cacheTaskList.clear()
            cached
        }
        for (task in tasks) {
            TaskExecutor.execute(task)
        }
    }
}
