/*
 * Builds the log text with the number of returned templates, followed by the whole response's
 * string form.
 */
package app.dsl

import template.response.TemplatesResponse

internal class DslSyncResultLogger(private val result: TemplatesResponse) : Function0<String> {
    override fun invoke(): String {
        return "DSL Sync 返回结果：size=${result.templates.size},$result"
    }
}
