/*
 * Hosts one root DslComponent view inside a FrameLayout and manages that root's lifecycle from the
 * attach and detach callbacks. Attaching installs the component's view with layout params built
 * from its styleParams, then tears down any different previous root. Detaching clears the views
 * and tears down the stored root. Measuring hands the stored root to DslKittUtils before the
 * normal FrameLayout pass.
 */
package com.lorvodex.android.sellavel.kitt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.render.Component
import app.bootstrap3.ComponentListener
import dsl.DslKittUtils
import app.monitor.DslPerfMonitor
import app.canvas.dsl.RendererOwner

class DslKittContainer : FrameLayout, ComponentListener {

    /**
     * Set only by onComponentAttached and cleared only by onComponentDetached; typed as out View
     * so a root of any view type can be stored.
     */
    private var rootComponent: DslComponent<out View>? = null

    var renderPerfMonitor: DslPerfMonitor? = null

    @Suppress("UNCHECKED_CAST")
    fun getRootComponent(): DslComponent<View>? {
        // Unchecked cast: only the static type widens, and no check on the view type happens here.
        return rootComponent as DslComponent<View>?
    }

    override fun onEventReceived(event: RendererOwner?) {
    }


    /**
     * Called when root component is attached to the container
     */
    override fun onComponentAttached(component: Component<out View>) {
        if (component is DslComponent<out View>) {
            val lp = component.styleParams
            val layoutParams = FrameLayout.LayoutParams(lp.layoutWidth, lp.layoutHeight).apply {
                leftMargin = lp.marginLeft
                rightMargin = lp.marginRight
                topMargin = lp.marginTop
                bottomMargin = lp.marginBottom
            }
            // A view that is not hosted yet replaces every current child, so the container holds
            // at most this one view; a view that is already hosted only gets its params refreshed.
            if (indexOfChild(component.view) < 0) {
                removeAllViews()
                addView(component.view, layoutParams)
            } else {
                component.view?.layoutParams = layoutParams
            }
            // Detach and destroy the previous root component if it's different
            rootComponent?.let {
                // Re-attaching the same component must not destroy it, and the destroyed flag
                // keeps onDestroy from running twice.
                if (it != component) {
                    if (it.attached) {
                        it.detach()
                    }
                    if (!it.destroyed) {
                        it.destroyed = true
                        it.onDestroy()
                    }
                }
            }
            rootComponent = component
        }
    }

    /**
     * Called when root component is detached from the container
     */
    override fun onComponentDetached(component: Component<out View>) {
        // The argument is not consulted: whatever root is stored is removed and torn down.
        removeAllViews()
        // Detach and destroy the root component
        rootComponent?.let {
            if (it.attached) {
                it.detach()
            }
            if (!it.destroyed) {
                it.destroyed = true
                it.onDestroy()
            }
        }
        rootComponent = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The root is measured through DslKittUtils first, and then super measures the hosted
        // child view.
        rootComponent?.let { root ->
            DslKittUtils.measureAndLayout(root, widthMeasureSpec, heightMeasureSpec)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
}
