/*
 * Base holder for chat message rows that watches its item view's height and forwards scroll-state
 * changes to an optional text-selection handler. attach() adds the layout listener once, guarded
 * by the lifecycleHooks attached flag, and subscribes to ChatFragment scroll events. detach()
 * undoes both and clears pending state. Each layout pass stores the height difference in
 * pendingHeightDelta, and onLayoutChange consumes it, calling the onHeightChanged hook only for a
 * nonzero change. bind() must run before any height change is reported, because the debug log
 * reads item.
 */
package com.dorbevo.sigma.chat.binder.base

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.state.AvatarHolder
import app.ui.state.AvatarState
import app.ui.state.ListItem
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import hooks.LifecycleHooks
import app.log.AppLog
import app.selection.SelectionScrollListener
import app.selection.SelectionStatus
import viewutil.ViewHelper

/**
 * Base ViewHolder for chat message items.
 *
 * Holds the layout listener, lifecycle hooks and scroll handling shared
 * by all child ViewHolders.
 *
 * @param T The type of ListItem this holder displays.
 */
abstract class BaseSigMsgViewHolder<T : ListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val DEBUG_TAG = "Sig-Binder-Base"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    lateinit var item: T
    private var pendingRunnable: Runnable? = null
    /**
     * Signed height difference from the latest layout pass; written by layoutCallback and cleared
     * by onLayoutChange and detach.
     */
    private var pendingHeightDelta: Int = 0

    // Reports the item's height and bounds after each layout pass
    val layoutCallback = View.OnLayoutChangeListener { _, left, top, right, bottom, _, oldTop, _, oldBottom ->
        pendingHeightDelta = (bottom - top) - (oldBottom - oldTop)
        // The new height (bottom - top) is passed as index, next to the new bounds.
        onLayoutChange(bottom - top, Rect(left, top, right, bottom))
    }

    /**
     * Both hooks go through the attached flag in attach/detach, so the listener is added or
     * removed at most once per cycle.
     */
    private val lifecycleHooks = LifecycleHooks(
        onAttach = { itemView.addOnLayoutChangeListener(layoutCallback) },
        onDetach = { itemView.removeOnLayoutChangeListener(layoutCallback) }
    )

    private val eventHub = AvatarHolder()

    var selectionHandler: SelectionScrollListener? = null

    /**
     * Reads and zeroes the delta, so each layout change is handled once. Example: old height 120,
     * new 150 gives delta 30 and calls onHeightChanged; equal heights give 0 and return early.
     */
    private fun onLayoutChange(index: Int, rect: Rect) {
        val delta = pendingHeightDelta
        pendingHeightDelta = 0
        if (delta == 0) return
        
        onHeightChanged(rect, index, delta)
        AppLog.logDebug(DEBUG_TAG, "onLayoutChange: Height changed to $index (delta=$delta) for item ${item.getHost().messageId}")
    }

    open fun attach() {
        if (!lifecycleHooks.attached) {
            lifecycleHooks.onAttach.invoke()
            lifecycleHooks.attached = true
        }
        ChatFragment.scrollStateListeners.add(scrollListener)
    }

    /**
     * One fixed instance, so the remove call in detach matches the add in attach; it forwards to
     * the open method so subclass overrides receive events.
     */
    private val scrollListener = object : ChatFragment.ScrollStateListener {
        override fun onScrollStateChanged(newState: Int) {
            this@BaseSigMsgViewHolder.onScrollStateChanged(newState)
        }
    }

    open fun bind(item: T) {
        // Set first, because onLayoutChange and isBusy read item.
        this.item = item
        ClickUtils.applySingleDebouncing(itemView) {
        }
        ViewHelper.update(0, itemView)
    }

    /**
     * Resetting the delta keeps a change left from a previous item from reaching the next layout
     * pass.
     */
    open fun detach() {
        if (lifecycleHooks.attached) {
            lifecycleHooks.onDetach.invoke()
            lifecycleHooks.attached = false
        }
        ChatFragment.scrollStateListeners.remove(scrollListener)
        pendingRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingRunnable = null
        pendingHeightDelta = 0
    }

    open fun onRecycle() {
    }

    /**
     * Subclasses implement message-specific rendering logic.
     */
    abstract fun renderContent()

    /**
     * Checks if item is loading, typing or complete.
     */
    protected open fun isBusy(): Boolean {
        // True while loading or typing, and also once the state is Complete.
        return item.state.isLoading() ||
               item.state.isTyping() ||
               item.state == ListItem.LoadState.Complete
    }

    /**
     * No-op by default; delta is negative when the item shrinks.
     */
    protected open fun onHeightChanged(rect: Rect, index: Int, delta: Int) {}

    /**
     * Keeps the latest avatar state event in the event hub.
     */
    fun handleEvent(event: AvatarState) {
        // Overwrites the previous event, so only the latest state is kept.
        eventHub.avatarState = event
    }

    /**
     * onScrolled runs on every state change; IDLE then calls onScrollStop, and any other state
     * hides the selection components only while the status is SELECTED.
     */
    open fun onScrollStateChanged(state: Int) {
        selectionHandler?.onScrolled()
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectionHandler?.onScrollStop()
        } else {
            // onScrollStart: only leave the SELECTED state
            selectionHandler?.selectionLayout?.let { layout ->
                TextSelectionLayout.logDebug("onScrollStart, status: ${layout.selectionStatus.name}")
                when (layout.selectionStatus) {
                    SelectionStatus.SELECTED -> layout.hideComponentsView()
                    else -> {}
                }
            }
        }
    }
}
