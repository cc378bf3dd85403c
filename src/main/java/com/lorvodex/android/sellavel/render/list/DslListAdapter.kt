/*
 * Renders each list item as a component tree built from a template and the item's data map.
 * getItemViewType works out which item style applies to a position and stores it in itemTypes
 * under a hash-based view type. onCreateViewHolder reads that style back to size the wrapper and
 * keeps it on the holder. onBindViewHolder builds a tree for a position once, caches it in
 * componentTrees and moves its view into the holder's wrapper. submitItems clears both caches.
 * Failures in type resolution and rendering are logged and reported, not thrown.
 */
package com.lorvodex.android.sellavel.render.list

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.ItemInfo
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import app.dsl.runner.CanvasDebugHelper
import app.canvas.list.ItemTypeInfo
import app.canvas.list.LayoutUtils
import lists.ListConfig
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import render.ExpressionEvaluator

/**
 * Adapter用来接管RV的数据绑定和View绑定，ComponentTree仅仅处理ViewModel到View的转换。
 * ViewModel的更新由DslListAdapter接管
 */
class DslListAdapter(
    private val canvas: CanvasContext,
    private val rootComponent: Component<RecyclerView>,
    private val itemInfo: ItemInfo?,
    private val listConfig: ListConfig
) :
    AbsListAdapter<DslListAdapter.DslViewHolder>() {
    /**
     * Maps a view type to its item style map. getItemViewType fills it, and RecyclerView calls
     * that before onCreateViewHolder for the same type.
     */
    private val itemTypes = LinkedHashMap<Int, Map<Any, Any?>>()
    private var items : List<Map<Any,Any>> = emptyList()
    /**
     * Keyed by adapter position, not view type: each position keeps its own tree until submitItems
     * clears the cache.
     */
    private val componentTrees = LinkedHashMap<Int, ComponentTree<*>>()

    /**
     * Re-binds every cached tree to the root component in insertion order.
     */
    override fun attachTrees() {
        componentTrees.forEach { (index, tree) ->
            LayoutUtils.bindComponent(index, rootComponent, tree)
        }
    }

    override fun recycleItem(position: Int) {
        // Only marks the cached tree as not exposed; the tree stays cached, and a position with no
        // tree is ignored.
        componentTrees[position]?.expose(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun submitItems(items: List<Map<Any, Any>>) {
        // Both caches are keyed by old positions and view types, so they are cleared before the
        // full refresh.
        itemTypes.clear()
        componentTrees.clear()
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val viewTypeInfo = itemInfo?.let {
            runCatching {
                when {
                    // With several styles, itemType is an expression evaluated against this item's
                    // data. For example, if it yields "b", the view type is "b".hashCode() and the
                    // style is itemInfo["b"]; a key with no style throws into getOrElse.
                    it.itemInfo.size > 1 -> {
                        val templateInfo =
                            TemplateLoadHelper.instance.fetchTemplateInfo(canvas.renderConfig, null)
                        val key = ExpressionEvaluator(
                            templateInfo.attributes,
                            items[position],
                            canvas.renderConfig,
                            templateInfo,
                            canvas.locale
                        ).evaluate(it.itemType)
                        ItemTypeInfo(
                            key.hashCode(),
                            it.itemInfo[key]
                                ?: throw IllegalArgumentException("DslListAdapter|not found item style for $key")
                        )
                    }
                    else -> {
                        // With a single style, itemType itself is the key.
                        ItemTypeInfo(
                            it.itemType.hashCode(),
                            it.itemInfo[it.itemType]
                                ?: throw IllegalArgumentException("DslListAdapter|item type must be specified")
                        )
                    }
                }
            }.getOrElse { ex ->
                "getItemTypeInfo失败|${ex.message}".also { message ->
                    val task = DslLogger.DslErrorTask("DslListAdapter", ex) { message }
                    // Same logging dispatch as elsewhere: run in the background when DslLogger is
                    // enabled, otherwise inline.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(task)
                    } else {
                        task.invoke()
                    }
                    RenderErrorMonitor.reportErrorWithTags(
                        canvas.renderConfig.name,
                        canvas.renderConfig.version,
                        -1010, message, ex
                    )
                    CanvasDebugHelper.notifyErrorState(canvas.renderConfig)
                    SellaVel.getInstance()
                }
                // A null result makes this position fall back to super.getItemViewType, which
                // RecyclerView defaults to 0.
                null
            }
        }

        return when {
            // Each call overwrites the entry for this hash with the same style, so repeated calls
            // are harmless.
            viewTypeInfo != null && viewTypeInfo.itemInfo != null -> {
                val viewType = viewTypeInfo.typeHashCode
                itemTypes[viewType] = viewTypeInfo.itemInfo
                viewType
            }
            else -> super.getItemViewType(position)
        }
    }


    override fun onBindViewHolder(holder: DslViewHolder, position: Int) {
        // Empty data means onCreateViewHolder found no style for this view type; the wrapper is
        // left empty.
        if (holder.data.isEmpty()) return

        rootComponent.let { component ->
            var tree = componentTrees[position]
            try {
                val itemMap = items[position]
                // A tree is built only once per position; later binds reuse the cached tree and
                // only re-parent its view.
                if (tree == null) {
                    val templateInfo = TemplateLoadHelper.instance.fetchTemplateInfo(canvas.renderConfig, null)
                    tree = ComponentTreeCreator(
                        canvas,
                        canvas.componentFactory
                    ).createFromRawMap(
                        templateInfo,
                        holder.data as Map<String, Any>,
                        templateInfo.attributes,
                        itemMap
                    )
                    // info and renderContext are copied from the list's root component, and the
                    // view is created before data is bound to it.
                    tree.info = component.info
                    tree.isExpanded = true
                    tree.createView()
                    tree.renderContext = component.renderContext
                    tree.bindViewData()
                    LayoutUtils.bindComponent(position, component, tree)
                    // The tree is cached only when every step succeeds. On an exception it is
                    // reported with code -1029 and the position is rebuilt on the next bind.
                    componentTrees[position] = tree
                }
            } catch (ex: Throwable) {
                RenderErrorMonitor.reportErrorWithTags(
                    component.info.name,
                    component.info.version,
                    -1029,
                    "DSL list组件渲染失败${component.info.name}_${component.info.version},error:${ex.message}",
                    ex
                )
            }
            // tree is null when building failed, and then the wrapper is left untouched.
            val view = tree?.view

            if (view != null) {
                // A view may have only one parent, and a cached tree's view can still sit in
                // another holder's wrapper, so it is detached first.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                holder.wrapper.removeAllViews()
                holder.wrapper.addView(view)
            }
        }
    }

    /**
     * RecyclerView passes the view type here, which serves as the key into itemTypes.
     */
    override fun onCreateViewHolder(group: ViewGroup, position: Int): DslViewHolder {
        val itemType = itemTypes[position]
        val wrapper = ViewWrapper(canvas.context)
        itemType?.let {
            // Width and height come from the style's layout map and default to "auto"; the cast
            // requires "layout" to be present in the style.
            wrapper.layoutParams = LayoutUtils.createLayoutParams(
                LayoutSizeAdapter().fromJson(
                    (it["layout"] as Map<*, *>)["layout_width"]?.toString()
                        ?: "auto"
                ),
                LayoutSizeAdapter().fromJson(
                    (it["layout"] as Map<*, *>)["layout_height"]?.toString()
                        ?: "auto"
                ),
                rootComponent.view!!, listConfig
            )
        } ?: kotlin.run {
            // No style is recorded for this view type, for example the fallback 0; the wrapper
            // keeps its default params and the holder's data stays empty.
            val message =
                "onCreateViewHolder失败|DslListAdapter|Item Component not exist, viewType = $position, itemTypeMap = $itemTypes"
            val task = DslLogger.DslErrorTask("DslListAdapter", null) { message }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(
                canvas.renderConfig.name,
                canvas.renderConfig.version,
                -1010, "getItemTypeInfo失败|$message"
            )

            CanvasDebugHelper.notifyErrorState(canvas.renderConfig)

            SellaVel.getInstance()
        }

        return DslViewHolder(wrapper).apply {
            // data is set only when a style was found, which is what onBindViewHolder checks.
            itemType?.let { data = it }
        }
    }

    /**
     * The count is the size of the last submitted list.
     */
    override fun getItemCount(): Int = items.size

    /**
     * wrapper is the item's root view and receives the tree's view; data holds the style map for
     * this holder's view type.
     */
    class DslViewHolder(val wrapper: ViewWrapper) : RecyclerView.ViewHolder(wrapper) {
        var data: Map<Any, Any?> = emptyMap()
    }
}
