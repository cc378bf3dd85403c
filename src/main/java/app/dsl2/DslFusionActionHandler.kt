/*
 * Runs a template function named by a DSL action. handle loads the component's template and builds
 * an ExpressionEvaluator over the root node's data, render config and locale. It then calls the
 * function with the action's params. A missing root node, template or attributes makes it a no-op,
 * and any Throwable is turned into a DslLogger error task instead of escaping.
 */
package app.dsl2

import android.view.View
import app.canvas.action.ActionHandler
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.dsl.runner.CanvasDebugHelper
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.render.Component
import render.ExpressionEvaluator
import render.TemplateUtils

class DslFusionActionHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        try {
            if (component.canvasContext.rootNode != null) {
                val valueScope = component.canvasContext.rootNode
                val template =
                    TemplateLoadHelper.instance.fetchTemplateInfoSafely(component.getInfo())
                if (template != null && template.attributes != null) {
                    val attributes = template.attributes!!
                    val data = valueScope!!.data
                    val templatePackage = component.canvasContext.renderConfig
                    val locale = component.canvasContext.locale
                    CanvasDebugHelper.reset()

                    val exprExpressionEvaluator = ExpressionEvaluator(
                        attributes,
                        data,
                        templatePackage,
                        template,
                        locale
                    )
                    // The scope is set to the same root node whose data was passed to the
                    // constructor.
                    exprExpressionEvaluator.scope = valueScope
                    val function = TemplateUtils.safeToStringEmpty(action.data.get("function"))
                    // The safe cast only checks for a List, not its element types. A missing or
                    // non-list value becomes an empty parameter list.
                    val params = action.data.get("params") as? List<Any?>
                    exprExpressionEvaluator.callMethod(
                        function,
                        params ?: emptyList<Any?>()
                    )
                }
            }
        } catch (t: Throwable) {
            val message = { "handler执行异常：$t" }
            val errorTask = DslLogger.DslErrorTask(TAG, t, message)
            // With logging enabled, the error task goes through runInBackground; otherwise it runs
            // immediately on the current thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {}

    companion object {
        val TAG: String = "DslFusionActionHandler"
    }
}
