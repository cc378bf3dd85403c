/*
 * Message supplier that converts a module result to JSON with the shared Gson, only when called.
 */
package dsl.runtime

import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResult

class ModuleResultMessage(private val result: DslModuleResult) : () -> Any? {
    override fun invoke(): Any {
        return "parse result is ${DslJsRuntime.gson.toJson(result)}"
    }
}
