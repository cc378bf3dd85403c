/*
 * Supplies log text for a failure to post the async unbind runnable.
 */
package app.dsl3

object AsyncUnbindPostFailedLog : Function0<String> {
  override fun invoke(): String = "handleUnbindAsync: Failed to post runnable"
}
