/*
 * Builds log text for a finished async unbind, including its token.
 */
package app.dsl3

class AsyncUnbindSuccessLog(
  private val token: String,
) : Function0<String> {
  override fun invoke(): String = "Async unbind completed successfully, token: $token"
}
