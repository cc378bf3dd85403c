/*
 * Each invoke builds a log line: a fixed prefix, then the template's name and version joined by an
 * underscore.
 */
package app.registry3

import app.template.TemplatePackageSource

class MarkCorruptedDirLambda(private val template: TemplatePackageSource) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("markCorruptedTemplate: 标记损坏目录待删除 ")
        builder.append(template.name).append('_')
        return builder.append(template.version).toString()
    }
}
