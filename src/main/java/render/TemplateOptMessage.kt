/*
 * Builds a log line lazily from the template's name_version and four optimisation flags of a
 * TemplateCacheEntity. The flags are read when invoked, so the text reflects the entry at logging
 * time rather than at construction.
 */
package render

import app.registry3.TemplateCacheEntity
import app.template.TemplatePackageSource

class TemplateOptMessage(
    private val template: TemplatePackageSource,
    private val cacheEntry: TemplateCacheEntity
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" bizReusedOpt1112=")
            append(cacheEntry.bizReusedOpt)
            append(" bizScrollListOpt=")
            append(cacheEntry.bizScrollListOpt)
            append(" bizCanvasNodeOpt=")
            append(cacheEntry.bizCanvasNodeOpt)
            append(" bizRenderOpt56=")
            append(cacheEntry.bizRenderOpt)
        }
    }
}
