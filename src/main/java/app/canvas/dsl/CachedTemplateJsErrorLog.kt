/*
 * Builds, only when invoked, a log message naming a template package by name and version together
 * with the message of the error it carries.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class CachedTemplateJsErrorLog(
    val templateInfo: TemplatePackageSource,
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String =
        "getCachedTemplateJS异常：${templateInfo.name}_${templateInfo.version}, error:${error.message}"
}
