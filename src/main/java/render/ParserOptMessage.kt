/*
 * Builds a log line lazily from the template's name_version, the parser type, the two flags, the
 * opts value and the RenderOptLevel. The parser type is held in a Ref.ObjectRef and read at invoke
 * time, so a reassignment after construction shows up in the text.
 */
package render

import app.config2.RenderOptLevel
import app.eval.ParserType
import app.template.TemplatePackageSource
import kotlin.jvm.internal.Ref

class ParserOptMessage(
    private val template: TemplatePackageSource,
    private val parserType: Ref.ObjectRef<ParserType>,
    private val evalOpt2456: Boolean,
    private val evalFileExist: Boolean,
    private val opts: Int,
    private val configOption: RenderOptLevel
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("templateId=")
            this.append(template.name).append('_')
            this.append(template.version).append(" type=")
            append(parserType.element.parserType)
            append(" evalOpt2456=")
            append(evalOpt2456)
            append(" evalFileExist=")
            append(evalFileExist)
            append(" opts24565=")
            append(opts)
            append(" configOptOption=")
            append(configOption)
        }
    }
}
