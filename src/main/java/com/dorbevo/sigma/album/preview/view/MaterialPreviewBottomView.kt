/*
 * A bottom bar for a media preview screen: a horizontal strip of selected-item thumbnails, a
 * "next" button with a count, and a hint text. refreshBottom is the main entry point. It replaces
 * selectedItems, sets the bar height (56 dp when empty, 136 dp otherwise) either directly or by
 * posting a PreviewState event, updates the texts, and diffs the strip adapter against the new
 * list. Taps, deletes, the next button and drags are not applied here; they are only reported to a
 * BottomActionListener, and moveItem performs the reorder on the adapter list. A second strip of
 * unbound placeholder rows has the same item count and scrolls in step with the thumbnail strip.
 */
package com.dorbevo.sigma.album.preview.view

import app.resources.LanguageManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import album.MaterialSelectState
import devicecompat.MediaTypeUtils
import events.PreviewChromeState
import events.PreviewState
import app.registry.ObjectRegistry
import album.thumbnail.MediaThumbnailLoader
import app.zalnoren.proto.EventType
import viewext.gone
import viewext.visible

import track.ViewTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.camvault.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.utils.core.DensityUtils
import com.lorvodex.widgets.XYImageView

import io.reactivex.disposables.Disposable
import java.util.LinkedList

class MaterialPreviewBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    val contentView: View? =
        LayoutInflater.from(context).inflate(R.layout.capa_material_preview_bottom_view_859, this, true)
    /**
     * Assigning this also gives the same listener to the thumbnail adapter, so row delete and tap
     * callbacks reach it; the next button and drag reach it through this field directly.
     */
    var listener: BottomActionListener? = null
        set(value) {
            field = value
            selectedAdapter.listener = value
        }
    var itemClickListener: ((View?, Int) -> Unit)? = null
    var selectedItem: Item? = null
    var lastItem: Item? = null
    val slidesBtn: LinearLayout?
        get() = null
    private val selectedAdapter by lazy {
        BottomViewAdapter(context)
    }
    private val holderAdapter by lazy {
        BottomHolderAdapter()
    }

    /**
     * Holds the list last passed to refreshBottom by reference, and holderAdapter.items is the
     * same object; the thumbnail adapter instead keeps its own copy in currentItems.
     */
    var selectedItems: LinkedList<Item> = LinkedList()
    /**
     * Row index drawn as selected in the strip, with -1 meaning none; only refreshBottom with
     * deleteOnly and an in-range index changes it.
     */
    var selectedIndex = -1
    private var goNextBg: RelativeLayout? = findViewById(R.id.bottomGoNextBg)
    private var goNextText: TextView? = findViewById(R.id.bottomGoNext)
    var selectedRecycler: RecyclerView? = findViewById(R.id.selectedItemsRV)
    private var holderRecycler: RecyclerView? = findViewById(R.id.selectedItemsHolderRV)
    private var selectedContainer: FrameLayout = findViewById(R.id.selectedItemsFL)
    private var tipsText: TextView? = findViewById(R.id.tipsText)

    var goNextTv: TextView? = null
    private var previewStateDisposable: Disposable? = null

    init {
        // A clickable background consumes touches that land on it; only the text view carries an
        // action.
        goNextBg?.isClickable = true

        goNextText?.apply {
            goNextTv = this

            // The next button reports onSortChanged and does nothing else here.
            setOnClickListener {
                listener?.onSortChanged()
            }
        }

        selectedRecycler?.apply {
            adapter = selectedAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(BottomItemDecoration())
            // Enables long-press drag reordering of the thumbnails; see TouchCallback.
            val touchCallback = TouchCallback()
            val touchHelper = ItemTouchHelper(touchCallback)
            touchHelper.attachToRecyclerView(this)
        }

        holderRecycler?.apply {
            adapter = holderAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(BottomItemDecoration())
        }
        // Applies every scroll delta of the thumbnail strip to the placeholder strip so both rows
        // stay aligned; scrolling the placeholder strip does not feed back.
        selectedRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                holderRecycler?.scrollBy(dx, dy)
            }
        })
        // Subscribes at construction; onAttachedToWindow resubscribes only when this subscription
        // is gone.
        observePreviewState()
    }

    private fun observePreviewState() {
        // Disposed with the context's scope when the context is a ScopeProvider, and also when the
        // view detaches from its window; it resubscribes on reattach. Errors are ignored.
        previewStateDisposable = ObjectRegistry.observe(PreviewState::class.java)
            .`as`(AutoDispose.autoDisposable((context as? ScopeProvider) ?: ScopeProvider.UNBOUND))
            .subscribe({
                // Recomputes the height from the current list and passes shouldFilter false, so
                // the handler sets the height and posts PreviewChromeState instead of posting
                // another PreviewState to its own stream.
                animateHeight(if (selectedItems.isEmpty()) 56f else 136f, false)
            }, {
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // "!= false" is true both when no subscription exists (null) and when it has been
        // disposed, so each attach leaves exactly one live subscription.
        if (previewStateDisposable?.isDisposed != false) {
            observePreviewState()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        previewStateDisposable?.dispose()
    }

    /**
     * 调整底部栏高度：shouldFilter 为 true 时只发送状态事件，否则直接设置高度
     */
    private fun animateHeight(to: Float, shouldFilter: Boolean) {
        // Collapsed means a target of exactly 56, so 56 posts true and 136 posts false in either
        // branch.
        contentView?.let {
            if (shouldFilter) {
                // Filtered mode changes no layout and only posts the state; this view itself
                // observes PreviewState, and that handler sets the height.
                ObjectRegistry.post(PreviewState(to == 56f))
                return
            }
            it.layoutParams?.apply {
                height = DensityUtils.dpToPx(to.toInt())
            }
            // Assigning the params back goes through setLayoutParams, which requests a layout;
            // only changing the height field would not resize the view.
            contentView?.layoutParams = it.layoutParams
            ObjectRegistry.post(PreviewChromeState(to == 56f))
        }
    }

    /**
     * Updates the row first, then the data. The item is removed by value and inserted at
     * toPosition: [A,B,C] moved 0→2 becomes [B,C] and then [B,C,A]. If two equal items exist, the
     * first equal entry is the one removed. Only the adapter's copy changes, and selectedItems
     * keeps its old order.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        selectedAdapter.notifyItemMoved(fromPosition, toPosition)
        selectedAdapter.currentItems.run {
            val item = get(fromPosition)
            remove(item)
            add(toPosition, item)
        }
    }

    /**
     * The bounds check uses selectedItems, not the adapter list; an index outside it does nothing.
     */
    fun refreshItemAt(position: Int) {
        if (position >= 0 && position < selectedItems.size) {
            selectedAdapter.notifyItemChanged(position)
        }
    }

    /**
     * One placeholder row per selected item, inflated but never bound; its count follows
     * selectedItems through refreshBottom.
     */
    inner class BottomHolderAdapter : RecyclerView.Adapter<ViewHolder>() {
        var items: LinkedList<Item> = LinkedList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.capa_item_entrance_bottom_holder, parent, false)
            return Holder(view)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        }

        inner class Holder(itemView: View) : ViewHolder(itemView)
    }

    /**
     * Displays currentItems. originalItems serves only as the previous snapshot for DiffUtil in
     * refreshBottom.
     */
    inner class BottomViewAdapter(context: Context) :
        RecyclerView.Adapter<ViewHolder>() {
        val originalItems = LinkedList<Item>()
        val currentItems = LinkedList<Item>()

        /**
         * Built on first bind, and the context must be an AppCompatActivity, otherwise the cast
         * throws at that point.
         */
        private val imageDelegate by lazy {
            MediaThumbnailLoader(context as AppCompatActivity, null)
        }

        var listener: BottomActionListener? = null

        /**
         * refreshBottom sets it to true before each diff, and every comparison ANDs in its result,
         * so it stays true only if every pair compared was equal.
         */
        var sorting = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return Holder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.capa_preview_item_entrance_bottom,
                        parent,
                        false
                    )
            )
        }

        override fun getItemCount(): Int {
            return currentItems?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = currentItems?.get(position) ?: return
            MediaThumbnailLoader.loadThumb(imageDelegate, item, holder.itemView.findViewById<SimpleDraweeView>(R.id.itemEntranceBottom))
            if (MediaTypeUtils.isVideo(item.path)) {
                holder.itemView.findViewById<TextView>(R.id.durationTV)
                    .text =
                    DateUtils.formatElapsedTime(item.durationMs / 1000).let {
                        when {
                            it.startsWith("0") && it.length > 4 -> it.substring(1) // 去掉分钟的前导零: "0X:XX" -> "X:XX"
                            else -> it
                        }
                    }
                holder.itemView.findViewById<View>(R.id.durationTV).visible()


            } else {
                holder.itemView.findViewById<View>(R.id.durationTV).gone()

            }
            // The highlight is computed only at bind time, so a new selectedIndex shows only after
            // refreshItemAt or a rebind.
            holder.itemView.findViewById<View>(R.id.coverView)
                ?.setSelected(position == selectedIndex)
            // Both click listeners capture the item, not the position, so after a move they still
            // report the right item.
            holder.itemView.findViewById<ImageView>(R.id.deleteIcon).setOnClickListener {
                listener?.onItemRemoved(item)
            }
            holder.itemView.findViewById<XYImageView>(R.id.itemEntranceBottom)
                .setOnClickListener {
                    listener?.onItemSelected(item)
                }
            val pageCfg: MaterialSelectPageCfg? = MaterialSelectState.pageConfig
            // Tracking is attached when there is no page config or when its needSdkTracker is null
            // or true.
            if (pageCfg?.needSdkTracker != false) {
                ViewTracker.b(holder.itemView.findViewById<View>(R.id.itemEntranceBottom), EventType.CLICK) {
                    item.toFirstLevelEvent()
                }
            }
        }

        inner class Holder(itemView: View) : ViewHolder(itemView)

        /**
         * Identity and contents both use equals, so an item that changed but still compares equal
         * is not rebound.
         */
        inner class DiffCallback(val oldItems: LinkedList<Item>, val newItems: LinkedList<Item>) :
            DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size

            override fun getNewListSize() = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val same = oldItems[oldItemPosition] == newItems[newItemPosition]
                sorting = sorting and same
                return same
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val same = oldItems[oldItemPosition] == newItems[newItemPosition]
                sorting = sorting and same
                return same
            }
        }
    }

    inner class TouchCallback : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled() = true

        override fun isItemViewSwipeEnabled() = false

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: ViewHolder
        ): Int {
            // Up and down are allowed on a horizontal strip, but onChildDraw clamps the vertical
            // offset so the row stays inside the list.
            val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: ViewHolder,
            target: ViewHolder
        ): Boolean {
            // Only reports the layout positions. Returning true makes ItemTouchHelper treat the
            // move as done, and the actual reorder happens wherever the listener calls moveItem.
            val fromPos = source.layoutPosition
            val toPos = target.layoutPosition
            listener?.onItemMoved(fromPos, toPos)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // The idle state arrives when a drag ends; clearView handles the scale-back, so only
            // an active drag scales the row up to 1.1 over 100 ms.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                return
            }

            viewHolder?.let {
                ViewCompat.animate(it.itemView)
                    .setDuration(100)
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .start()
            }
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val currentTop = viewHolder.itemView.top + dY
            val currentBottom = currentTop + viewHolder.itemView.height
            // Keeps the dragged row inside the list vertically. With top 0, row height 100, list
            // height 120 and dY 50, the bottom would be 150, so realdY becomes 120−100−0 = 20.
            // With dY −10, the top would be −10, so realdY becomes 0.
            val realdY = when {
                currentTop < 0f -> 0f
                currentBottom > recyclerView.height -> {
                    (recyclerView.height - viewHolder.itemView.height - viewHolder.itemView.top).toFloat()
                }

                else -> dY
            }
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                realdY,
                actionState,
                isCurrentlyActive
            )
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            ViewCompat.animate(viewHolder.itemView)
                .setDuration(100)
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
    }


    interface BottomActionListener {
        fun onSortChanged()
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemRemoved(item: Item)
        fun onItemSelected(item: Item)
    }

    inner class BottomItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Both strips use this decoration, so each item has the same right gap and the
            // placeholder rows line up with the thumbnails.
            outRect.right = context.resources.getDimensionPixelSize(R.dimen.xhs_theme_dimension_10)
        }
    }

    /**
     * shouldFilter is passed to animateHeight. deleteOnly with an index inside the new list sets
     * selectedIndex and selectedItem, and it also suppresses the auto-scroll at the end.
     */
    fun refreshBottom(
        newItems: LinkedList<Item>,
        shouldFilter: Boolean = false,
        deleteOnly: Boolean = false,
        index: Int = -1
    ) {
        selectedItems = newItems
        if (deleteOnly && selectedItems.size > index && index >= 0) {
            selectedIndex = index
            index.let {
                selectedItem = selectedItems[index]
            }
        }
        if (selectedItems.isEmpty()) {
            selectedContainer.gone()
            animateHeight(56f, shouldFilter)
        } else {
            selectedContainer.visible()
            animateHeight(136f, shouldFilter)
        }
        val total = selectedItems.size
        val goNext = LanguageManager.getLocalizedString(R.string.common_next)
        if (total == 0) {
            goNextText?.text = goNext
        } else {
            // With three items this shows the localized next label followed by "(3)".
            goNextText?.text = "$goNext($total)"
        }
        // 0 or 1 item shows one hint, 2 to 4 items show another, and 5 or more show a third.
        if (total <= 1) {
            tipsText?.setText(R.string.capa_support_mix_select)
        } else if (total < 5) {
            tipsText?.setText(R.string.capa_long_press_sort)
        } else {
            tipsText?.setText(R.string.capa_long_press_sort_five)
        }
        // Compared before currentItems is replaced, so this is true only when the list grew, for
        // example from 2 to 3 items.
        val needRefreshDrawables = selectedAdapter.itemCount < selectedItems.size
        holderAdapter.items = selectedItems
        holderAdapter.notifyDataSetChanged()
        selectedAdapter.apply {
            sorting = true
            // Snapshots the old rows, refills currentItems with a copy of the new list, then lets
            // DiffUtil send granular notifications instead of a full reset.
            originalItems.clear()
            originalItems.addAll(currentItems)
            currentItems.clear()
            currentItems.addAll(selectedItems)
            DiffUtil.calculateDiff(DiffCallback(originalItems, currentItems)).dispatchUpdatesTo(this)
        }
        if (needRefreshDrawables && !deleteOnly) {
            // Posted so the scroll runs after the diff's updates are laid out; it brings the last,
            // newly added item into view.
            selectedRecycler?.post(Runnable {
                selectedRecycler?.smoothScrollToPosition(selectedItems.size - 1)
            })
        }
    }
}
