/*
 * Shows a horizontal strip of the media picked so far, with a go-next button, and hands user
 * actions back to a BottomGoNextView.OnItemInteractListener. The owner pushes each new selection
 * through updateSelectedItems. That method swaps the adapter's lists, diffs them and scrolls to
 * the end when the list grew. setGoNextEnabled stores the enabled state in the button's isSelected
 * flag. A click on either go-next container runs refreshGoNextState, which reads that flag; when
 * it is set, the view logs a tracking event and passes the adapter's list to onGoNext. Dragging a
 * thumbnail reports the move to the listener, and the delete icon reaches the listener through the
 * adapter's ItemActionListener.
 */
package com.dorbevo.sigma.album.api.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bottombar.BottomGoNextView
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.camvault.R
import com.lorvodex.utils.XYUtilsCenter

import app.log.AppLog

import app.ui2.ItemActionListener

import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType


import java.util.LinkedList

open class NoSlotBottomGoNextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), BottomGoNextView {

    /**
     * Lazy, but first touched in init, so it exists once construction ends; this one adapter holds
     * the lists that updateSelectedItems and handleGoNextClick work on.
     */
    private val selectedAdapter by lazy {
        NoSlotBottomGoNextViewAdapter(context)
    }

    open var mListener: BottomGoNextView.OnItemInteractListener? = null
    open var config: MaterialSelectPageCfg = MaterialSelectPageCfg()
    /**
     * Set only by handleGoNextClick, to the adapter's newItems list itself rather than a copy, so
     * later updates to the adapter show through it.
     */
    var selectedItems: LinkedList<Item>? = null

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view; each
     * view field below is looked up from it and stays null if its id is absent.
     */
    private val rootView: View? =
        LayoutInflater.from(context).inflate(R.layout.capa_no_slot_bottom_go_next_view, this, true)
    private var itemRecyclerView: RecyclerView? = null
    private var bottomContainer: LinearLayout? = null
    var tipsTextView: TextView? = null
    private var goNextTextView: TextView? = null
    private var goNextTextViewV859: TextView? = null
    private var virtualImageTn: RelativeLayout? = null
    private var goNextTextViewV2: TextView? = null
    init {
        itemRecyclerView = rootView?.findViewById(R.id.itemSelectedRv)
        bottomContainer = rootView?.findViewById(R.id.bottomContainer)
        rootView?.findViewById<LinearLayout>(R.id.bottomContainerV2)
        tipsTextView = rootView?.findViewById(R.id.itemSelectTipsTv)
        goNextTextView = rootView?.findViewById(R.id.virtualImageGoNextTv)
        goNextTextViewV859 = rootView?.findViewById(R.id.virtualImageGoNextTv_859)
        virtualImageTn = rootView?.findViewById(R.id.rl_virtual_go_next)
        // The container starts disabled and becomes enabled only through setGoNextEnabled(true).
        virtualImageTn?.isEnabled = false
        goNextTextViewV2 = rootView?.findViewById(R.id.goNextTvV2)
        // Both go-next targets share one path: refreshGoNextState decides between dimming the
        // button and running the go-next flow.
        virtualImageTn?.setOnClickListener {
            refreshGoNextState(this)
        }
        goNextTextViewV2?.setOnClickListener {
            refreshGoNextState(this)
        }
        val tipsResId = R.string.capa_need_update_photos
        // The format argument 15 is inserted into the tip string; a missing resource is logged and
        // leaves the tip empty instead of throwing.
        val tips = try {
            XYUtilsCenter.getApplication().getString(tipsResId, 15)
        } catch (e: Resources.NotFoundException) {
            AppLog.logWarn("StringUtils", "Resource not found for string id: $tipsResId", e)
            ""
        }
        tipsTextView?.text = tips
        itemRecyclerView?.let { recyclerView ->
            recyclerView.adapter = selectedAdapter
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            recyclerView.addItemDecoration(BottomItemDecoration())
            ItemTouchHelper(TouchCallback()).attachToRecyclerView(recyclerView)
        }
        // Of the adapter callbacks only deleteItem is forwarded, to the outer listener's delete;
        // the others do nothing.
        selectedAdapter.listener = object : ItemActionListener {
            override fun updateSelectedItems(oldItem: Item, newItem: Item) {

            }

            override fun refreshGoNextState() {

            }

            override fun deleteItem(item: Item) {
                mListener?.delete(item)
            }

            override fun onItemClick(item: Item) {

            }

            override fun onItemClick(view: View, item: Item) {

            }

            override fun onItemSelected(item: Item) {

            }

        }
    }

    /**
     * Every call hides goNextTextView and shows goNextTextViewV859, so any caller of this getter
     * also forces that visibility; the returned button is the one whose isSelected flag carries
     * the enabled state.
     */
    private fun getGoNextBtn() : TextView? {
        goNextTextView?.visibility = GONE
        goNextTextViewV859?.visibility = VISIBLE
        return goNextTextViewV859
    }

    /**
     * Runs only after refreshGoNextState saw the button selected: it sends the tracking event
     * first, then stores and forwards the adapter's current list; with no listener the list is
     * still stored but nothing else happens.
     */
    fun handleGoNextClick(){
        AppLog.logDebug("NoSlotBottomGoNextView", "点击下一步")
        TrackerFactory.getTracker().send(getCustomTrack())
        selectedItems = selectedAdapter.newItems
        selectedItems?.let {
            mListener?.onGoNext(it)
        }
    }

