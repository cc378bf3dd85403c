package render

import app.canvas.dsl.CardData
import app.datasource.ValueResolver
import app.dsl2.ValueScope
import app.expr.eval.EvalValue
import app.expr.eval.ExpressionScopeImpl
import app.expr.parse.TokenTree
import app.expr.parse.isDollarTemplate
import app.expr.parse.isExprTemplate
import app.expr.parse.isListTemplate
import app.expr.parse.parseTreeNode
import app.template.TemplatePackageSource
import app.utils.OpenGlUtils
import com.lorvodex.android.sellavel.SellaVel
import org.json.JSONObject
import java.util.Locale

/**
 * Evaluates the template strings of one template against its bound data: a `${a.b}` reference reads
 * [data], a `$list{a.b}` reference reads [listItem], and a `$expr{...}` expression runs on the
 * SellaVel expression scope, with the template's prebuilt trees ([attributes], its eval.json) used
 * where one exists for the expression. A name an expression reads comes from [scope] first, then
 * from [data]. [callMethod] calls a function of that scope by name.
 */
class ExpressionEvaluator(
    val attributes: Map<String, Any?>?,
    val data: Any?,
    val template: TemplatePackageSource,
    val templateInfo: CardData,
    val locale: Locale?
) {
    /** The value scope of the component the evaluation runs for, or null for the data alone. */
    var scope: ValueScope? = null

    /** The item of a list the strings are bound to; `$list{...}` strings read it. */
    @JvmField
    var listItem: Any? = null

    private val dataResolver: ValueResolver by lazy { OpenGlUtils.wrapValue(data) }

    private val evaluator: app.expr.eval.ExpressionEvaluator by lazy {
        val base = SellaVel.getInstance().expressionScope
        val builder = base.newBuilder()
        val dataValues = ResultValueGetter(dataResolver)
        // References arrive as "${name}"; the value scope is asked by the bare name.
        builder.defaultResolver = { reference: String ->
            scope?.lookup(reference.removePrefix("\${").removeSuffix("}")) ?: dataValues.invoke(reference)
        }
        builder.config = base.config
        val environment = ExpressionScopeImpl(builder)
        val trees = HashMap<String, TokenTree>()
        attributes?.forEach { (expression, node) ->
            if (node is Map<*, *>) trees[expression] = parseTreeNode(JSONObject(node), environment)
        }
        app.expr.eval.ExpressionEvaluator(environment, listItem, trees, NoopStringPairAction).also {
            it.locale = locale
        }
    }

    /** The value of [expression]; a reference that can't be resolved gives null. */
    fun evaluate(expression: String): Any? {
        return when {
            expression.isDollarTemplate() -> (dataResolver.resolve(expression.trim()) as? ResolveResult.Success)?.value
            expression.isListTemplate() -> {
                val path = expression.trim().removePrefix("\$list{").removeSuffix("}")
                (OpenGlUtils.wrapValue(listItem).resolve("\${$path}") as? ResolveResult.Success)?.value
            }
            else -> evaluator.evaluateCached(expression).unwrap()
        }
    }

    /** Calls the scope's function [name] with [args]; a name the scope doesn't know throws. */
    fun callMethod(name: String, args: List<Any?>): Any? {
        val environment = evaluator.environment
        val function = environment.lookupFunction(name)
            ?: throw IllegalArgumentException("Function $name not found in ${template.name}")
        return function.apply(environment, *args.map { EvalValue.ValueFactory.of(it) }.toTypedArray()).unwrap()
    }
}
