/*
 * Builds log text for a finished async bind, including its token.
 */
package app.dsl3

class AsyncBindSuccessLog(
  private val token: String,
) : Function0<String> {
  override fun invoke(): String = "Async bind completed successfully, token: $token"
}
