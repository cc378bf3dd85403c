/*
 * Starts one template download. It marks the template's name_version key as downloading, then
 * pairs the template with the Single returned by downloadTemplate.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.DownLoadException
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager

class StringCodec(
    private val manager: UnifiedTemplateManager,
) : (TemplateEntity) -> Pair<TemplateEntity, io.reactivex.Single<*>> {
    override fun invoke(template: TemplateEntity): Pair<TemplateEntity, io.reactivex.Single<*>> {
        try {
            val key = template.name + '_' + template.version
            // Marked before the download starts, so ByteArrayHelper's filter skips this template
            // in the meantime.
            manager.downloading.put(key, true)
            val observable = UnifiedTemplateManager.downloadTemplate(manager, template, manager.downloadOptions)
            return Pair(template, observable)
        } catch (e: Exception) {
            // Any Exception is rethrown wrapped together with its template.
            throw DownLoadException(template, e)
        }
    }
}
