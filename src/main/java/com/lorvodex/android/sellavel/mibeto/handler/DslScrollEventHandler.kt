/*
 * Connects a scrollable view, found by id through the platform manager's view finder, to BindingX
 * scroll handling. onCreate accepts only RecyclerView, NestedScrollView or ScrollView. onStart
 * records the starting offsets, attaches a listener that fits the view type and sends an initial
 * zero-delta event. Each later scroll passes through dispatchScrollEvent into handleScrollEvent.
 * The listener and the view are kept in fields so that onDisable and onDestroy can detach the
 * listener and drop both references through clearListeners.
 */
package com.lorvodex.android.sellavel.mibeto.handler

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.bindingx.core.PlatformManager
import com.alibaba.android.bindingx.core.internal.AbstractScrollEventHandler
import gesture2.ScrollPositionListener

/**
 * Feeds scroll offsets from RecyclerView, NestedScrollView or ScrollView into MibeTo. Any other
 * view type is refused in onCreate.
 */
internal class DslScrollEventHandler(context: Context,
                                     platformManager: PlatformManager,
                                     vararg args: Any) : AbstractScrollEventHandler(context, platformManager, *args) {

    /**
     * Holds whichever listener type onStart attached; clearListeners casts it back according to
     * the type of scrollView.
     */
    var listener: Any? = null
    // 持有 ScrollView 引用，后续 disable expression 时需要手动移除监听
    var scrollView: View? = null

    // 开始时的滚动位置
    @JvmField
    var lastScrollX = 0.0
    @JvmField
    var lastScrollY = 0.0

    fun findView(viewRef: String): View? {
        return try {
            // Searches in the anchor instance when one is set, otherwise in the handler's own
            // instance; any exception during lookup yields null.
            val target = if (TextUtils.isEmpty(mAnchorInstanceId)) mInstanceId else mAnchorInstanceId
            mPlatformManager?.viewFinder?.findViewBy(viewRef, target)
        } catch (e: Exception) {
            null
        }
    }

    fun dispatchScrollEvent(view: View, dx: Int, dy: Int) {
        // A RecyclerView keeps scrollX and scrollY at zero while its content scrolls, so its
        // computed offsets are used instead.
        if (view is RecyclerView) {
            handleScrollEvent(view.computeHorizontalScrollOffset(), view.computeVerticalScrollOffset(), dx, dy, 0, 0)
        } else {
            handleScrollEvent(view.scrollX, view.scrollY, dx, dy, 0, 0)
        }
    }

    // 移除滚动监听并释放引用
    fun clearListeners() {
        val view = scrollView
        // Each branch undoes the registration that onStart made for that view type; null or any
        // other type has nothing to remove.
        when (view) {
            is RecyclerView -> (listener as? RecyclerView.OnScrollListener)?.let {
                view.removeOnScrollListener(it)
            }
            is NestedScrollView -> view.setOnScrollChangeListener(
                null as NestedScrollView.OnScrollChangeListener?
            )
            is ScrollView -> (listener as? ViewTreeObserver.OnScrollChangedListener)?.let {
                // Removing from a dead ViewTreeObserver throws, so removal happens only while it
                // is alive.
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnScrollChangedListener(it)
                }
            }
        }
        listener = null
        scrollView = null
    }

    override fun onCreate(instanceId: String, anchorInstanceId: String): Boolean {
        val view = findView(instanceId)
        return when (view) {
            is RecyclerView -> true
            is NestedScrollView -> true
            is ScrollView -> true
            else -> false
        }
    }

    override fun onStart(instanceId: String, anchorInstanceId: String) {
        val view = findView(instanceId) ?: return
        scrollView = view  // 持有引用
        lastScrollX = view.scrollX.toDouble()
        lastScrollY = view.scrollY.toDouble()

        when (view) {
            is RecyclerView -> {
                listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(rv, dx, dy)
                        dispatchScrollEvent(rv, dx, dy)
                    }
                }
                view.addOnScrollListener(listener as RecyclerView.OnScrollListener)
            }
            is NestedScrollView -> {
                // NestedScrollView reports absolute positions, so deltas are taken from the old
                // ones; for example, scrollY moving from 100 to 120 sends dy 20.
                listener = NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    dispatchScrollEvent(v, scrollX - oldScrollX, scrollY - oldScrollY)
                }
                view.setOnScrollChangeListener(listener as NestedScrollView.OnScrollChangeListener)
            }
            is ScrollView -> {
                val l = ScrollPositionListener(view, this)
                listener = l
                view.viewTreeObserver.addOnScrollChangedListener(l)
            }
        }

        // Sends the current offsets with zero deltas right away, so an event arrives before any
        // scrolling happens.
        dispatchScrollEvent(view, 0, 0)
    }

    override fun onDisable(instanceId: String, anchorInstanceId: String): Boolean {
        super.onDisable(instanceId, anchorInstanceId)
        clearListeners()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        clearListeners()
    }

    override fun onActivityPause() {}
    override fun onActivityResume() {}
}
