/*
 * A Yoga-based layout that shows the view of one rendered Component at a time and passes on
 * lifecycle destruction. When a component attaches, its view replaces all children and the
 * component's canvas version becomes yogaScale. A different, still attached previous component is
 * then detached. onMeasure multiplies the incoming sizes by that scale before the Yoga layout
 * measures. A LifecycleDestroyObserver built around this layout is added to an AppCompatActivity's
 * lifecycle, and onDestroy forwards to the renderer last given through onEventReceived. Logs go to
 * a background dispatcher when DslLogger is enabled and run inline otherwise.
 */
package com.lorvodex.android.sellavel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap3.ComponentListener
import app.bootstrap3.DestroyCallback
import app.bootstrap3.LifecycleDestroyObserver
import app.canvas.dsl.RendererOwner
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.widget.CanvasYogaLayout

class CanvasLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : CanvasYogaLayout(context, attrs, defStyleAttr), ComponentListener, DestroyCallback {
    /**
     * This is set from onEventReceived, and onDestroy does nothing while it is null.
     */
    var lifecycleListener: DestroyCallback? = null
    /**
     * This is the component whose view is shown; the next attach compares against it.
     */
    var attachedComponent: Component<out View>? = null

    init {
        val observer = LifecycleDestroyObserver(this)
        // The observer is registered only for an AppCompatActivity context; any other context,
        // such as a wrapper around one, gets no destroy forwarding.
        if (context is AppCompatActivity) {
            val lifecycle = context.lifecycle
            lifecycle.addObserver(observer)
        }
    }

    override fun onComponentAttached(component: Component<out View>) {
        try {
            val view = component.view
            // The scale is set before the new view is added, so the next measure pass uses the new
            // component's version.
            yogaScale = component.canvasContext.version
            // Log tasks go to the dispatcher when it is enabled, otherwise they run inline
            val attachLog = DslLogger.DslDebugTask("CanvasLayout", null) { "Attach View" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(attachLog)
            } else {
                attachLog.invoke()
            }
            // Clearing first leaves this component's view as the only child.
            removeAllViews()
            addView(view)
            // Attaching the same component again skips detach; a different one is detached only if
            // it still reports attached.
            if (attachedComponent != null && attachedComponent != component) {
                val isAttached = attachedComponent?.attached ?: false
                if (isAttached) {
                    attachedComponent?.detach()
                }
            }
            // This is reached only when nothing above threw, so a failed attach keeps the previous
            // reference.
            attachedComponent = component
        } catch (e: IllegalArgumentException) {
            val errorLog = DslLogger.DslErrorTask("CanvasLayout", e) { "attachComponent IllegalArgumentException" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        } catch (e: Exception) {
            val errorLog = DslLogger.DslErrorTask("CanvasLayout", e) { "attachComponent otherException" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        }
    }

    override fun onComponentDetached(component: Component<out View>) {
        try {
            val removeLog = DslLogger.DslDebugTask("CanvasLayout", null) { "removeComponent component=${component.type}" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(removeLog)
            } else {
                removeLog.invoke()
            }
            // Every child is removed, whatever component is passed in.
            removeAllViews()
        } catch (e: IllegalStateException) {
            val errorLog = DslLogger.DslErrorTask("CanvasLayout", e) { "removeComponent error=${e.message}" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        } catch (e: Throwable) {
            val errorLog = DslLogger.DslErrorTask("CanvasLayout", e) { "removeComponent error=$e" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorLog)
            } else {
                errorLog.invoke()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // For example, a width of 1000 EXACTLY with yogaScale 2 is passed on as 2000 EXACTLY; only
        // the size scales and the mode is kept.
        super.onMeasure(MeasureSpec.makeMeasureSpec((widthSize * yogaScale).toInt(), widthMode),
                MeasureSpec.makeMeasureSpec((heightSize * yogaScale).toInt(), heightMode))
    }

    override fun onEventReceived(renderer: RendererOwner) {
        // The latest renderer replaces any earlier one, which then gets no destroy call from here.
        lifecycleListener = renderer
    }

    override fun onDestroy() {
        lifecycleListener?.onDestroy()
    }
}
