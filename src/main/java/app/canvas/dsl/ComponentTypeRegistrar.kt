/*
 * Handles expression errors reported by the component tree creator. It logs the expression and
 * message, then adds to the registry's per-code errors map. For code -2, each distinct first
 * function parameter is added once, together with its lang value. For code -1, only the first
 * message is kept, and other codes only log.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator

class ComponentTypeRegistrar(private val registry: ComponentTreeCreator) : (String, List<Any?>, Int, String, Map<String, Any?>) -> Unit {

    override fun invoke(expression: String, functionParams: List<Any?>, errorCode: Int, message: String, langParams: Map<String, Any?>) {
        val task = DslErrorTask("ComponentTreeCreator", null, ExpressionParseErrorLogger(expression, message))
        // When DslLogger is enabled the task goes to MainThreadDispatcher.runInBackground;
        // otherwise it runs inline on the calling thread.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        when(errorCode) {
            -2 -> {
                var errorMsg = registry.errors[errorCode] ?: ""
                if (functionParams.isEmpty()) {
                    // An empty parameter list appends its marker at most once, because of the
                    // contains check.
                    if (!errorMsg.contains("L函数参数为空;", false)) {
                        errorMsg += "L函数参数为空;"
                    }
                } else if (!errorMsg.startsWith("${functionParams[0]},", false) && !errorMsg.contains(";${functionParams[0]},", false)) {
                    errorMsg = errorMsg + functionParams[0] + ',' + langParams["lang"] + ';'
                }
                registry.errors[errorCode] = errorMsg
            }
            -1 -> if (!registry.errors.containsKey(errorCode)) {
                registry.errors[errorCode] = message
            }
        }
    }
}
