/*
 * Builds log text, prefixed by name, for a detached rootView.
 */
package app.dsl3

class NotAttachedNamedLog(
  private val name: String,
) : Function0<Any?> {
  override fun invoke(): Any? = "$name: rootView is not attached to window"
}
