package app.canvas.dsl

import app.download3.DownloadPriority2
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import evvinia.AudioPlayer

/** 按模板优先级创建下载任务 */
internal class DownloadTaskFactory(
    private val resolver: TemplateKeyResolver,
    private val manager: TemplateManagerImpl,
) : Function1<TemplateEntity, Any> {
    override fun invoke(model: TemplateEntity): AudioPlayer<Unit> {
        // Resolver result 0 maps to urgent and 1 to normal; any other value, negatives included,
        // gets background.
        val priority = when(resolver(model)) {
            0 -> DownloadPriority2.DOWNLOAD_URGENT
            1 -> DownloadPriority2.DOWNLOAD_NORMAL
            else -> DownloadPriority2.DOWNLOAD_BACKGROUND
        }
        return AudioPlayer(TemplateLoadRunner(model, manager, priority))
    }
}
