/*
 * Singleton callback that takes a string and does nothing, so one shared instance serves every
 * caller.
 */
package app.dsl.callbacks

object UnitStringLambda : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
