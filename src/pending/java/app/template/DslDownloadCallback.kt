package app.template

import app.monitor.TemplateInfo
import app.template.DispatchRunnable
import app.tasks3.DispatchTask
import app.canvas.support.MainThreadDispatcher

abstract class DownloadCallback2 {

    abstract fun onSuccess(template: TemplatePackageSource)

    abstract fun onFailure(pool: TemplateInfo)

    /**
     * The failure path carries the download pool plus an error code and message.
     */
    fun dispatchFailure(
        result: TemplateInfo,
        code: Int,
        message: String,
    ) {
        val task = DispatchRunnable(this, result, code, message)
        // async is a final false, so both dispatch methods run their task inline on the calling
        // thread.
        if (async) {
            MainThreadDispatcher.postToMainThread(task)
        } else {
            task.run()
        }
    }

    fun dispatchSuccess(
        result: TemplateInfo,
        template: TemplatePackageSource,
    ) {
        val task = DispatchTask(this, result, template)
        if (async) {
            MainThreadDispatcher.postToMainThread(task)
        } else {
            task.run()
        }
    }

    val async: Boolean = false
}
