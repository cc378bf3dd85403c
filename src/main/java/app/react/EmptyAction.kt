/*
 * A shared callback that does nothing, used as the default completion action.
 */
package app.react

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
