/*
 * Renders reply text in TypingTextView and checks the blocks it splits into. A [[CHART:id]] marker
 * becomes its own node between the paragraph and the table, and the view asks chartDataProvider
 * for that id. A Markdown table becomes a FrozenTableView child whose cells show the text inside
 * inline code.
 */
package com.dorbevo.sigma.chat.view

import android.app.Activity
import app.errors.message.MessageException
import com.dorbevo.sigma.chat.view.table.FrozenTableView
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.Paragraph
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypingTextViewTest {
    @Test
    fun replyWithTableAndChartRendersIntoTheirBlocks() {
        val view = TypingTextView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val charts = ArrayList<String>()
        // Records each requested chart id and returns null, so no chart data is supplied; the test
        // checks only that the id was asked for.
        view.chartDataProvider = { id -> charts.add(id); null }
        view.setContent("Your week: [[CHART:weekly_pace]]\n| Day | Km |\n| --- | ---: |\n| Mon | 5 |\n| Tue | 8 |\n")
        val nodes = view.markwonAdapter.nodes.map { it.node }
        // The chart marker surfaces as a MessageException node whose message is the chart id.
        assertEquals(listOf(Paragraph::class.java, MessageException::class.java, TableBlock::class.java), nodes.map { it.javaClass })
        assertEquals("weekly_pace", (nodes[1] as MessageException).message)
        assertEquals(listOf("weekly_pace"), charts)
    }

    @Test
    fun tableCellInInlineCodeShowsItsText() {
        val view = TypingTextView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setContent("| Session | Pace |\n| --- | --- |\n| `tempo` | 5:00 |\n")
        val table = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<FrozenTableView>().single()
        // Row 1 holds the first line after the header in the Markdown, and its first cell reads
        // "tempo" without the backticks.
        assertEquals(listOf("tempo", "5:00"), table.rows[1].map { it.text.toString() })
    }
}
