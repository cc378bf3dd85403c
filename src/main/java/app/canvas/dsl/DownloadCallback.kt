/*
 * Finishes one template download. It reports the outcome to PageLoadTracker and logs it. On both
 * failure and success it then emits one Unit and completes the Rx emitter, so the stream signal is
 * the same for either result. On success it first records the local folder and stores the entity
 * in the manager's template store.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dsl.DslTemplateManager
import app.dsl.PageLoadTracker
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import io.reactivex.ObservableEmitter
import java.io.File

/**
 * 下载模版文件的回调
 */
internal class DownloadCallback(
    private val model: TemplateEntity,
    private val manager: TemplateManagerImpl,
    private val continuation: ObservableEmitter<Unit>,
) : DslTemplateManager.Callback2 {

    override fun onError(retCode: Int, errorMsg: String) {
        PageLoadTracker.reportError(retCode, model.name, model.version, errorMsg)
        val task = DslLogger.DslErrorTask("TemplateManager", null) {
            "impl download 模版下载失败" + model.name + '_' + model.version + ", errorMsg=$errorMsg"
        }
        // The log task goes to the background dispatcher only when DslLogger is enabled; otherwise
        // it runs inline on this thread.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        if (!continuation.isDisposed()) {
            continuation.onNext(Unit)
            continuation.onComplete()
        }
    }

    override fun onComplete() {
        PageLoadTracker.reportSuccess(model.name, model.version)

        // 模版下载完成后记录本地路径，并缓存模版信息
        model.localPath = "${manager.downloadDir}${File.separator}${model.name}"
        // localPath is set before insert, so the stored entity carries it. For example, dir /d and
        // name card give /d/card, with no version in the path.
        manager.templateStore.insert(model)

        val task = DslLogger.DslErrorTask("TemplateManager", null) {
            "impl download 模版下载成功~" + model.name + '_' + model.version + ", path=${model.localPath}"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        if (!continuation.isDisposed()) {
            continuation.onNext(Unit)
            continuation.onComplete()
        }
    }
}
