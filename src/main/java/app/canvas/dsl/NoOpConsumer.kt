/*
 * Takes a Unit argument and does nothing, so it can serve as an empty callback.
 */
package app.canvas.dsl

object NoOpConsumer : (Unit) -> Unit {
    override fun invoke(p1: Unit): Unit = Unit
}
