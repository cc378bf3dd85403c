package app.calendar.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

// ── WidthPaddingMeasurePolicy ─────────────────────────────────────────────────

/** Measurement policy that adds horizontal padding to the measured width and shifts the child left by the start padding. */
class WidthPaddingMeasurePolicy(
    private val startPadding: Dp,
    private val endPadding: Dp,
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    override fun invoke(
        p1: MeasureScope,
        p2: Measurable,
        p3: Constraints,
    ): MeasureResult {
        val px1   = with(p1) { startPadding.roundToPx() }
        val px2   = with(p1) { endPadding.roundToPx() }
        // The child is measured wider than the incoming constraints by both paddings, e.g.
        // maxWidth 300 with 16 dp each side at density 1 gives 332.
        val child = p2.measure(
            constraints = p3.copy(
                minWidth = p3.minWidth + px1 + px2,
                maxWidth = if (p3.hasBoundedWidth) p3.maxWidth + px1 + px2 else Constraints.Infinity,
            )
        )
        // When bounded, the reported width stays at the incoming maxWidth, so the extra width spills
        // past this layout's bounds.
        val width = if (p3.hasBoundedWidth) p3.maxWidth else child.width - px1 - px2
        return p1.layout(width = width, height = child.height) {
            // Shifting left by the start padding makes the child overhang both edges by their
            // paddings.
            child.place(-px1, 0)
        }
    }
}
