/*
 * Builds a log line lazily from the template's name_version and the given custom parser type,
 * which, unlike CacheTypeMessage's, cannot be null.
 */
package render

import app.eval.ParserType
import app.template.TemplatePackageSource

class CustomParserMessage(
    private val customParserType: ParserType,
    private val template: TemplatePackageSource
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" use bizCustomParserType=")
            append(customParserType.parserType)
        }
    }
}
