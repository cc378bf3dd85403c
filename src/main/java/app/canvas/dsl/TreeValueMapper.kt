/*
 * Copies a template map, replacing every string marked as an expression template or dollar
 * template with its evaluated result. mapValues resets the counters and builds an expression scope
 * and evaluator over the data. It then recurses through mapMap, mapList and mapString, which all
 * share that evaluator. A map whose attributes.visibility resolves to "hidden" becomes empty and
 * is dropped by its parent. Null results are left out instead of stored. Counts of evaluated
 * strings build up during one call and are logged when it ends.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.datasource.ValueResolver
import app.dsl.runner.CanvasDebugHelper
import app.utils.OpenGlUtils
import app.expr.eval.EvalValue
import app.expr.eval.ExpressionEvaluator
import app.expr.eval.ExpressionScope
import app.expr.eval.ExpressionScopeImpl
import app.expr.parse.isDollarTemplate
import app.expr.parse.isExprTemplate
import app.expr.parse.TokenTree
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.SellaVel
import render.ResultValueGetter
import java.util.Locale

class TreeValueMapper(
    private val template: TemplatePackageSource,
    private val exprParser: OpenGlUtils,
    private val evaluatorFactory: ExpressionScope,
    private val keepKeys: Set<String>
): TemplateRenderer {

    /**
     * These are per-call counters, reset in mapValues. refCount counts dollar templates, evalCount
     * counts expression templates, and totalCount counts both.
     */
    private var refCount: Long = 0L
    private var evalCount: Long = 0L
    private var totalCount: Long = 0L
    /**
     * Evaluates through the evaluator's cache and unwraps the result. Any Throwable is logged and
     * becomes null, which the callers treat as "omit this value".
     */
    private fun evaluate(expression: String, evaluator: ExpressionEvaluator): Any? = try {
        evaluator.evaluateCached(expression).unwrap()
    } catch (error: Throwable) {
        val task = DslErrorTask("ExpandTreeValueMapper", error) { "exception preEvaluateExprWitchAstNode($expression) => null" }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        null
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapString(input: String, evaluator: ExpressionEvaluator): Any? {
        var expressed = false
        // Only strings recognised as templates are evaluated, and all others are returned
        // unchanged. The expression check runs first, so a string that matches both is counted as
        // an expression.
        val value = when {
            input.isExprTemplate() -> {
                expressed = true
                evalCount++
                input
            }

            input.isDollarTemplate() -> {
                expressed = true
                refCount++
                input
            }

            else -> input
        }
        if (expressed) {
            totalCount ++
            return evaluate(value, evaluator)
        }
        return input
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapList(input: List<Any?>, resolverWrapper: ValueResolver, evaluator: ExpressionEvaluator): List<Any?> =
        buildList {
            // Null elements, strings that evaluate to null, and maps that map to empty are
            // dropped, so the output can be shorter than the input. Nested lists are always kept,
            // even when empty. Example: an expression giving 5, a hidden map and null together
            // yield [5].
            for (element in input) {
                when (element) {
                    is String -> mapString(element, evaluator)?.let(::add)
                    is Map<*, *> -> mapMap(element as Map<Any?, Any?>, resolverWrapper, evaluator).takeIf {it.isNotEmpty()}?.let(::add)
                    is List<*> -> add(mapList(element as List<Any?>, resolverWrapper, evaluator))
                    else -> element?.let(::add)
                }
            }
        }.toList()

    @Suppress("UNCHECKED_CAST")
    private fun mapMap(map: Map<Any?, Any?>, resolverWrapper: ValueResolver, evaluator: ExpressionEvaluator): Map<Any?, Any?> {
        val result = LinkedHashMap<Any?, Any?>()
        // visibility can be a literal or a template. It is resolved before any other key, so a
        // hidden node never evaluates the values inside it.
        val attrs = map["attributes"] as? Map<*, *>
        val visibility = ((attrs?.get("visibility") as? String)?.let {
            if (it.isExprTemplate() || it.isDollarTemplate()) evaluate(it, evaluator) else it
        })
        // Returns empty for a hidden node, and parents drop empty maps. At the top level,
        // mapValues returns this empty map.
        if (visibility == "hidden") {
            return result.toMap()
        }
        for ((key, value) in map) {
            @Suppress("UNCHECKED_CAST")
            when {
                // Keys in keepKeys are copied as they are, with no evaluation or recursion, but
                // null values are still left out.
                keepKeys.contains(key) -> value?.let { result[key] = it }
                value is String -> mapString(value, evaluator)?.let { result[key] = it }
                value is List<*> -> result[key] = mapList(value as List<Any?>, resolverWrapper, evaluator)
                // A nested map that comes back empty, because it is hidden or all its values were
                // null, is not stored.
                value is Map<*, *> -> mapMap(value as Map<Any?, Any?>, resolverWrapper, evaluator).takeIf { it.isNotEmpty() }?.let { result[key] = it }
                value != null -> result[key] = value
            }
        }
        // The copy keeps the source key order, because the result is built in a LinkedHashMap.
        return result.toMap()
    }

    fun mapValues(
        template: Map<Any?, Any?>,
        data: Any?,
        lValueRefCache: Map<String, TokenTree>,
        locale: Locale?,
        variables: Map<String, Any?>?,
        functionCallback: ((String, List<EvalValue>, Int, String) -> Unit)?
    ): Map<Any?, Any?> {
        // The counters start at zero on each call, so the closing log reports only this call's
        // work.
        totalCount = 0L
        refCount = 0L
        evalCount = 0L
        // The wrapped data backs the scope's default resolver, while the raw data becomes the
        // evaluator's root object.
        val resolverWrapper = OpenGlUtils.wrapValue(data)
        CanvasDebugHelper.reset()
        val builder = evaluatorFactory.newBuilder().apply {
            defaultResolver = ResultValueGetter(resolverWrapper)
            // The expression config comes from the SellaVel singleton's expression scope, not from
            // evaluatorFactory.
            config = SellaVel.getInstance().expressionScope.config
        }
        val scope = ExpressionScopeImpl(builder)
        // The evaluator's logger writes a debug log and also reports code -1063 to
        // RenderErrorMonitor with this template's name, version and directory.
        val evaluator= ExpressionEvaluator(
            environment = scope,
            rootObject = data,
            astNodes = lValueRefCache,
            logger = { tag, message ->
                val task = DslDebugTask(tag, null, MessageSupplier(message))
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                RenderErrorMonitor.reportFailure(
                    -1063,
                    this@TreeValueMapper.template.name,
                    this@TreeValueMapper.template.version,
                    this@TreeValueMapper.template.directory,
                    "",
                    message
                )
            }
        ).apply {
            // variables, functionCallback and locale are set after construction, and any of them
            // may be null.
            this.variables = variables
            this.functionCallback = functionCallback
            this.locale = locale
        }
        // The caller's template map is only read, and a new map is returned.
        val mappedValue = mapMap(template, resolverWrapper, evaluator)
        val task = DslDebugTask("ExpandTreeValueMapper", null) {
            "mapValues exp totalCnt=$totalCount totalEvalCnt=$evalCount totalRefCnt=$refCount"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        return mappedValue
    }

    override fun render(container: Map<Any?, Any?>, dataSource: Any?, locale: Locale, vars: Map<String, Any?>?, exposureCallback: ((String, List<EvalValue>, Int, String) -> Unit)?): Map<Any?, Any?> {
        TODO("Not yet implemented")
    }


}
