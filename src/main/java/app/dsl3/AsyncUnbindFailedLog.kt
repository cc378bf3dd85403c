/*
 * Supplies, when invoked, the fixed log text for a failed async unbind.
 */
package app.dsl3

object AsyncUnbindFailedLog : Function0<String> {
  override fun invoke(): String = "Async unbind failed"
}
