/*
 * Builds a log line lazily from the template's name_version and the parser type, and writes a null
 * parser type as "null".
 */
package render

import app.eval.ParserType
import app.template.TemplatePackageSource

class CacheTypeMessage(
    private val parserType: ParserType?,
    private val template: TemplatePackageSource
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" cacheType=")
            append(parserType?.parserType)
        }
    }
}
