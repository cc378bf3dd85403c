package com.lorvodex.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout that lets its host read the tabs it holds and manage the selection listeners as a
 * list. Adding to or removing from [selectedListeners] registers or unregisters the listener on
 * the layout itself.
 */
open class XYTabLayout : TabLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** The tabs in display order, read fresh on each access. */
    val tabs: List<Tab>
        get() = (0 until tabCount).mapNotNull { getTabAt(it) }

    /** Selection listeners added through this list; each one is also registered on the layout. */
    val selectedListeners: MutableList<OnTabSelectedListener> = ListenerList()

    private inner class ListenerList : AbstractMutableList<OnTabSelectedListener>() {
        private val items = ArrayList<OnTabSelectedListener>()

        override val size: Int
            get() = items.size

        override fun get(index: Int): OnTabSelectedListener = items[index]

        override fun add(index: Int, element: OnTabSelectedListener) {
            items.add(index, element)
            addOnTabSelectedListener(element)
        }

        override fun removeAt(index: Int): OnTabSelectedListener {
            val removed = items.removeAt(index)
            removeOnTabSelectedListener(removed)
            return removed
        }

        override fun set(index: Int, element: OnTabSelectedListener): OnTabSelectedListener {
            val previous = items.set(index, element)
            removeOnTabSelectedListener(previous)
            addOnTabSelectedListener(element)
            return previous
        }
    }
}
