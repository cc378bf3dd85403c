/*
 * Builds a short "has hit" log text naming the card's template by its info name.
 */
package dsl.runtime

internal class HitMessage(
    val context: JsCard
) : () -> Any {
    override fun invoke(): Any {
        return "has hit ${this.context.info.name}"
    }
}
