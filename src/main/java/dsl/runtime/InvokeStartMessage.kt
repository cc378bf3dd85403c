/*
 * Lazily formats a module-invoke start log line; null params print as "null".
 */
package dsl.runtime

import org.json.JSONObject

class InvokeStartMessage(
    private val methodName: String,
    private val params: JSONObject?
) : Function0<Any?> {
    override fun invoke(): Any {
        return "invoke---methodName=$methodName, params=$params"
    }
}
