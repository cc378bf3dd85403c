/*
 * Connects a RecyclerView to an ImpressionHandler running on one background HandlerThread shared
 * by all instances. bind builds the handler from the current visibilityFilter, listeners and
 * dwellMillis, then registers a child attach listener that feeds it. release removes that listener
 * and clears the handler's callbacks and pending messages. It runs automatically when the
 * RecyclerView's context is an Activity that gets destroyed.
 */
package impression

import android.app.Activity
import android.os.HandlerThread
import android.os.Process
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.render.list.impression.ImpressionChildAttachStateChangeListener
import com.lorvodex.utils.XYUtilsCenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Manages impression tracking for items in a RecyclerView using a background thread.
 */
class ImpressionHelper<T>(var recyclerView: RecyclerView?) {
    companion object {
        @JvmField
        var impressionThread: HandlerThread? = null

        /**
         * Starts the shared thread once when the class loads; if that throws, impressionThread
         * stays null and every later bind returns early.
         */
        init {
            try {
                impressionThread = HandlerThread("SellaVelImpression", Process.THREAD_PRIORITY_BACKGROUND).apply {
                    start()
                }
            } catch (e: Throwable) {
                val task = DslLogger.DslErrorTask("ImpressionHelper", e) {
                    StringBuilder("创建HandlerThread异常：").append(e.message).toString()
                }
                // With DslLogger enabled the error task is handed to a background runner;
                // otherwise it runs on the current thread.
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
            }
        }
    }

    var handler: ImpressionHandler<T>? = null
    var visibilityFilter: ((Int, View) -> Boolean)? = null

    /**
     * Passed to the attach listener and used as the handler's retry delay, so 0 turns off
     * re-checking views that were not yet visible.
     */
    var dwellMillis: Long = 0L
    val listeners by lazy { CopyOnWriteArrayList<(Int, View) -> Unit>() }

    var attachListener: ImpressionChildAttachStateChangeListener<T>? = null

    init {
        val context = recyclerView?.context
        if (context is Activity) {
            XYUtilsCenter.activityTracker.addActivityDestroyListener(context, object : XYUtilsCenter.ActivityDestroyedListener {
                override fun onActivityDestroyed(activity: Activity) {
                    this@ImpressionHelper.release()
                }
            })
        }
    }

    /**
     * Binds the helper to the RecyclerView and starts observing child attach changes.
     */
    fun bind() {
        val thread = impressionThread ?: return
        try {
            if (!thread.isAlive) {
                val newThread = HandlerThread("SellaVelImpression", Process.THREAD_PRIORITY_BACKGROUND)
                impressionThread = newThread
                newThread.start()
            }
            // The handler keeps the filter reference held now, so visibilityFilter must be set
            // before bind; listeners is the same list object, so entries added later still reach
            // it.
            val h = ImpressionHandler<T>(
                impressionThread!!.looper,
                visibilityFilter,
                listeners,
                dwellMillis
            )
            handler = h
            attachListener = ImpressionChildAttachStateChangeListener(recyclerView, dwellMillis, h)
            recyclerView?.addOnChildAttachStateChangeListener(attachListener!!)
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("ImpressionHelper", e) {
                StringBuilder("ImpressionHelper.bind异常:").append(e.message).toString()
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }

    /**
     * Stops observing and clears internal references to prevent leaks.
     */
    fun release() {
        // Returns early when bind never registered a listener or release already ran, so a second
        // call does nothing.
        val listener = attachListener ?: return
        recyclerView?.removeOnChildAttachStateChangeListener(listener)
        recyclerView = null
        listeners.clear()
        visibilityFilter = null

        handler?.let {
            // A null token removes every pending message, including delayed retries.
            it.removeCallbacksAndMessages(null)
            it.visibilityFilter = null
            it.listeners?.clear()
            it.listeners = null
            it.itemSelector = null
            it.itemClickListener = null
        }
        handler = null
        attachListener = null
    }
}
