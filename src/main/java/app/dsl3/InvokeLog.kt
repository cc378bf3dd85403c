/*
 * Builds log text echoing an invoked method name and its JSON params.
 */
package app.dsl3

import org.json.JSONObject

class InvokeLog(
  private val methodName: String,
  private val params: JSONObject,
) : Function0<String> {
  override fun invoke(): String = "invoke methodName is $methodName,params is $params"
}
