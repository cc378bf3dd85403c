/*
 * Builds async-unbind error log text from the caught throwable's string form.
 */
package app.dsl3

class AsyncUnbindErrorLog(
  private val error: Throwable,
) : Function0<Any?> {
  override fun invoke(): Any? = "Error executing async unbind: $error"
}
