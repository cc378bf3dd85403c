package com.lorvodex.widgets.recyclerviewwidget

import androidx.recyclerview.widget.RecyclerView
import app.emptystate.LoadMoreFootView

/**
 * 占位ViewHolder
 */
class FootViewVH(itemView: LoadMoreFootView) : RecyclerView.ViewHolder(itemView)
