/*
 * Builds a log line lazily from the template's name_version, a fixed note on forcing the
 * KITT_TEMPLATE parser, and the custom parser type, written as "null" when absent.
 */
package render

import app.eval.ParserType
import app.template.TemplatePackageSource

class KittTemplateMessage(
    private val customParserType: ParserType?,
    private val template: TemplatePackageSource
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" forceUse NodeParserType.KITT_TEMPLATE bizCustomParserType=")
            append(customParserType?.parserType)
        }
    }
}
