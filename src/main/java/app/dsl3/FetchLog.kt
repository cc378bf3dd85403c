/*
 * Builds the importScript log line from the requested context url.
 */
package app.dsl3

internal class FetchLog(
    private val context: FetchModule.FetchContext
) : () -> Any {
    override fun invoke(): Any {
        return "DslFetchModule---importScript--${context.url}"
    }
}
