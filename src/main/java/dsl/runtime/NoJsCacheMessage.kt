/*
 * Builds the log text for a card that should load cached JS but has none, naming its template and
 * version.
 */
package dsl.runtime

internal class NoJsCacheMessage(
    val context: JsCard
) : () -> Any {
    override fun invoke(): Any {
        return "enableLoadJSInCache but no jsCache, ${context.info.name}_version is ${context.info.version}"
    }
}
