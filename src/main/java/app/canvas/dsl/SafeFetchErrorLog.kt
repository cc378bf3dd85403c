/*
 * Builds a log message with a template package's name and version and the message of the error
 * raised while fetching its info.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

class SafeFetchErrorLog(
    val templateInfo: TemplatePackageSource,
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String =
        "safeFetchTemplateInfo异常：${templateInfo.name}_${templateInfo.version}, error:${error.message}"
}
