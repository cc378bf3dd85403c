/*
 * Turns a template into a cold download Observable whose priority comes from the resolver.
 */
package app.canvas.dsl

import app.download3.DownloadTaskPriority
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import io.reactivex.Observable

/** 按模板优先级创建下载任务 */
internal class DownloadTaskFactory(
    private val resolver: DownloadPriorityResolver,
    private val manager: TemplateManagerImpl,
) : Function1<TemplateEntity, Observable<Unit>> {
    override fun invoke(model: TemplateEntity): Observable<Unit> {
        // A resolver result of 0 maps to urgent and 1 to normal; any other value, such as 2 or -1,
        // maps to background.
        val priority = when(resolver(model)) {
            0 -> DownloadTaskPriority.DOWNLOAD_URGENT
            1 -> DownloadTaskPriority.DOWNLOAD_NORMAL
            else -> DownloadTaskPriority.DOWNLOAD_BACKGROUND
        }
        return Observable.create(TemplateLoadRunner(model, manager, priority))
    }
}
