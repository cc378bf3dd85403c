package com.lorvodex.android.sellavel.internal

import android.view.View
import app.canvas.dsl.CardData
import app.canvas.dsl.ComponentTypeRegistrar
import app.canvas.dsl.TreeValueMapper
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.expr.parse.TokenTree
import app.expr.parse.parseTreeNode
import app.monitor.Rect2
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.CanvasException
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import org.json.JSONObject

/**
 * Builds components from a loaded template: the raw template map is bound to the data with the
 * template's eval.json expressions, turned into a [CanvasNode] and created through factory.
 * stats, when given, gets left = all components, top = leaf components, right = tree depth and
 * bottom = parsed expressions. Expression function errors are kept per code in errors.
 */
class ComponentTreeCreator @JvmOverloads constructor(
    val canvas: CanvasContext,
    val factory: Component.ComponentFactory2,
    val stats: Rect2? = null,
    val source: String? = null,
    val flags: Int = 0
) {
    val errors = HashMap<Int, String>()

    /** The whole template of card, bound to data; the root must be a ComponentTree. */
    fun createRootTree(card: CardData, data: Any?, scene: String?): ComponentTree<*> =
        createFromRawMap(card, card.initialParams, card.attributes, data).also { it.label = scene ?: "" }

    /** A tree built from raw (a template map of card) with the eval.json expressions evalAttributes. */
    fun createFromRawMap(card: CardData, raw: Map<*, *>, evalAttributes: Map<*, *>?, data: Any?): ComponentTree<*> {
        val component = createComponent(card, raw, evalAttributes, data)
        if (component !is ComponentTree<*>) {
            throw CanvasException("Root of component should be ComponentTree, but was: ${component.javaClass.name}", null)
        }
        component.info = canvas.renderConfig
        component.isExpanded = true
        return component
    }

    /** One item of a list or page host: its template props bound to the item's data. */
    fun createDslComponent(
        host: CardData?,
        props: Map<*, *>,
        item: Any?,
        index: Int,
        payload: Any?,
        timestamp: Long,
        useSimpleLayout: Boolean
    ): Component<View>? {
        val card = host ?: return null
        return try {
            createComponent(card, props, card.attributes, item).also { it.info = canvas.renderConfig }
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("ComponentTreeCreator", e) { "createDslComponent index=$index failed: ${e.message}" }
            if (DslLogger.enabled) MainThreadDispatcher.runInBackground(task) else task.invoke()
            null
        }
    }

    private fun createComponent(card: CardData, raw: Map<*, *>, evalAttributes: Map<*, *>?, data: Any?): Component<View> {
        val sellaVel = SellaVel.getInstance()
        val config = sellaVel.parserConfig
        val astNodes: Map<String, TokenTree> = evalAttributes?.entries?.associate { (key, value) ->
            key.toString() to parseTreeNode(JSONObject(value as Map<*, *>), sellaVel.expressionScope)
        } ?: emptyMap()
        val registrar = ComponentTypeRegistrar(this)
        @Suppress("UNCHECKED_CAST")
        val variables = card.data as Map<String, Any?>?
        val mapped = TreeValueMapper(canvas.renderConfig, config.logger, config.executor, config.keys).mapValues(
            raw as Map<Any?, Any?>, (data as? canvas.style.JsonValue)?.value ?: data, astNodes, canvas.locale, variables
        ) { expression, params, code, message -> registrar(expression, params, code, message, variables ?: emptyMap()) }
        val node = sellaVel.moshi.adapter(CanvasNode::class.java).fromJsonValue(mapped)
            ?: throw CanvasException("node is null", null)
        stats?.let { count(node, 1, it) }
        stats?.let { it.bottom += astNodes.size }
        return if (canvas.renderConfig.isExpired()) createKitt(node) else factory.create(canvas, node)
    }

    /**
     * A kitt template's components are made by type (their factories have no node form): each takes
     * its node (for its events), the node's bound attributes as props, and its children in order.
     */
    private fun createKitt(node: CanvasNode): Component<View> = factory.createByType(canvas, node.type).also { component ->
        component.node = node
        component.attributeData.putAll(node.attributes.map)
        if (component is DslComponent<*>) {
            node.children.forEachIndexed { index, child -> component.addChild(createKitt(child) as DslComponent<*>, index) }
        }
    }

    private fun count(node: CanvasNode, depth: Int, rect: Rect2) {
        rect.left++
        if (node.children.isEmpty()) rect.top++
        if (depth > rect.right) rect.right = depth
        node.children.forEach { count(it, depth + 1, rect) }
    }

    object ComponentCloner {
        /**
         * A new component built from the same node by the factory of tree's canvas (or the
         * component's own), with parent tree; a container's current children are cloned into it.
         */
        @JvmStatic
        fun cloneComponent(component: Component<*>, tree: ComponentTree<*>?): Component<View> {
            val canvas = tree?.canvasContext ?: component.canvasContext
            val node = component.node
            val clone = if (node != null) {
                canvas.getComponentFactory().create(canvas, node)
            } else {
                canvas.getComponentFactory().createByType(canvas, component.type)
            }
            clone.parent = tree
            clone.info = component.info
            clone.renderContext = component.renderContext
            clone.attributeData.putAll(component.attributeData)
            if (clone is DslComponent<*> && component is DslComponent<*>) {
                @Suppress("UNCHECKED_CAST")
                clone.copyState(component as DslComponent<View>)
            }
            if (component is ComponentTree<*> && clone is ComponentTree<*>) {
                clone.isExpanded = component.isExpanded
                clone.label = component.label
                clone.children = component.children.map { cloneComponent(it, clone) }.toMutableList()
            }
            return clone
        }
    }
}
