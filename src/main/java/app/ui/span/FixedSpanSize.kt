package app.ui.span

import com.airbnb.epoxy.EpoxyModel

/**
 * Gives an Epoxy model the same span size wherever it sits in the grid (MultiCaseLambda's emoji
 * models take 3).
 */
class FixedSpanSize(private val spanSize: Int) : EpoxyModel.SpanSizeOverrideCallback {
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = spanSize
}
