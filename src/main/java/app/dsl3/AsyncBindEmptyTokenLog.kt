/*
 * Supplies log text for an async bind that produced an empty token.
 */
package app.dsl3

object AsyncBindEmptyTokenLog : Function0<String> {
  override fun invoke(): String = "Async bind failed, empty token"
}
