/*
 * Handles the outcome of one template download. On success it reports to PageLoadTracker, records
 * the local path, stores the template and logs. On error it reports the code and message and logs.
 * Each log task runs in the background when logging is enabled and inline otherwise.
 */
package app.canvas.dsl

import app.dsl.DslTemplateManager
import app.dsl.PageLoadTracker
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import java.io.File

class TemplateDownloadCallback(
    private val template: TemplateEntity,
    private val manager: TemplateManagerImpl,
) : DslTemplateManager.Callback2 {
    override fun onComplete() {
        PageLoadTracker.reportSuccess(template.name, template.version)
        // The path is downloadDir plus the name alone, e.g. "<dir>/home" for home_3. It is set
        // before insert so that both the stored entity and the log line carry it.
        template.localPath = manager.downloadDir + File.separator + template.name
        manager.templateStore.insert(template)
        val task = DslLogger.DslInfoTask("TemplateManager", null) {
            val builder = StringBuilder("impl download 模版下载成功~")
            builder.append(template.name).append('_')
            builder.append(template.version).append(", path=").append(template.localPath).toString()
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * Nothing is stored here and the template is left unchanged; only the report and the log
     * happen.
     */
    override fun onError(code: Int, errorMsg: String) {
        PageLoadTracker.reportError(code, template.name, template.version, errorMsg)
        val task = DslLogger.DslInfoTask("TemplateManager", null) {
            val builder = StringBuilder("impl download 模版下载失败")
            builder.append(template.name).append('_')
            builder.append(template.version).append(", errorMsg=").append(errorMsg).toString()
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }
}
