/*
 * Base RecyclerView adapter that adds hooks to replace the item list, recycle one position and
 * re-attach built component trees.
 */
package com.lorvodex.android.sellavel.render.list

import androidx.recyclerview.widget.RecyclerView

abstract class AbsListAdapter<V : RecyclerView.ViewHolder> : RecyclerView.Adapter<V>() {
    abstract fun submitItems(items: List<Map<Any,Any>>)
    abstract fun recycleItem(position : Int)
    abstract fun attachTrees()
}
