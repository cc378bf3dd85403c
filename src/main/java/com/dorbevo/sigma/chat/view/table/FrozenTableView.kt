/*
 * Hosts a table layout inflated through view binding, with separate header and body horizontal
 * scroll views kept at the same horizontal offset. It also holds state for the table: rows of
 * Cells, optional cached column widths and row heights, a dirty and layout-pending flag pair, and
 * an off-screen cell view for measuring. Leaving streaming mode discards the cached sizes.
 */
package com.dorbevo.sigma.chat.view.table

import android.content.res.Resources

import android.util.TypedValue

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.LayoutCustomTableBinding

class FrozenTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var rows: List<List<Cell>> = emptyList()

    /**
     * Changed only through setStreamingMode.
     */
    var streamingMode = false
        private set

    /**
     * Null means no cached widths. Both caches are reset to null whenever streaming mode is turned
     * off.
     */
    var columnWidths: FloatArray? = null

    var rowHeights: FloatArray? = null

    var dirty: Boolean = false

    var layoutPending: Boolean = false

    val minColumnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, Resources.getSystem().displayMetrics).toInt()
    val maxColumnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Inflated with this as the parent for layout params but never attached.
     */
    val measureCell = LayoutInflater.from(context)
        .inflate(R.layout.item_table_cell, this, false) as TextView

    val binding = LayoutCustomTableBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var selectedPosition: Pair<Int, Int>? = null

    init {
        // 表头与表体的横向滚动保持同步
        binding.headerScrollView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            if (binding.bodyHorizontalScrollView.scrollX != scrollX) {
                binding.bodyHorizontalScrollView.scrollTo(scrollX, 0)
            }
        }
        binding.bodyHorizontalScrollView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            if (binding.headerScrollView.scrollX != scrollX) {
                binding.headerScrollView.scrollTo(scrollX, 0)
            }
        }
    }

    fun setStreamingMode(enabled: Boolean) {
        if (streamingMode == enabled) {
            return
        }
        streamingMode = enabled
        // 退出流式模式时丢弃缓存的列宽和行高
        if (!enabled) {
            columnWidths = null
            rowHeights = null
        }
    }

    /**
     * A cell keeps its own width and position. Its row stays -1 until one is assigned.
     */
    class Cell(
        val text: Spanned,
        val width: Float,
    ) {
        var row: Int = -1
        var column: Int = 0
        /** Column width the height below was measured at; -1 until measured. */
        var assignedWidth: Int = -1
        /** Wrapped height at [assignedWidth]. */
        var height: Int = 0
    }
}
