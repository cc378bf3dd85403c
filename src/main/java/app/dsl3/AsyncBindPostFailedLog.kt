/*
 * Supplies log text for a failure to post the async bind runnable.
 */
package app.dsl3

object AsyncBindPostFailedLog : Function0<String> {
  override fun invoke(): String = "handleBindAsync: Failed to post runnable"
}
