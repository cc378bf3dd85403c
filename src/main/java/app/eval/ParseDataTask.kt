/*
 * Binds a template's raw map to runtime data. It builds a TreeValueMapper from the parser's
 * expression providers and allowed keys, then maps the values with the param, AST nodes, locale,
 * language extras and the collector's options map.
 */
package app.eval

import app.canvas.dsl.TreeValueMapper
import app.expr.parse.TokenTree
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.CanvasContext

class ParseDataTask(
    val info: TemplatePackageSource,
    val parser: RenderTreeOptParser,
    val rawMap: Map<Any, Any>,
    val param: Any?,
    val astNodeMap: Map<String, TokenTree>,
    val context: CanvasContext?,
    val extras: Map<String, Any>,
    val optionsCollector: CompositeExperimentalOptions
) : () -> Map<Any, Any> {
    /**
     * These casts only relabel the generic map types, which are erased at run time, so an entry of
     * the wrong type fails later, where it is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Map<Any, Any> = TreeValueMapper(
        template = info,
        exprParser = parser.configProvider,
        evaluatorFactory = parser.astProvider,
        keepKeys = parser.allowedKeys
    ).mapValues(rawMap as Map<Any?, Any?>, param, astNodeMap, context?.locale, extras, optionsCollector.options) as Map<Any, Any>
}
