/*
 * Builds a log line with the method name and only the params' "key" value.
 */
package app.dsl3

import org.json.JSONObject

internal class InvokeMethodLog(
    private val methodName: String,
    private val params: JSONObject
) : () -> Any {
    override fun invoke(): Any {
        return "invoke methodName is $methodName,params is ${params.optString("key")}"
    }
}
