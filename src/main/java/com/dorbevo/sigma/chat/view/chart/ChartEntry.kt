/*
 * Renders a chart as an entry in a Markwon recycler list. createHolder builds a full-width curve
 * view, and bindHolder passes the node's message to the supplied factory, showing the view only
 * when the factory returns chart data.
 */
package com.dorbevo.sigma.chat.view.chart

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import app.chart.model.ChartData
import com.sellafen.sigma.common.view.curve.CurveLayoutView
import org.commonmark.node.Node
import io.noties.markwon.recycler.MarkwonAdapter
import app.errors.message.MessageException
import io.noties.markwon.Markwon
import android.view.LayoutInflater

class ChartEntry(curveFactory: (String) -> ChartData?) : MarkwonAdapter.Entry<Node, MarkwonAdapter.Holder>() {

    private val curveFactory: (String) -> ChartData? = curveFactory

    override fun bindHolder(markwon: Markwon, holder: MarkwonAdapter.Holder, node: Node) {
        // This cast assumes the holder was created by this entry's createHolder.
        val chartHolder = holder as Holder
        // Nodes bound here must be MessageException instances, because their message is the input
        // to the factory.
        val entry = node as MessageException
        val chartData = curveFactory(entry.message)
        with(chartHolder.curveView) {
            if (chartData != null) {
                visibility = View.VISIBLE
                setChartData(chartData)
            } else {
                // GONE rather than INVISIBLE, so a node without chart data takes up no space in
                // the list.
                visibility = View.GONE
            }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): MarkwonAdapter.Holder =
        Holder(CurveLayoutView(parent.context).apply {
            // The view fills the width and takes its height from its content. The left padding
            // below is converted from dp using the system display metrics, so 24dp at density 2.0
            // gives 48 px, and the other sides keep their current values.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Clipping is turned off so the chart's drawing can extend beyond the view's bounds.
            clipChildren = false
            clipToPadding = false
            clipToOutline = false
            // 24dp 左边距
            setPadding(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt(),
                paddingTop, paddingRight, paddingBottom
            )
        })

    /**
     * Holds the curve view so that bindHolder can reach it directly.
     */
    internal class Holder(val curveView: CurveLayoutView) : MarkwonAdapter.Holder(curveView)
}
