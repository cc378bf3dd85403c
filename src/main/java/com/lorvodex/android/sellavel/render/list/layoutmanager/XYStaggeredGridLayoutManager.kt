/*
 * Builds a staggered grid with the same padding reduction and scroll flag as the plain grid layout
 * manager. Before a layout that will run simple animations, and after such animations are
 * requested, it calls RecyclerView's private markItemDecorInsetsDirty through reflection. This
 * makes decoration offsets be measured again. An IndexOutOfBoundsException from the superclass
 * layout is logged instead of thrown, and predictive animations are turned off.
 */
package com.lorvodex.android.sellavel.render.list.layoutmanager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import list.SpacingConfig
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class XYStaggeredGridLayoutManager(
    private val spacing: SpacingConfig,
    @RecyclerView.Orientation orientation: Int,
    private val recyclerView: RecyclerView,
    private val canScroll: Boolean
) : StaggeredGridLayoutManager(spacing.spanCount, orientation) {

    /**
     * Only the axis across the scroll direction is reduced by half its spacing, matching
     * StaggeredGridSpacingItemDecoration.
     */
    override fun getPaddingBottom() = super.getPaddingBottom() - if (orientation == StaggeredGridLayoutManager.VERTICAL) 0 else spacing.verticalSpacing / 2
    override fun getPaddingEnd() = super.getPaddingEnd() - if (orientation == StaggeredGridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingLeft() = super.getPaddingLeft() - if (orientation == StaggeredGridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingRight() = super.getPaddingRight() - if (orientation == StaggeredGridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingStart() = super.getPaddingStart() - if (orientation == StaggeredGridLayoutManager.VERTICAL) spacing.horizontalSpacing / 2 else 0
    override fun getPaddingTop() = super.getPaddingTop() - if (orientation == StaggeredGridLayoutManager.VERTICAL) 0 else spacing.verticalSpacing / 2

    /**
     * This stays null until the first onLayoutChildren finds the method, and it stays null if the
     * lookup fails. Every invoke uses ?. so a null field skips the call.
     */
    private var markDecorInsetsDirtyMethod: Method? = null
    private var methodLookupFailed = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The lookup runs again on every layout while it succeeds; after one
        // NoSuchMethodException, methodLookupFailed stops all further tries.
        if (!methodLookupFailed) {
            try {
                markDecorInsetsDirtyMethod =
                    RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
                markDecorInsetsDirtyMethod?.isAccessible = true
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                methodLookupFailed = true
            }
        }
        // The insets are marked dirty only before layouts that run simple animations.
        if (state.willRunSimpleAnimations()) {
            try {
                markDecorInsetsDirtyMethod?.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        // If the superclass throws IndexOutOfBoundsException, this layout pass ends without
        // rethrowing. The error goes to DslLogger, in the background when logging is enabled and
        // at once otherwise.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            val task = DslLogger.DslErrorTask("XYStaggeredGridLayoutManager", e) {
                "StaggeredGridLayoutManager onLayoutChildren error"
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }

    /**
     * Before the first onLayoutChildren, the method is not yet looked up, so this call does
     * nothing.
     */
    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        try {
            markDecorInsetsDirtyMethod?.invoke(recyclerView)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: java.lang.reflect.InvocationTargetException) {
            e.printStackTrace()
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return canScroll && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return canScroll && super.canScrollVertically()
    }

    /**
     * Returning false stops RecyclerView from running the pre-layout pass that predictive item
     * animations need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
