/*
 * Builds log text, prefixed by name, reporting a null rootView.
 */
package app.dsl3

class RootViewNullNamedLog(
  private val name: String,
) : Function0<Any?> {
  override fun invoke(): Any? = "$name: rootView is null"
}
