/*
 * Collects expression-evaluation errors passed to errorCollector into a map keyed by error kind,
 * then turns them into monitor reports and error logs when reportErrors is called. Kind -1 keeps
 * only its first message, kind -2 builds a semicolon-separated list of distinct names, and any
 * other index is logged but not stored. reportErrors empties the map afterwards, so each call
 * reports only what was collected since the previous one.
 */
package app.eval

import app.canvas.support.DslLogger
import app.expr.eval.EvalValue
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource

class EvalErrorReporter {

    /**
     * Holds at most one entry per kind, and only the keys -1 and -2 are ever written.
     */
    private val errorMessages = HashMap<Int, String>()

    val errorCollector = { expression: String, evalArray: List<EvalValue>, index: Int, error: String ->
        DslLogger.info("EvalFailedReport") { "表达式解析异常：$expression, error:$error" }
        when (index) {
            -1 -> {
                if (!errorMessages.containsKey(-1)) {
                    errorMessages[index] = error
                }
            }

            -2 -> {
                val originErrorMessage = errorMessages[-2] ?: ""
                // An empty argument list adds a fixed marker entry once; for example, starting
                // from "" an empty call gives "L函数参数为空;", and a later call whose first argument is
                // "a" gives "L函数参数为空;a;".
                errorMessages[-2] = if (evalArray.isEmpty()) {
                    if (!originErrorMessage.split(";").contains("L函数参数为空")) {
                        "${originErrorMessage}L函数参数为空;"
                    } else originErrorMessage
                } else {
                    // A name is skipped when it is already one of the recorded names. "a" after "a;"
                    // changes nothing, and neither does "b" after "a;b;".
                    if (!originErrorMessage.split(";").contains(evalArray[0].asString())) {
                        "$originErrorMessage${evalArray[0].asString()};"
                    } else originErrorMessage
                }
            }
        }
    }

    fun reportErrors(h: TemplatePackageSource) {
        errorMessages.onEachIndexed { _, (key, value) ->
            when (key) {
                -1 -> {
                    val error = "EvalFailedReport表达式解析失败：lang.json not found!"
                    RenderErrorMonitor.reportFailure(
                        -15,
                        h.name,
                        h.version,
                        h.directory,
                        "",
                        error
                    )
                    DslLogger.error("EvalFailedReport") { error }
                }

                -2 -> {
                    val error = "EvalFailedReport表达式解析失败：多语言函数解析失败 | $value not found!"
                    RenderErrorMonitor.reportFailure(
                        -16,
                        h.name,
                        h.version,
                        h.directory,
                        "",
                        error
                    )
                    DslLogger.error("EvalFailedReport") { error }
                }
            }
        }
        errorMessages.clear()
    }

}
