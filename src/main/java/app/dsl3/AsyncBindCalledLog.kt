/*
 * Supplies, when invoked, log text saying handleBindAsync was called.
 */
package app.dsl3

object AsyncBindCalledLog : Function0<String> {
  override fun invoke(): String = "handleBindAsync called"
}
