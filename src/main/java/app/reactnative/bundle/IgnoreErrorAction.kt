/*
 * Error handler that drops the throwable, so saveFontConfig failures vanish.
 */
package app.reactnative.bundle

object IgnoreErrorAction : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
