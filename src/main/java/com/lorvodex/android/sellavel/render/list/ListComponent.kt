/*
 * Turns the node's attributes into a RecyclerView setup. bindAttributes and updateDiffAttributes
 * both parse the full attribute map into ListAttributes with Moshi, then hand it to
 * applyAttributes. applyAttributes rebuilds padding, item decorations and the layout manager every
 * time, keeps the adapter while the item info is unchanged, and passes the rows' data to it. After
 * that it replaces the impression helper, which detach releases. When parsing fails, the error is
 * logged and the list is left as it was.
 */
package com.lorvodex.android.sellavel.render.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.canvas.list.FullVisibilityCheck
import app.canvas.list.ListVisibleAction
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TypedAttributes
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.DimenValue
import com.lorvodex.android.sellavel.data.ListAttributes
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.list.decoration.GridSpacingItemDecoration
import com.lorvodex.android.sellavel.render.list.decoration.LinearSpacingItemDecoration
import com.lorvodex.android.sellavel.render.list.decoration.StaggeredGridSpacingItemDecoration
import com.lorvodex.android.sellavel.render.list.layoutmanager.XYGridLayoutManager
import com.lorvodex.android.sellavel.render.list.layoutmanager.XYStaggeredGridLayoutManager
import impression.ImpressionHelper
import list.SpacingConfig
import lists.ListConfig

/**
 * The "list" node: a RecyclerView whose rows are built by DslListAdapter from the node's list_item
 * templates and item_data. "column" above 1 makes a grid, "waterfall" 1 a staggered grid, else a
 * plain list; "direction" 0 scrolls vertically and 1 horizontally. A row counts as shown once it
 * is fully visible along the scroll axis; with forbid_dup_exposed a row is reported only once.
 */
