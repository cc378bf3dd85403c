/*
 * Builds the debug message recording that a template's cached parse result was reused, in the form
 * "fetchTemplateParseInfo use cache name=<name>_<version>".
 */
package app.eval

import app.template.TemplatePackageSource

class CacheHitLog(val info: TemplatePackageSource) : () -> Any? {
    override fun invoke(): Any? {
        val builder = StringBuilder("fetchTemplateParseInfo use cache name=")
        builder.append(info.name).append('_')
        return builder.append(info.version).toString()
    }
}
