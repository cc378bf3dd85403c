/*
 * Success handler that ignores the Unit result of saveFontConfig's stream.
 */
package app.reactnative.bundle

object IgnoreResultAction : (Unit) -> Unit {
    override fun invoke(p1: Unit) = Unit
}
