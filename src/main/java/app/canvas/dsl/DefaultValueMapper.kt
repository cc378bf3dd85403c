/*
 * Walks a map tree and returns new maps and lists in which string values are replaced. A string
 * that is a single ${...} reference goes through a ValueResolver built from the render value. An
 * expression string goes through an ExpressionEvaluator, and other strings are kept as they are.
 * render builds one resolver and one evaluator, and then resolveMap and resolveList recurse into
 * each other and call resolveString. A null result drops the entry instead of storing null.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import app.datasource.ValueResolver
import app.expr.eval.EvalValue
import app.expr.eval.ExpressionEvaluator
import app.expr.eval.ExpressionScope
import app.utils.OpenGlUtils
import render.RequestFactory
import render.ResolveResult
import render.TemplateUtils
import java.util.Locale
import java.util.regex.Pattern

// Resolves references and expressions found in the string values of nested maps and lists.
class DefaultValueMapper(
    val scopeResolver: OpenGlUtils,
    val evaluatorConfig: ExpressionScope,
    val skipKeys: Set<String>
) : TemplateRenderer {
    /**
     * These counters cover strings handled by the latest render call only, because render resets
     * all three to zero before walking.
     */
    var totalCount = 0L
    var totalRefCount = 0L
    var totalEvalCount = 0L
    override fun render(
        map: Map<Any, Any?>,
        value: Any?,
        locale: Locale,
        variables: Map<String, Any?>,
        callback: Function4<String?, List<EvalValue?>?, Int?, String?, Unit?>?
    ): Map<Any, Any?> {
        totalCount = 0
        totalRefCount = 0
        totalEvalCount = 0
        // One resolver and one evaluator serve the whole recursive walk, so the variables,
        // callback and locale apply to every nested expression.
        val resolver = OpenGlUtils.wrapValue(value)
        val evaluator = RequestFactory.createRequest(evaluatorConfig, resolver)
        evaluator.variables = variables
        // The nullable four-argument callback is cast to the function type the evaluator expects.
        evaluator.functionCallback = callback as ((String, MutableList<EvalValue>, Int, String) -> Unit)?
        evaluator.locale = locale
        val res = resolveMap(map, resolver, evaluator)
        // The message lambda is handed to the task instead of being built here. When
        // DslLogger.enabled is set, the task goes to MainThreadDispatcher.runInBackground;
        // otherwise it runs inline.
        val task = DslDebugTask("DefaultValueMapper", null) {
            "mapValues exp totalCnt=$totalCount totalEvalCnt=$totalEvalCount totalRefCnt=$totalRefCount"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        return res
    }

    fun resolveString(
        value: String, resolver: ValueResolver, evaluator: ExpressionEvaluator
    ): Any? {
        var resolved: Any? = value
        // The trimmed string must be exactly one ${...} with at least one character inside. For
        // example, " ${user.name} " matches, while "${}" and "a${b}" do not. The untrimmed value
        // is what reaches resolver.resolve.
        if (Pattern.compile("^\\$\\{.+\\}$").matcher(value.trim())
                .matches()
        ) {
            totalRefCount++
            totalCount++
            when (val resolvedResult = resolver.resolve(value)) {
                is ResolveResult.Success -> resolved = resolvedResult.value
                is ResolveResult.Failure -> resolved = null
            }
            val task = DslDebugTask("DefaultValueMapper", null, ResolveResultLog(value, resolved))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        } else if (TemplateUtils.isExpressionString(value)) {
            totalEvalCount++
            totalCount++
            var code = value
            if (TemplateUtils.isExpressionString(code)) {
                // Drops the first six characters and the last one before evaluation; for a
                // 10-character string, code keeps indices 6 through 8.
                code = code.substring(6, code.length - 1)
            }
            resolved = try {
                val res = evaluator.parseAndEvaluate(code)
                val task = DslDebugTask("DefaultValueMapper", null, EvaluateResultLog(code, res))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                // The EvalValue is unwrapped to a plain value. Any exception while parsing or
                // evaluating is logged and yields null.
                res.unwrap()
            } catch (e: Exception) {
                val task = DslErrorTask("DefaultValueMapper", e, EvaluateExceptionLog(code))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                null
            }
        }
        return resolved
    }

    fun resolveList(
        list: List<*>, resolver: ValueResolver, evaluator: ExpressionEvaluator
    ): MutableList<Any> {
        val newList = mutableListOf<Any>()
        // Null string results and null items are skipped, and a nested map that resolves to empty
        // is left out. A nested list is added even when empty.
        for (item in list) {
            if (item is String) {
                val value = resolveString(item, resolver, evaluator)
                if (value != null) newList.add(value)
            } else if (item is Map<*, *>) {
                val newMap = resolveMap(item as Map<Any, Any?>, resolver, evaluator)
                if (newMap.isNotEmpty()) {
                    newList.add(newMap)
                }
            } else if (item is List<*>) {
                val newItemList = resolveList(item, resolver, evaluator)
                newList.add(newItemList)
            } else if (item != null) {
                newList.add(item)
            }
        }
        return newList.toMutableList()
    }

    fun resolveMap(
        map: Map<Any, Any?>, resolver: ValueResolver, evaluator: ExpressionEvaluator
    ): MutableMap<Any, Any?> {
        val newMap = mutableMapOf<Any, Any?>()
        for (entry in map) {
            val key = entry.key
            // Keys in skipKeys keep their raw value with no resolution at all, though a null value
            // is still omitted.
            if (key in skipKeys) {
                if (entry.value != null) newMap[key] = entry.value
                continue
            }
            val value = entry.value
            if (value is String) {
                val newValue = resolveString(value, resolver, evaluator)
                if (newValue != null) newMap[key] = newValue
            } else if (value is List<*>) {
                val newList = resolveList(value, resolver, evaluator)
                newMap[key] = newList
            } else if (value is Map<*, *>) {
                // As in resolveList, a nested map that comes back empty is not stored under its
                // key, while lists are stored even when empty.
                val subMap = value
                val newSubMap = resolveMap(subMap as Map<Any, Any?>, resolver, evaluator)
                if (newSubMap.isNotEmpty()) {
                    newMap[key] = newSubMap
                }
            } else if (value != null) {
                newMap[key] = value
            }
        }
        return newMap.toMutableMap()
    }
}