    /**
     * Builds the go-next event with fixed values: duration 0, position 0, short_note type and the
     * default source pages, as the Java copy's TrackEvent (the app's tracker reports it).
     */
    open fun getCustomTrack(): TrackEvent {
        AppLog.logDebug(
            "MaterialSelectTrackUtil",
            "getAlbumPageNextTrack, templateId = , capaAlbumSource: default_capa_source_page"
        )
        return TrackEvent.Builder().apply {
            eventType = EventType.CLICK
            pageName = "default_source_page"
            putAttr("template_id", "")
            putAttr("duration", 0L)
            putAttr("position", 0)
            putAttr("note_type", "short_note")
            putAttr("capa_album_source", "default_capa_source_page")
        }
    }

    override fun getRecyclerViewBottomPadding(): Int {
        return 200
    }

    /**
     * isAdd is measured before the swap, against the count still shown: with 2 items shown and 3
     * passed in it is true, and after the diff the list scrolls to index 2. dataChanged is set to
     * true first, and DiffCallback turns it false as soon as one compared pair differs, so the
     * result is true only if every compared pair was equal. The scroll is posted so it runs after
     * the dispatched updates reach the RecyclerView.
     */
    fun updateSelectedItems(items: LinkedList<Item>): Boolean {
        val isAdd = selectedAdapter.itemCount < items.size
        val adapter = selectedAdapter
        adapter.dataChanged = true
        // oldItems is refilled from the previous newItems so the diff compares the old and new
        // contents as two separate lists.
        adapter.oldItems.clear()
        adapter.oldItems.addAll(adapter.newItems)
        adapter.newItems.clear()
        adapter.newItems.addAll(items)
        val result =
            DiffUtil.calculateDiff(
                adapter.DiffCallback(
                    adapter.oldItems,
                    adapter.newItems
                )
            )
        result.dispatchUpdatesTo(adapter)
        val dataChanged = adapter.dataChanged
        if (isAdd) {
            itemRecyclerView?.post {
                itemRecyclerView?.scrollToPosition(selectedAdapter.newItems.lastIndex)
            }
        }
        return dataChanged
    }

    /**
     * isSelected is the stored enabled state that refreshGoNextState reads back; disabled dims the
     * button to 0.4 alpha, and enabled restores full opacity.
     */
    fun setGoNextEnabled(enabled: Boolean) {
        getGoNextBtn()?.let {
            it.isSelected = enabled
        }
        virtualImageTn?.isEnabled = enabled
        getGoNextBtn()?.alpha = if (enabled) 1f else 0.4f
    }

    /**
     * Text goes to the V859 button while bottomContainer is present and visible, otherwise to
     * goNextTextViewV2.
     */
    fun setGoNextText(text: String?) {
        if(bottomContainer != null && bottomContainer?.visibility == View.VISIBLE){
            getGoNextBtn()?.text = text
        } else {
            goNextTextViewV2?.text = text
        }
    }

    override fun reset() {

    }

    /**
     * Always returns false without touching the list; the strip's contents change only through
     * updateSelectedItems.
     */
    override fun updateItems(items: LinkedList<Item>): Boolean {
        return false
    }

    override fun refresh() {

    }

    final override fun release() {

    }

    override fun applyConfig(config: MaterialSelectPageCfg) {
        this.config = config
    }

    override fun setOnItemInteractListener(listener: BottomGoNextView.OnItemInteractListener?) {
        mListener = listener
    }

    /**
     * Adds the same margin on the left and right of each thumbnail, so two neighbours sit two
     * margins apart; the size is read from resources on every layout pass.
     */
    inner class BottomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val space = resources.getDimensionPixelSize(R.dimen.xhs_theme_dimension_4)
            outRect.left = space
            outRect.right = space
        }
    }

    /**
     * Allows dragging in all four directions and no swiping, since the swipe flags are 0.
     */
    inner class TouchCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        }

        /**
         * Only forwards the two layout positions to the listener, for example 0 and 2 when the
         * first thumbnail is dragged over the third, and returns true so the helper treats the
         * move as done.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.layoutPosition
            val toPosition = target.layoutPosition
            mListener?.onItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        /**
         * Idle is skipped because the end of a drag is handled in clearView. On pick-up the device
         * gives a short click feedback chosen by API level, and the held item grows to 1.1 times
         * its size over 100 ms.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                return
            }
            // Haptic feedback when an item is picked up for dragging
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(50)
                }
            }
            viewHolder?.let {
                ViewCompat.animate(viewHolder.itemView)
                    .setDuration(100)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .start()

            }
        }

        /**
         * Returns the item to normal scale after a drop or cancel, undoing the enlargement from
         * onSelectedChanged.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            ViewCompat.animate(viewHolder.itemView)
                .setDuration(100)
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // Keep the dragged item vertically inside the list
            val bottom = viewHolder.itemView.top + dY + viewHolder.itemView.height
            // Example with the item's top at 10 px, height 80 and a 100 px list: dY 30 gives
            // bottom 120, so newDy becomes 100 - 80 - 10 = 10. dY -20 puts the top at -10, so
            // newDy becomes 0. The horizontal dX passes through unchanged.
            val newDy = when {
                viewHolder.itemView.top + dY < 0 -> 0f
                bottom > recyclerView.height -> (recyclerView.height - viewHolder.itemView.height - viewHolder.itemView.top).toFloat()
                else -> dY
            }

            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                newDy,
                actionState,
                isCurrentlyActive
            )
        }

    }

    companion object {
        @JvmStatic
        fun refreshGoNextState(view: NoSlotBottomGoNextView) {
            // A missing button counts as not selected. With the flag false a click only sets the
            // dim alpha again; with it true the go-next flow runs.
            val goNextEnable =  view.getGoNextBtn()?.isSelected ?: false
            if (!goNextEnable) {
                view.getGoNextBtn()?.alpha = 0.4f
            } else {
                view.handleGoNextClick()
            }
        }

    }
}
