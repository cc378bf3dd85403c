/*
 * Builds async-bind error log text from the caught throwable's string form.
 */
package app.dsl3

class AsyncBindErrorLog(
  private val error: Throwable,
) : Function0<Any?> {
  override fun invoke(): Any? = "Error executing async bind: $error"
}
