/*
 * Wraps another RecyclerView adapter and appends one footer item that shows a loading animation, a
 * tap-to-retry message or an end-of-list message. The footer sits at index wrapped.itemCount and
 * exists only while the wrapped list is non-empty and state is not IDLE. Every other position,
 * view type and holder callback goes to the wrapped adapter. A data observer registered at
 * construction relays the wrapped adapter's changes and corrects the counts when the footer
 * appears or vanishes with the list. setState sends the insert, remove or change for the footer
 * itself, and unregister removes the observer.
 */
package com.sellafen.slytherin.biz_common.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.sellafen.slytherin.biz_common.R
import me.simple.fwtv.FontWeightTextView

class LoadMoreWrapperAdapter(
    private val wrapped: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var state = LoadState.IDLE
        private set
    /**
     * Called when the footer is tapped in ERROR state; nothing else in this adapter invokes it.
     */
    var onLoadMore: (() -> Unit)? = null
    /**
     * Held between attach and detach for isContentScrollable; while it is null, that check returns
     * true.
     */
    private var recyclerView: RecyclerView? = null

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // When removals empty the list, the footer disappears as well, so one extra position
            // is reported. For example, in LOADING with 3 items that are all removed, this reports
            // notifyItemRangeRemoved(0, 4).
            val footerGone = wrapped.itemCount == 0 && state != LoadState.IDLE
            notifyItemRangeRemoved(positionStart, if (footerGone) itemCount + 1 else itemCount)
            // 底部 wrapper item 的位置已随数据移位，刷新它的内容而非位置
            if (isLoadMoreShown()) notifyItemChanged(wrapped.itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(positionStart, itemCount, payload)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(positionStart, itemCount)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // A count equal to itemCount means the list was empty before, so the footer arrives
            // together with these items. Inserting 5 items into an empty list while LOADING
            // reports 6 insertions.
            val footerAdded = wrapped.itemCount == itemCount && state != LoadState.IDLE
            notifyItemRangeInserted(positionStart, if (footerAdded) itemCount + 1 else itemCount)
            // Rebinds the footer at its new index, so in NO_MORE it checks again whether the
            // content now scrolls.
            if (isLoadMoreShown()) notifyItemChanged(wrapped.itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            notifyItemMoved(fromPosition, toPosition)
    }

    enum class LoadState { IDLE, LOADING, ERROR, NO_MORE }

    /**
     * Registering here keeps the observer attached from construction until unregister.
     */
    init {
        wrapped.registerAdapterDataObserver(dataObserver)
    }

    /**
     * 底部 wrapper 仅在内部列表非空且状态不是 IDLE 时显示。
     */
    fun isLoadMoreShown(): Boolean {
        return wrapped.itemCount > 0 && state != LoadState.IDLE
    }

    override fun getItemCount(): Int {
        val count = wrapped.itemCount
        return if (isLoadMoreShown()) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // Int.MAX_VALUE is reserved for the footer, so the wrapped adapter must not return it as a
        // view type.
        if (position >= wrapped.itemCount) return Int.MAX_VALUE
        return wrapped.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == Int.MAX_VALUE) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.common_view_load_more, parent, false)
            LoadMoreViewHolder(view)
        } else {
            wrapped.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are routed by class rather than by position, so footer holders never reach the
        // wrapped adapter.
        if (holder is LoadMoreViewHolder) {
            bindLoadMore(holder)
        } else {
            wrapped.onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is LoadMoreViewHolder) {
            bindLoadMore(holder)
        } else {
            wrapped.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        wrapped.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        wrapped.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is LoadMoreViewHolder) {
            holder.animationView.cancelAnimation()
        } else {
            wrapped.onViewRecycled(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LoadMoreViewHolder) {
            // Detaching cancels the animation, so it is restarted on reattach only while the state
            // is still LOADING.
            if (state == LoadState.LOADING && !holder.animationView.isAnimating) {
                holder.animationView.playAnimation()
            }
        } else {
            wrapped.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is LoadMoreViewHolder) {
            holder.animationView.cancelAnimation()
        } else {
            wrapped.onViewDetachedFromWindow(holder)
        }
    }

    fun unregister() {
        this.recyclerView = null
        try {
            // Exceptions are swallowed, so a second call, made when the observer is no longer
            // registered, does not throw.
            wrapped.unregisterAdapterDataObserver(dataObserver)
        } catch (e: Exception) {
        }
    }

    fun setState(newState: LoadState) {
        // A repeated state is ignored, so setting LOADING twice does not rebind the footer.
        if (state == newState) return

        val wasShown = state != LoadState.IDLE
        val willShown = newState != LoadState.IDLE

        // The state is stored even for an empty list; the footer then appears through the
        // observer's insert path once items arrive.
        state = newState

        if (wrapped.itemCount == 0) return

        val loadMorePosition = wrapped.itemCount // 底部item的索引位置

        // IDLE to another state inserts the footer, another state to IDLE removes it, and a change
        // between two non-IDLE states rebinds the same position.
        if (!wasShown && willShown) {
            notifyItemInserted(loadMorePosition)
        } else if (wasShown && !willShown) {
            notifyItemRemoved(loadMorePosition)
        } else if (wasShown && willShown) {
            notifyItemChanged(loadMorePosition)
        }
    }

    private fun bindLoadMore(holder: LoadMoreViewHolder) {
        when (state) {
            // Leaves the holder untouched; an IDLE footer is not counted in getItemCount.
            LoadState.IDLE -> {

            }

            LoadState.LOADING -> {
                // The height is restored to WRAP_CONTENT because a recycled footer may have been
                // collapsed to 0 by NO_MORE.
                setItemHeight(holder, ViewGroup.LayoutParams.WRAP_CONTENT)
                holder.itemView.visibility = View.VISIBLE

                holder.animationView.visibility = View.VISIBLE
                if (!holder.animationView.isAnimating) {
                    holder.animationView.playAnimation()
                }

                holder.textView.visibility = View.GONE

                // Clears any retry listener left over from an ERROR binding of this holder.
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }

            LoadState.ERROR -> {
                setItemHeight(holder, ViewGroup.LayoutParams.WRAP_CONTENT)
                holder.itemView.visibility = View.VISIBLE

                holder.animationView.visibility = View.GONE
                holder.animationView.cancelAnimation()

                holder.textView.visibility = View.VISIBLE
                holder.textView.text = "加载失败，点击重试"

                // setOnClickListener also makes the view clickable again after LOADING or NO_MORE
                // turned that off.
                holder.itemView.setOnClickListener { onLoadMore?.invoke() }
            }

            LoadState.NO_MORE -> {
                holder.animationView.visibility = View.GONE
                holder.animationView.cancelAnimation()

                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false

                // The end-of-list text appears only when the content overflows. A list that fits
                // on screen gets a footer collapsed to height 0 and GONE, which still occupies its
                // adapter position.
                if (isContentScrollable()) {
                    setItemHeight(holder, ViewGroup.LayoutParams.WRAP_CONTENT)
                    holder.itemView.visibility = View.VISIBLE
                    holder.textView.visibility = View.VISIBLE
                    holder.textView.text = "没有更多数据了~"
                } else {
                    setItemHeight(holder, 0)
                    holder.itemView.visibility = View.GONE
                    holder.textView.visibility = View.GONE
                    try {
                        // 布局完成后内容若已可滚动，重新绑定底部 item 以显示提示
                        holder.itemView.post {
                            // The position is read when the posted block runs, because by then the
                            // footer may have moved or been removed.
                            val position = holder.bindingAdapterPosition
                            if (position != RecyclerView.NO_POSITION && isContentScrollable()) {
                                notifyItemChanged(position)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /** 判断当前内容是否能滚动。拿不到引用时返回 true（维持提示显示） */
    internal fun isContentScrollable(): Boolean {
        // Without a RecyclerView the result defaults to true, so the end-of-list text stays
        // visible.
        val rv = recyclerView ?: return true
        var parent = rv.parent
        // If there is a NestedScrollView ancestor, the nearest one decides by comparing its first
        // child's measured height with its own height. Otherwise the RecyclerView's scroll range
        // is compared with its height; for example, a range of 1800 against a height of 1600
        // counts as scrollable.
        while (parent != null) {
            if (parent is NestedScrollView) {
                val child = parent.getChildAt(0) ?: return true
                return child.measuredHeight > parent.height
            }
            parent = (parent as? View)?.parent
        }
        return rv.computeVerticalScrollRange() > rv.height
    }

    internal fun setItemHeight(holder: LoadMoreViewHolder, height: Int) {
        val lp = holder.itemView.layoutParams ?: return
        // An unchanged height is skipped, so layoutParams are not reassigned and no new layout is
        // requested.
        if (lp.height == height) return
        lp.height = height
        holder.itemView.layoutParams = lp
    }

    /**
     * Looks up the animation and text views of the footer layout once, when the holder is created.
     */
    class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val animationView: LottieAnimationView = view.findViewById(R.id.load_more_anim_view)
        val textView: FontWeightTextView = view.findViewById(R.id.load_more_tv)
    }
}
