/*
 * Each invoke gives its own fixed prefix followed by the same name_version suffix that
 * MarkCorruptedDirLambda builds.
 */
package app.registry3

import app.template.TemplatePackageSource

class MarkCorruptedFileExistsLambda(private val template: TemplatePackageSource) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = StringBuilder("markCorruptedTemplate: 标记文件已存在，跳过 ")
        builder.append(template.name).append('_')
        return builder.append(template.version).toString()
    }
}
