/*
 * Turns a GFM table node from a commonmark tree into rows of Spanned cell text and lays them out
 * in a FrozenTableView as a Markwon recycler entry. bindHolder walks the head and body rows, and
 * collectSpans builds each cell's text, reusing Spanned objects from a per-holder cache keyed by a
 * structural signature of the cell subtree. Because unchanged cells come back as the same object,
 * an identity check against the view's previous rows finds changes cheaply, and only new cells are
 * measured. Widths are measured unconstrained and clamped, then heights are measured at those
 * widths; in streaming mode both only grow.
 */
package com.dorbevo.sigma.chat.view.table

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import io.noties.markwon.Markwon
import io.noties.markwon.recycler.MarkwonAdapter
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.ext.gfm.tables.TableBody
import org.commonmark.ext.gfm.tables.TableCell
import org.commonmark.ext.gfm.tables.TableHead
import org.commonmark.ext.gfm.tables.TableRow
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.HardLineBreak
import org.commonmark.node.HtmlInline
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text

/**
 * The node given to bindHolder is cast to TableBlock and the holder to Holder, so any other node
 * or holder type throws ClassCastException.
 */
class CustomTableEntry : MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>() {

    /**
     * spanCache holds the previous bind's signature-to-Spanned map, so rebinding identical cell
     * content yields the very same Spanned instances.
     */
    class Holder(val table: FrozenTableView) : MarkwonAdapter.Holder(table) {
        /**
         * Replaced as a whole on each bind, keeping only keys seen in that bind, so entries for
         * cells that disappeared are dropped.
         */
        var spanCache: Map<String, Spanned> = emptyMap()
    }

    /**
     * Pushed to the view through setStreamingMode on every bind; the width logic below reads the
     * view's own streamingMode flag.
     */
    private val streamingMode = true

