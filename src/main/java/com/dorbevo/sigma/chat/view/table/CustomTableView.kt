/*
 * Renders a grid of spanned text as a vertical LinearLayout whose children alternate between
 * horizontal row containers at even indices and thin divider views at odd indices. updateTable
 * compares the new cells and header flags with the stored ones and returns early when nothing
 * differs. Otherwise it takes or measures column widths, then reuses, trims or creates row and
 * cell views, touching text, font weight, width and height only where they changed. highlightCells
 * walks the same child order to hand every cell view and its (row, column) to the fade controller,
 * and onMeasure replaces the measured width with the sum of the column widths.
 */
package com.dorbevo.sigma.chat.view.table

import android.content.res.Resources

import android.util.TypedValue

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrara.slytherin.core.R as CoreR
import com.dorbevo.sigma.chat.R
import me.simple.fwtv.FontWeightTextView
import app.chat.midautumn.TextFadeController

class CustomTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Two texts match only when their strings match and both carry the same spans, in the same
         * order, at the same start, end and flags. A plain CharSequence and a Spanned with no
         * spans therefore compare equal when their text is the same.
         */
        private fun CharSequence?.areTextEqual(
            other: CharSequence?,
        ): Boolean {
            if (this === other) return true
            if (this == null || other == null) return false
            // 快速路径：文本内容不同，直接返回 false
            if (this.toString() != other.toString()) return false

            // 只在文本相同时检查 Span
            val thisSpans = (this as? Spanned)?.getSpans(0, this.length, Any::class.java)
                ?: emptyArray()
            val otherSpans = (other as? Spanned)?.getSpans(0, other.length, Any::class.java)
                ?: emptyArray()

            // Spans are compared element by element with equals, so the arrays must also list them
            // in the same order.
            if (!thisSpans.contentEquals(otherSpans)) return false

            // 批量检查 Span 的位置信息
            return thisSpans.all { span ->
                val thisSpanned = this as? Spanned
                val otherSpanned = other as? Spanned
                thisSpanned != null && otherSpanned != null &&
                        thisSpanned.getSpanStart(span) == otherSpanned.getSpanStart(span) &&
                        thisSpanned.getSpanEnd(span) == otherSpanned.getSpanEnd(span) &&
                        thisSpanned.getSpanFlags(span) == otherSpanned.getSpanFlags(span)
            }
        }

        /**
         * The empty list takes the early branch of updateTable, which drops all child views and
         * resets the widths and heights.
         */
        fun CustomTableView.clear() {
            updateTable(emptyList(), null, null, false, false)
        }
    }

    /**
     * Rows may differ in length; the longest row sets the column count, and missing cells are
     * shown empty.
     */
    var cells: List<List<Spanned>> = emptyList()
        private set

    private var hasHeaderRow = false
    private var hasHeaderColumn = false
    /**
     * Receives the cell views in highlightCells and is cleared when the view leaves the window.
     */
    private val highlighter = TextFadeController(this)

    // 列宽和行高
    var columnWidths = FloatArray(0)
        private set
    var rowHeights = FloatArray(0)
        private set

    /**
     * Widths are converted with the system display metrics, not this view's context. Auto-measured
     * columns are clamped to 48 to 200 dp.
     */
    private val minColumnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, Resources.getSystem().displayMetrics).toInt()
    private val maxColumnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, Resources.getSystem().displayMetrics).toInt()
    private val dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt()

    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1FFFFFFF")
        style = Paint.Style.FILL
    }

    private val headerDividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1FFFFFFF")
        style = Paint.Style.FILL
    }

    /**
     * The header flag picks headerDividerPaint. It is true only for the divider placed after row
     * 0.
     */
    private inner class Divider(
        context: Context,
        private val header: Boolean,
    ) : View(context) {
        init {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dividerHeight
            )
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawRect(
                0f, 0f,
                width.toFloat(), height.toFloat(),
                if (header) headerDividerPaint else dividerPaint
            )
        }
    }

    init {
        orientation = VERTICAL
        // 确保视图可以绘制
        setWillNotDraw(false)
    }

    fun updateTable(
        cells: List<List<Spanned>>,
        columnWidths: FloatArray?,
        rowHeights: FloatArray?,
        hasHeaderRow: Boolean,
        hasHeaderColumn: Boolean,
    ) {
        // An empty table clears everything and skips all diffing, so a later non-empty update
        // rebuilds every row from scratch.
        if (cells.isEmpty()) {
            this.cells = emptyList()
            this.columnWidths = FloatArray(0)
            this.rowHeights = FloatArray(0)
            if (childCount > 0) {
                removeAllViews()
            }
            return
        }

        // 保存旧状态以进行比较
        val oldCells = this.cells
        val oldColumnWidths = this.columnWidths
        val oldRowHeights = this.rowHeights
        val oldHasHeaderRow = this.hasHeaderRow
        val oldHasHeaderColumn = this.hasHeaderColumn

        // 比较新旧数据，找出真正发生变化的内容
        val hasChanges = oldHasHeaderRow != hasHeaderRow || oldHasHeaderColumn != hasHeaderColumn

        // 找出发生变化的单元格
        val changedCells = BooleanArray(cells.size)
        // A row counts as changed when it is new, its cell count differs, or any cell fails
        // areTextEqual. Old rows beyond the new count are caught by the size check below.
        for (row in cells.indices) {
            val oldRow = oldCells.getOrNull(row)
            if (oldRow == null || oldRow.size != cells[row].size) {
                changedCells[row] = true
                continue
            }

            changedCells[row] = cells[row].indices.any { col ->
                !oldRow[col].areTextEqual(cells[row][col])
            }
        }

        // 如果没有实质性变化，直接返回
        if (!hasChanges &&
            oldCells.size == cells.size &&
            !changedCells.any { it } &&
            (columnWidths == null || this.columnWidths.contentEquals(columnWidths)) &&
            (rowHeights == null || this.rowHeights.contentEquals(rowHeights))
        ) {
            return
        }

        // 保存新状态
        this.cells = cells
        this.hasHeaderRow = hasHeaderRow
        this.hasHeaderColumn = hasHeaderColumn

        // 更新列宽
        if (columnWidths != null) {
            // The caller's array is stored as given and is not clamped.
            this.columnWidths = columnWidths
        } else {
            // Each column's width is the widest unconstrained measurement among its cells,
            // clamped. For example, a widest cell of 30 dp becomes 48 dp and one of 250 dp becomes
            // 200 dp. Each measurement inflates a fresh cell view.
            val columnCount = cells.maxOfOrNull { it.size } ?: 0
            this.columnWidths = FloatArray(columnCount) { col ->
                val width = cells.maxOf { row ->
                    if (col < row.size) {
                        val textView = LayoutInflater.from(context)
                            .inflate(R.layout.item_table_cell, this, false) as TextView
                        textView.text = row[col]
                        // 测量文本宽度但不设置宽度
                        textView.measure(
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        )
                        textView.measuredWidth.toFloat()
                    } else 0f
                }
                width.coerceAtLeast(minColumnWidth.toFloat())
                    .coerceAtMost(maxColumnWidth.toFloat())
            }
        }

        // 更新行高
        this.rowHeights = rowHeights ?: this.rowHeights.copyOf(cells.size)

        // 标记结构变化
        val structureChanged = !oldColumnWidths.contentEquals(this.columnWidths)
        val usingCustomRowHeights = rowHeights != null

        val columnCount = cells.maxOfOrNull { it.size } ?: 0
        val rowCount = cells.size

        // 删除多余的视图
        val requiredChildCount = rowCount * 2 - 1 // 行和分隔线
        while (childCount > requiredChildCount) {
            removeViewAt(childCount - 1)
        }

        // 更新或创建行
        for (rowIndex in 0 until rowCount) {
            val rowCells = cells[rowIndex]
            val rowContainer = getChildAt(rowIndex * 2) as? LinearLayout

            // 只在需要时创建或更新行容器
            val needsRowUpdate = changedCells[rowIndex] ||
                    hasChanges ||
                    structureChanged ||
                    rowContainer == null ||
                    rowContainer.childCount != columnCount

            // 检查行高是否变化
            val rowHeightChanged = oldRowHeights.getOrNull(rowIndex) != this.rowHeights[rowIndex]

            if (needsRowUpdate || rowHeightChanged) {
                // 确保行容器存在
                val rowLayout = (getChildAt(rowIndex * 2) as? LinearLayout) ?: LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    layoutParams = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    // A new row container is inserted at its even index so the row and divider
                    // order stays intact.
                    this@CustomTableView.addView(this, rowIndex * 2)
                }

                // 删除多余的单元格
                while (rowLayout.childCount > columnCount) {
                    rowLayout.removeViewAt(rowLayout.childCount - 1)
                }

                // 为每个单元格创建或更新内容
                val rowTextViews = ArrayList<TextView>()
                for (colIndex in 0 until columnCount) {
                    val content = rowCells.getOrNull(colIndex) ?: ""
                    val oldContent = oldCells.getOrNull(rowIndex)?.getOrNull(colIndex)

                    // 获取或创建TextView
                    val textView = (rowLayout.getChildAt(colIndex) as? FontWeightTextView)
                        ?: (LayoutInflater.from(context)
                            .inflate(R.layout.item_table_cell, this, false) as FontWeightTextView).also {
                            it.text = content

                            val isHeader = ((hasHeaderRow && rowIndex == 0) ||
                                    (hasHeaderColumn && colIndex == 0))

                            // 只设置必要的属性
                            it.layoutParams = LayoutParams(
                                this.columnWidths[colIndex].toInt(),
                                LayoutParams.MATCH_PARENT
                            )
                            it.maxLines = Int.MAX_VALUE
                            it.setTextIsSelectable(false)
                            it.setTag(CoreR.id.support_text_selection, false)

                            if (isHeader) {
                                it.fontWeight = 500
                            }
                            rowLayout.addView(it)
                        }

                    // 只更新内容或属性变化的部分
                    val isHeader = ((hasHeaderRow && rowIndex == 0) ||
                            (hasHeaderColumn && colIndex == 0))

                    // Reused cells get new text only when it differs from the previous cell at the
                    // same position. A new cell has no old content, so it is assigned again.
                    if (!oldContent.areTextEqual(content)) {
                        textView.text = content
                    }

                    // 更新样式（仅当需要时）
                    if (hasChanges) {
                        textView.fontWeight = if (isHeader) 500 else 400
                    }

                    // 更新宽度（仅当需要时）
                    val colWidth = this.columnWidths[colIndex].toInt()
                    if (textView.layoutParams.width != colWidth) {
                        textView.layoutParams = textView.layoutParams.apply {
                            width = colWidth
                        }
                    }

                    rowTextViews.add(textView)
                }

                // 更新行高（仅当需要时）
                val rowHeight = if (!usingCustomRowHeights && needsRowUpdate) {
                    var maxHeight = 0
                    rowTextViews.forEach { textView ->
                        // 测量受宽度约束的高度
                        textView.measure(
                            MeasureSpec.makeMeasureSpec(textView.layoutParams.width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        )
                        maxHeight = maxOf(maxHeight, textView.measuredHeight)
                    }
                    this.rowHeights[rowIndex] = maxHeight.toFloat()
                    maxHeight
                } else {
                    this.rowHeights[rowIndex].toInt()
                }

                // 应用行高（仅当需要时）
                if (rowLayout.layoutParams.height != rowHeight) {
                    rowLayout.layoutParams = rowLayout.layoutParams.apply {
                        height = rowHeight
                    }
                }
            }

            // 添加分隔线
            if (rowIndex < rowCount - 1) {
                val dividerIndex = rowIndex * 2 + 1
                val currentDivider = getChildAt(dividerIndex)
                if (currentDivider !is Divider) {
                    addView(
                        Divider(
                            context,
                            rowIndex == 0
                        ), dividerIndex
                    )
                }
            }
        }

        // 仅在结构发生变化时请求重新布局
        if (structureChanged) {
            requestLayout()
        }
    }

    fun highlightCells(
        animate: Boolean,
        duration: Long,
        position: Pair<Int, Int>?
    ) {
        // 收集所有单元格视图及其行列位置
        val views = mutableListOf<TextView>()
        val positions = mutableListOf<Pair<Int, Int>>()
        var rowIndex = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Only LinearLayout children are row containers, so dividers are skipped and rowIndex
            // counts table rows, not child indices.
            if (child is LinearLayout) { // 找到行容器
                for (j in 0 until child.childCount) {
                    val cellView = child.getChildAt(j)
                    if (cellView is TextView) {
                        views.add(cellView)
                        positions.add(rowIndex to j)
                    }
                }
                rowIndex++
            }
        }

        // Animation runs only while attached. The optional position becomes a one-element set, or
        // an empty set when null.
        highlighter.update(views, animate && isAttachedToWindow, duration,
            positions,
            position?.let { setOf(it) } ?: emptySet(), true)
    }

    override fun onDetachedFromWindow() {
        // The controller is cleared before the superclass detaches.
        highlighter.clear()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The width from super.onMeasure is replaced by the column sum, whatever the parent
        // allowed, while the height is kept. For example, widths [96, 200] px give a measured
        // width of 296 px.
        if (columnWidths.isNotEmpty()) {
            val totalWidth = columnWidths.sum()
            setMeasuredDimension(
                totalWidth.toInt(),
                measuredHeight
            )
        }
    }
}
