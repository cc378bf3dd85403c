/*
 * Builds log text for a method called while rootView is null.
 */
package app.dsl3

class RootViewNullMethodLog(
  private val methodName: String,
) : Function0<String> {
  override fun invoke(): String = "rootView is null, methodName: $methodName"
}