class ListComponent(
    canvasContext: CanvasContext,
    node: CanvasNode?
) : Component<RecyclerView>(canvasContext, node) {

    /**
     * Kept across attribute changes and replaced only when the parsed itemInfo no longer equals
     * adapterItemInfo.
     */
    var adapter: DslListAdapter? = null
    var exposeOnlyOnce = false
    /**
     * Emptied on every applyAttributes, just before the adapter gets the new rows.
     */
    val exposedPositions = HashSet<Int>()
    val listConfig = ListConfig()
    private var impressionHelper: ImpressionHelper<Any>? = null
    private var adapterItemInfo: Any? = null

    override fun newView(): RecyclerView {
        return RecyclerView(canvasContext.context)
    }

    override fun getType(): String {
        return "list"
    }

    override fun bindAttributes(attributes: TypedAttributes) {
        super.bindAttributes(attributes)
        // A null result from a failed parse skips the list setup, so only the base attributes
        // apply.
        toListAttributes(attributes)?.let { applyAttributes(it) }
    }

    /**
     * The changed keys go only to the base class; the list itself is rebuilt from all of the new
     * attributes.
     */
    override fun updateDiffAttributes(changedPropertyKeys: MutableList<String>, newAttributes: TypedAttributes) {
        super.updateDiffAttributes(changedPropertyKeys, newAttributes)
        toListAttributes(newAttributes)?.let { applyAttributes(it) }
    }

    /**
     * Rebuilds the layout manager, spacing, adapter and impression tracking from the attributes,
     * then hands the adapter the rows' data.
     */
    private fun applyAttributes(attributes: ListAttributes) {
        val recyclerView = view ?: return
        // Any direction other than 1 counts as vertical, 0 included.
        val vertical = attributes.direction != 1
        val orientation = if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL
        val lineSpacing = DimenValue.DimenParser.parsePixels(attributes.lineSpacing).toInt()
        val itemSpacing = DimenValue.DimenParser.parsePixels(attributes.itemSpacing).toInt()
        // Line spacing lies along the scroll axis, item spacing across it.
        val spacing = if (vertical) {
            // For example, a vertical list with item spacing 8 and line spacing 12 gives
            // SpacingConfig(column, 8, 12); a horizontal one swaps the last two.
            SpacingConfig(attributes.column, itemSpacing, lineSpacing)
        } else {
            SpacingConfig(attributes.column, lineSpacing, itemSpacing)
        }

        // Insets come as top, left, bottom, right.
        val insets = attributes.edgeInsets.map { DimenValue.DimenParser.parsePixels(it).toInt() }
        // Insets [10, 20, 30, 40] become left 20, top 10, right 40, bottom 30. Any other count
        // clears the padding.
        if (insets.size == 4) {
            listConfig.padding.set(insets[1], insets[0], insets[3], insets[2])
        } else {
            listConfig.padding.setEmpty()
        }
        recyclerView.setPadding(listConfig.padding.left, listConfig.padding.top, listConfig.padding.right, listConfig.padding.bottom)
        // Rows can then scroll through the padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        attributes.nestedScrollingEnabled?.let { recyclerView.isNestedScrollingEnabled = it }

        // All old decorations are removed first, so applying the attributes again doesn't stack
        // spacing.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        when {
            // Waterfall is checked first, so waterfall 1 with column 3 still gives a staggered
            // grid.
            attributes.waterfall == 1 -> {
                recyclerView.layoutManager =
                    XYStaggeredGridLayoutManager(spacing, orientation, recyclerView, attributes.scrollEnable)
                recyclerView.addItemDecoration(StaggeredGridSpacingItemDecoration(spacing))
            }
            attributes.column > 1 -> {
                recyclerView.layoutManager =
                    XYGridLayoutManager(recyclerView.context, orientation, spacing, attributes.scrollEnable)
                recyclerView.addItemDecoration(GridSpacingItemDecoration(spacing))
            }
            else -> {
                recyclerView.layoutManager =
                    ScrollableLinearLayoutManager(recyclerView.context, orientation, attributes.scrollEnable)
                recyclerView.addItemDecoration(LinearSpacingItemDecoration(lineSpacing, attributes.decorationInfo))
            }
        }

        exposeOnlyOnce = attributes.enableExposedForbidDup
        // The adapter is reused only when the item info equals the one it was built with;
        // otherwise a new one is made and recorded.
        val listAdapter = adapter?.takeIf { adapterItemInfo == attributes.itemInfo }
            ?: DslListAdapter(canvasContext, this, attributes.itemInfo, listConfig).also {
                adapter = it
                adapterItemInfo = attributes.itemInfo
            }
        // Setting the same adapter again would make RecyclerView throw away and rebind its rows.
        if (recyclerView.adapter !== listAdapter) {
            recyclerView.adapter = listAdapter
        }
        exposedPositions.clear()
        listAdapter.submitItems(attributes.containerData)
        bindImpression(recyclerView, vertical)
    }

    private fun bindImpression(recyclerView: RecyclerView, vertical: Boolean) {
        // The previous helper is released before a new one binds, so repeated applies leave one
        // helper on the view.
        impressionHelper?.release()
        impressionHelper = ImpressionHelper<Any>(recyclerView).apply {
            visibilityFilter = FullVisibilityCheck(vertical)
            // Rows count as visible only once they are fully shown along the scroll axis.
            listeners.add(ListVisibleAction(this@ListComponent))
            bind()
        }
    }

    override fun detach() {
        super.detach()
        // Cleared so that a later applyAttributes doesn't release a helper twice.
        impressionHelper?.release()
        impressionHelper = null
    }

    private fun toListAttributes(typedAttributes: TypedAttributes): ListAttributes? {
        return try {
            SellaVel.getInstance().moshi.adapter(ListAttributes::class.java)
                .fromJsonValue(typedAttributes.map)
        } catch (e: AssertionError) {
            logError("NodeAttributes", null, AttributeTypeError(e, typedAttributes))
            null
        } catch (e: Throwable) {
            logError("NodeAttributes", null, AttributeThrowableError(e, typedAttributes))
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
    }

    private fun logError(tag: String, throwable: Throwable?, message: () -> Any) {
        val task = DslLogger.DslErrorTask(tag, throwable, message)
        // With logging enabled the task runs in the background; otherwise it runs on the calling
        // thread.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /** A linear list whose scrolling can be turned off ("scroll_enable": false). */
    private class ScrollableLinearLayoutManager(
        context: Context,
        orientation: Int,
        private val canScroll: Boolean
    ) : LinearLayoutManager(context, orientation, false) {
        /**
         * When canScroll is false, neither axis scrolls; when true, LinearLayoutManager decides
         * from the orientation.
         */
        override fun canScrollHorizontally(): Boolean = canScroll && super.canScrollHorizontally()

        override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
    }
}