    // 目前始终以纯文本模式渲染表格单元格
    private val richText = false

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): MarkwonAdapter.Holder {
        return Holder(FrozenTableView(parent.context))
    }

    /**
     * Collects rows, refreshes the span cache, sets the selected cell, then re-measures and
     * redraws only if content, measurements or dirty flags changed.
     */
    override fun bindHolder(context: Markwon, holder: MarkwonAdapter.Holder, node: Node) {
        val h = holder as Holder
        val table = node as TableBlock

        val rows = mutableListOf<List<Spanned>>()
        val newSpanCache = mutableMapOf<String, Spanned>()

        // Only TableHead and TableBody children are read, and the head contributes at most its
        // first row.
        var child = table.firstChild
        while (child != null) {
            when (child) {
                is TableHead -> collectSpans(child.firstChild as? TableRow, h, newSpanCache).takeIf { it.isNotEmpty() }?.let { rows.add(it) }
                is TableBody -> {
                    // Inside TableBody, only TableRow children become rows, and rows with no cells are dropped.
                    var sub = child.firstChild
                    while (sub != null) {
                        if (sub is TableRow) collectSpans(sub, h, newSpanCache).takeIf { it.isNotEmpty() }?.let { rows.add(it) }
                        sub = sub.next
                    }
                }
            }
            child = child.next
        }

        // Must run after both loops, because collectSpans reads the old map through vh.spanCache
        // while filling newSpanCache.
        h.spanCache = newSpanCache

        val tableView = h.table
        tableView.setStreamingMode(streamingMode)
        // 最后一行中最后一个非空白单元格的位置
        tableView.selectedPosition = rows.lastOrNull()?.takeIf { it.isNotEmpty() }?.let {
            // For a last row ["a", "b", " "] the last non-blank index is 1, giving (lastIndex, 1);
            // if every cell is blank, indexOfLast returns -1 and the column falls back to 0.
            rows.lastIndex to (it.indexOfLast { span -> span.isNotBlank() }.takeIf { idx -> idx >= 0 } ?: 0)
        }

        // An empty table resets rows and measurements to null and clears all four sub-tables, so
        // nothing from a previous bind stays visible.
        if (rows.isEmpty()) {
            tableView.rows = emptyList()
            tableView.columnWidths = null
            tableView.rowHeights = null
            CustomTableView.run { tableView.binding.headerTable.clear() }
            CustomTableView.run { tableView.binding.columnTable.clear() }
            CustomTableView.run { tableView.binding.bodyTable.clear() }
            CustomTableView.run { tableView.binding.fullTable.clear() }
            return
        }

        // run is inline, so the return below leaves bindHolder itself, not just this block.
        run {
            // Cells are compared with !==, which works because collectSpans hands back the cached
            // instance for unchanged content; a cell that merely re-renders the same text is not a
            // change.
            val rowsChanged = rows.size != tableView.rows.size ||
                    rows.indices.any { i ->
                        val oldRow = tableView.rows.getOrNull(i)
                        oldRow == null ||
                                rows[i].size != oldRow.size ||
                                rows[i].indices.any { j -> rows[i][j] !== oldRow[j].text }
                    }
            // Either flag forces a full pass even when the cell text is unchanged.
            val layoutDirty = tableView.dirty || tableView.layoutPending
            // Skips all measuring only when the content is identical, nothing is dirty and both
            // measurement arrays already exist.
            if (!rowsChanged && !layoutDirty && tableView.columnWidths != null && tableView.rowHeights != null) {
                return
            }

            val measure = tableView.measureCell
            val columnWidths: FloatArray
            val rowHeights: FloatArray
            var changed: Boolean
            // Without a measuring view, both arrays stay empty, and updateTable runs only if
            // rowsChanged or a dirty flag was set.
            if (measure == null) {
                columnWidths = FloatArray(0)
                rowHeights = FloatArray(0)
                changed = false
            } else {
                // colCount is the widest row; in shorter rows the missing columns are simply not
                // visited.
                val colCount = rows.maxOfOrNull { it.size } ?: 0
                val rowCount = rows.size

                // 计算或复用每个单元格的缓存
                val cellCache = ArrayList<List<FrozenTableView.Cell>>(rows.size)
                for ((i, row) in rows.withIndex()) {
                    val rowList = ArrayList<FrozenTableView.Cell>(row.size)
                    for (j in row.indices) {
                        val spanned = row[j]
                        val existing = tableView.rows.getOrNull(i)?.getOrNull(j)
                        // Reusing the old Cell keeps its width, assignedWidth and height, so
                        // neither measuring pass touches it.
                        val cached = if (existing != null && existing.text === spanned) existing else null
                        rowList.add(cached ?: run {
                            measure.text = spanned
                            // An UNSPECIFIED spec on both axes gives the text's natural width,
                            // which becomes the cell's preferred width.
                            measure.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            FrozenTableView.Cell(spanned, measure.measuredWidth.toFloat())
                        })
                    }
                    cellCache.add(rowList)
                }

                // 列宽和行高
                columnWidths = FloatArray(colCount)
                rowHeights = FloatArray(rowCount)
                for (i in rows.indices) {
                    for (j in rows[i].indices) {
                        // Each column's width starts as the widest natural width of any cell in
                        // it.
                        columnWidths[j] = maxOf(columnWidths[j], cellCache[i][j].width)
                    }
                }
                for (j in 0 until colCount) {
                    // Clamps into [minColumnWidth, maxColumnWidth]: with 40 and 300, a natural 500
                    // becomes 300 and a natural 10 becomes 40.
                    columnWidths[j] = maxOf(tableView.minColumnWidth.toFloat(), minOf(columnWidths[j], tableView.maxColumnWidth.toFloat()))
                    if (tableView.streamingMode) {
                        // In streaming mode a column is never narrower than it was on the previous
                        // layout.
                        columnWidths[j] = maxOf(columnWidths[j], tableView.columnWidths?.getOrElse(j) { 0f } ?: 0f)
                    }
                }
                for (i in rows.indices) {
                    var maxH = 0
                    for (j in rows[i].indices) {
                        // toInt truncates, so 120.7f is measured at 120 pixels.
                        val w = columnWidths[j].toInt()
                        val cell = cellCache[i][j]
                        // A cell already laid out at this exact width keeps its stored height and
                        // is not measured again.
                        if (cell.assignedWidth != w) {
                            measure.text = cell.text
                            measure.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            cell.assignedWidth = w
                            cell.height = measure.measuredHeight
                        }
                        maxH = maxOf(maxH, cell.height)
                    }
                    // The row height is its tallest cell's height at the final column widths.
                    rowHeights[i] = maxH.toFloat()
                }

                // The cells are stored before the merge below, so the next bind can reuse them.
                tableView.rows = cellCache

                // 流式模式：缓存的列宽和行高只增不减
                if (tableView.streamingMode) {
                    val oldW = tableView.columnWidths
                    val oldH = tableView.rowHeights
                    if (oldW != null && oldH != null) {
                        // A change in the row or column count alone is enough to mark the layout
                        // changed.
                        changed = rowCount != oldH.size || colCount != oldW.size
                        for (j in 0 until colCount) {
                            val old = if (j < oldW.size) oldW[j] else 0f
                            val merged = maxOf(old, columnWidths[j])
                            // Only growth sets changed: old widths [120, 80] and new [100, 90]
                            // merge to [120, 90] and mark a change, while a shrink alone does not.
                            if (merged > old) changed = true
                            columnWidths[j] = merged
                        }
                        for (i in 0 until rowCount) {
                            val old = if (i < oldH.size) oldH[i] else 0f
                            val merged = maxOf(old, rowHeights[i])
                            if (merged > old) changed = true
                            rowHeights[i] = merged
                        }
                    } else {
                        // The first streaming layout has nothing to merge with, so it always
                        // counts as changed.
                        changed = true
                    }
                    tableView.columnWidths = columnWidths
                    tableView.rowHeights = rowHeights
                } else {
                    tableView.columnWidths = columnWidths
                    tableView.rowHeights = rowHeights
                    changed = true
                }
            }

            // Clearing both flags here stops the next bind from redrawing again unless something
            // new happens.
            if (rowsChanged || changed || layoutDirty) {
                tableView.dirty = false
                tableView.layoutPending = false

                // Shows only the content view and hides the empty, loading and body-only states
                // before drawing the full table.
                tableView.binding.emptyState.visibility = View.GONE
                tableView.binding.loadingState.visibility = View.GONE
                tableView.binding.bodyTable.visibility = View.GONE
                tableView.binding.contentView.visibility = View.VISIBLE

                // The Spanned rows go to the table, not the cached Cell objects.
                tableView.binding.fullTable.updateTable(rows, columnWidths, rowHeights, true, true)
            }
        }
    }

    /**
     * Returns one Spanned per TableCell in order, skipping other child nodes, and records every
     * key it uses in cache.
     */
    private fun collectSpans(row: TableRow?, vh: Holder, cache: MutableMap<String, Spanned>): List<Spanned> {
        row ?: return emptyList()
        val result = mutableListOf<Spanned>()
        var cell = row.firstChild
        while (cell != null) {
            if (cell is TableCell) {
                val key = buildString {
                    append(richText)
                    appendSignature(this, cell)
                }
                // Looks first in this bind's map, so duplicate cells share one Spanned, then in
                // the previous bind's, and only then builds a new frozen SpannedString.
                val span = cache[key] ?: vh.spanCache[key] ?: SpannedString(
                    if (richText) {
                        SpannableStringBuilder().apply { appendStyled(cell, this) }
                    } else {
                        SpannableStringBuilder(toPlainText(cell))
                    }
                )
                cache[key] = span
                result += span
            }
            cell = cell.next
        }
        return result
    }

    companion object {
        /**
         * Serializes a subtree depth-first: a Text "ab" with no children becomes
         * "org.commonmark.node.Text:2:ab[]"; the length prefix keeps literals containing ':' or
         * '[' from being read as structure.
         */
        private fun appendSignature(sb: StringBuilder, node: Node) {
            val literal = when (node) {
                is Text -> node.literal
                is Code -> node.literal
                is HtmlInline -> node.literal
                else -> ""
            }
            sb.append(node.javaClass.name)
                .append(':')
                .append(literal.length)
                .append(':')
                .append(literal)
                .append('[')
            var child = node.firstChild
            while (child != null) {
                appendSignature(sb, child)
                child = child.next
            }
            sb.append(']')
        }

        /**
         * Concatenates literal text, turns soft breaks into spaces and hard breaks or any inline
         * HTML containing "<br" into newlines, then trims the whole result.
         */
        private fun toPlainText(node: Node): String = buildString {
            var child = node.firstChild
            while (child != null) {
                when (child) {
                    is Text -> append(child.literal)
                    is Code -> append(child.literal)
                    is HtmlInline -> if (child.literal.trim().lowercase().contains("<br")) append('\n')
                    is SoftLineBreak -> append(' ')
                    is HardLineBreak -> append('\n')
                    else -> {
                        // Other nodes add text only through their children; childless ones
                        // contribute nothing.
                        val grandChild = child.firstChild
                        if (grandChild != null) append(toPlainText(child))
                    }
                }
                child = child.next
            }
        }.trim()

        /**
         * Like toPlainText but adds italic, bold and monospace spans; the result is not trimmed.
         */
        private fun appendStyled(node: Node, builder: SpannableStringBuilder) {
            var child = node.firstChild
            while (child != null) {
                when (child) {
                    is Text -> builder.append(child.literal)
                    is HtmlInline -> if (child.literal.trim().lowercase().contains("<br")) builder.append('\n')
                    is SoftLineBreak -> builder.append(' ')
                    is HardLineBreak -> builder.append('\n')
                    is Emphasis -> {
                        // The span covers exactly the text the recursion appends; an empty
                        // emphasis gives a zero-length span.
                        val s = builder.length
                        appendStyled(child, builder)
                        val e = builder.length
                        builder.setSpan(StyleSpan(Typeface.ITALIC), s, e, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    is StrongEmphasis -> {
                        val s = builder.length
                        appendStyled(child, builder)
                        val e = builder.length
                        builder.setSpan(StyleSpan(Typeface.BOLD), s, e, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    is Code -> {
                        val s = builder.length
                        builder.append(child.literal)
                        val e = builder.length
                        builder.setSpan(TypefaceSpan("monospace"), s, e, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    is Paragraph -> appendStyled(child, builder)
                    else -> {
                        // Links and other containers add their children's text with no span of
                        // their own.
                        val grandChild = child.firstChild
                        if (grandChild != null) appendStyled(child, builder)
                    }
                }
                child = child.next
            }
        }
    }
}
