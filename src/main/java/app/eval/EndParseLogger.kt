/*
 * Builds the closing debug banner for one template's parse: the name and version joined by an
 * underscore, between runs of equals signs.
 */
package app.eval

import app.template.TemplatePackageSource

class EndParseLogger(val info: TemplatePackageSource) : () -> Any? {
    override fun invoke(): Any? {
        val builder = StringBuilder("================")
        builder.append(info.name).append('_')
        return builder
            .append(info.version)
            .append(" end parse==================")
            .toString()
    }
}
