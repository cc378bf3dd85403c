package com.lorvodex.android.sellavel.render.list

import android.content.Context
import android.widget.FrameLayout

/**
 * The item view a list row holds: the row's component tree view is put into it, and swapped out
 * when the row shows another tree.
 */
class ViewWrapper(context: Context) : FrameLayout(context)
