/*
 * Builds the log text saying a cached JS file is used, naming the card's template and version.
 */
package dsl.runtime

internal class UseCachedJsMessage(
    val context: JsCard
) : () -> Any {
    override fun invoke(): Any {
        return "use cached js file,template is ${context.info.name}_" +
            "version is ${context.info.version}"
    }
}
