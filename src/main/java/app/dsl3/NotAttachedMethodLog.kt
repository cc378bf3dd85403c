/*
 * Builds log text for a method called while rootView is detached.
 */
package app.dsl3

class NotAttachedMethodLog(
  private val methodName: String,
) : Function0<String> {
  override fun invoke(): String = "rootView is not attached to window, methodName: $methodName"
}
