/*
 * Moshi adapter that resolves string values beginning with "$" against a root object while JSON is
 * decoded, and returns all other values as read. The constructor builds an ExpressionEvaluator
 * from a copy of the given scope whose default resolver reads from the wrapped root object.
 * fromJson first tries that evaluator's cache, then either resolves a plain "${...}" string
 * directly through the wrapped root or parses and evaluates a template string. The counters and
 * elapsedTime accumulate across all calls on one instance.
 */
package com.lorvodex.android.sellavel.parser

import app.canvas.support.DslLogger
import app.dsl.runner.CanvasDebugHelper
import app.expr.eval.EvalValue
import app.expr.eval.ExpressionEvaluator
import app.expr.eval.ExpressionScope
import app.expr.eval.ExpressionScopeImpl
import app.expr.parse.TokenTree
import timing.timed
import app.utils.OpenGlUtils
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.SellaVel
import render.ResolveResult
import render.ResultValueGetter
import render.TemplateUtils

class AnyMoshiAdapterOpt(utils: OpenGlUtils,
                         scope: ExpressionScope,
                         private val rootObject: Any?,
                         private val metaModel: Map<String, TokenTree>) {

    /**
     * Wrapped root object, used both as the copied scope's default resolver and for direct
     * "${...}" resolution in fromJson.
     */
    private val evaluator = OpenGlUtils.wrapValue(rootObject)
    val parser: ExpressionEvaluator
    /**
     * Statistics only: uncached evaluations, direct "${...}" resolves, cache hits, and the summed
     * cost reported by timed.
     */
    var callCount: Long = 0
    var expressionCount: Long = 0
    var cacheHitCount: Long = 0
    var elapsedTime: Long = 0


    init {
        // Forwards the evaluator's (tag, message) log output to the DSL logger
        val action: (String, String) -> Unit = { tag, message -> DslLogger.debug(tag) { message } }
        // CanvasDebugHelper is reset before the evaluator is built. The copied scope then gets the
        // root-backed ResultValueGetter as its default resolver and the config of SellaVel's
        // shared expression scope.
        CanvasDebugHelper.reset()
        val newBuilder = scope.newBuilder()
        newBuilder.defaultResolver = ResultValueGetter(evaluator)
        val newBuilder2 = newBuilder
        newBuilder2.config = SellaVel.getInstance().expressionScope.config
        val d1 = ExpressionScopeImpl(newBuilder2)
        parser = ExpressionEvaluator(d1, rootObject, metaModel, action)

    }

    companion object {
        private fun isExpression(value: String): Boolean {
            val trimmed = value.trim()
            // Only the two ends are checked after trimming, so " ${a} " and "${a}-${b}" both count
            // as expressions.
            return trimmed.startsWith("\${") && trimmed.endsWith("}")
        }
    }

    fun evaluate(value: String) {
        parser.let {
            // A value is accepted if either TemplateUtils or isExpression recognises it;
            // evaluation errors are logged and swallowed.
            if (TemplateUtils.isExpressionString(value) || isExpression(value)) {
                try {
                    val rsl = it.evaluateCached(value)
                    DslLogger.debug("AnyMoshiAdapterOpt") { "$value --> $rsl" }
                    rsl.unwrap()
                } catch (e: Throwable) {
                    DslLogger.debug("AnyMoshiAdapterOpt") { "$value --> error" }
                    null
                }
            }
        }
    }


    @FromJson
    fun fromJson(value: Any): Any? {
        if (value is String) {
            // Only strings whose trimmed form begins with "$" are evaluated; non-strings and all
            // other strings are returned as read.
            if (value.trim().startsWith("\$")) {

                // 首先检查缓存
                parser.let {
                    // The cache is keyed by the raw, untrimmed value. A non-null unwrapped entry
                    // is returned and counted as a hit; otherwise evaluation runs below.
                    val r1: EvalValue = it.cache[value] ?: EvalValue.ValueFactory.of(null)

                    r1.unwrap()
                }?.let { cachedValue ->
                    cacheHitCount++
                    return cachedValue
                }

                var (anyValue, cost) = timed {
                    callCount++
                    var inputStr = value
                    var rv: Any? = inputStr
                    var d1 = parser
                    val isTemplate = TemplateUtils.isExpressionString(inputStr)
                    // The template check wins: a string that TemplateUtils recognises takes the
                    // parse-and-evaluate branch even if it also matches isExpression. A "$" string
                    // matching neither is returned unchanged.
                    if (!isTemplate && isExpression(inputStr)) {
                        expressionCount++
                        rv = evaluator.resolve(inputStr).let {
                            when (it) {
                                is ResolveResult.Success<*> -> it.value
                                is ResolveResult.Failure -> null
                            }
                        }

                        DslLogger.debug("AnyMoshiAdapterOpt") { "$inputStr --> $rv" }
                    } else if (isTemplate) {
                        if (TemplateUtils.isExpressionString(inputStr)) {
                            // Strip the 6-character prefix and the trailing character
                            inputStr = inputStr.substring(6, inputStr.length - 1)
                            rv = inputStr
                        }

                        // Any Throwable during parsing or evaluation yields null, so a bad
                        // template decodes to null instead of failing the whole read.
                        rv = try {
                            val rsl = d1.parseAndEvaluate(inputStr)
                            DslLogger.debug("AnyMoshiAdapterOpt") { "$inputStr --> $rsl" }
                            rsl.unwrap()
                        } catch (e: Throwable) {
                            DslLogger.debug("AnyMoshiAdapterOpt") { "$inputStr --> error" }
                            null
                        }
                    }
                    rv
                }
                // elapsedTime grows only for uncached evaluations; cache hits add nothing to it.
                elapsedTime += cost
                return anyValue
            }
        }
        return value
    }

    @ToJson
    fun toJson(value: String): String {
        return value
    }
}
