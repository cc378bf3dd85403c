/*
 * Singleton callback that takes a string and a throwable and does nothing with either.
 */
package app.dsl.callbacks

object UnitStringThrowableLambda : (String, Throwable) -> Unit {
    override fun invoke(p1: String, p2: Throwable) {
    }
}
