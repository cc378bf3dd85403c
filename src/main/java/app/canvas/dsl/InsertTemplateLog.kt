/*
 * Builds an insert log line in the form name(version, fileType) @thread from the template entity.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class InsertTemplateLog(val templateInfo: TemplateEntity) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("Insert ")
        builder.append(templateInfo.name).append('(')
        return builder.append(templateInfo.version).append(", ")
            .append(templateInfo.fileType).append(") @")
            .append(Thread.currentThread().name)
            .toString()
    }
}
