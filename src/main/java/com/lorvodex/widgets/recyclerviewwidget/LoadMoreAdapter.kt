/*
 * Wraps another adapter and appends one footer row holding a LoadMoreFootView, so the item count
 * is always the inner count plus one. Positions below the inner count, and every view type other
 * than the footer's, go to the wrapped adapter. The footer sits at the position equal to the inner
 * count. Lifecycle callbacks and data observers are forwarded, so the inner adapter's notify calls
 * reach the RecyclerView. On a staggered grid the footer is made full span when it is bound.
 */
package com.lorvodex.widgets.recyclerviewwidget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.emptystate.LoadMoreFootView

/**
 * 自定义增加Adapter
 */

@Suppress("UNCHECKED_CAST")
class LoadMoreAdapter<T : RecyclerView.Adapter<RecyclerView.ViewHolder>>(adapter: RecyclerView.Adapter<*>,
                                                                   val recyclerView: LoadMoreRecycleView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Unchecked cast: the type argument T is not verified at runtime.
     */
    val adapter: T = adapter as T
    /**
     * Replaced each time a footer holder is created, so it points at the most recently created
     * footer view.
     */
    var footView: LoadMoreFootView? = null
    /**
     * If the inner adapter returns this same number as a view type, onCreateViewHolder builds a
     * footer holder for that row.
     */
    val footViewType = 9527

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Example: with an inner count of 10, positions 0–9 bind through the wrapped adapter. Position
     * 10 is the footer and only gets layout params.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < adapter.itemCount) {
            adapter.onBindViewHolder(holder, position)
        }
        if (position == adapter.itemCount && holder is FootViewVH) {
            val vh = holder
            if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // Fresh staggered layout params with isFullSpan, so the footer spans every column
                // instead of one.
                val mlp = layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                mlp.isFullSpan = true
                vh.itemView.layoutParams = mlp
            }

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewType == footViewType) {
            footView = LoadMoreFootView(viewGroup.context)
            viewHolder = FootViewVH(footView!!)
        } else {
            viewHolder = adapter.onCreateViewHolder(viewGroup, viewType)
        }
        return viewHolder
    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        adapter.onViewAttachedToWindow(holder)
    }


    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        adapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        adapter.onViewRecycled(holder)
    }


    /**
     * Registering on the inner adapter too means its notify calls reach the same observer, since
     * this wrapper never notifies on its own. An exception from that registration is printed and
     * swallowed, leaving the observer only on the outer adapter.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        try {
            adapter.registerAdapterDataObserver(observer)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        adapter.unregisterAdapterDataObserver(observer)
    }

    /**
     * Same split as the two-argument bind, with the payloads passed on to the wrapped adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (position < adapter.itemCount) {
            adapter.onBindViewHolder(holder, position, payloads)
        }
        if (position == adapter.itemCount && holder is FootViewVH) {
            val vh = holder
            if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                val mlp = layoutManager.generateDefaultLayoutParams() as StaggeredGridLayoutManager.LayoutParams
                mlp.isFullSpan = true
                vh.itemView.layoutParams = mlp
            }
        }
    }

    /**
     * The extra row is the footer, so an empty inner adapter still shows one row.
     */
    override fun getItemCount(): Int {
        return adapter.itemCount + 1

    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the footer never occur, because getItemCount stops at the footer.
        return if (position == adapter.itemCount) footViewType else adapter.getItemViewType(position)

    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return adapter.onFailedToRecycleView(holder)
    }
}
