/*
 * Turns summed vertical drag distance into one-step moves between the three VerticalPosition
 * values. Each drag event is consumed and its dragAmount is added to the shared accumulator. Once
 * the sum reaches the threshold in either direction, onStateChange gets the neighbouring position
 * and the sum is reset.
 */
package app.trainingplan.ui

import app.log.AppLog

internal class ChartVerticalDragHandler(
    private val accumulator: kotlin.jvm.internal.Ref.FloatRef,
    private val threshold: Float,
    private val state: VerticalPosition,
    private val onStateChange: (VerticalPosition) -> Unit
) : Function2<androidx.compose.ui.input.pointer.PointerInputChange, Float, Unit> {
    override fun invoke(change: androidx.compose.ui.input.pointer.PointerInputChange, dragAmount: Float) {
        // Marking the change consumed tells other pointer handlers that this drag has been used.
        change.consume()
        accumulator.element = accumulator.element + dragAmount

        AppLog.logDebug(
            "TrainingWeekSync",
            "[三态-标题拖拽] onVerticalDrag dragAmount=$dragAmount accum=${accumulator.element}/±$threshold state=$state"
        )

        // Compose y grows downward, so a negative sum is an upward drag; with threshold 40, steps
        // of -15, -15 and -15 give -45, which moves BOTTOM to MIDDLE.
        if (accumulator.element <= -threshold) {
            AppLog.logDebug("TrainingWeekSync", "[三态-标题拖拽] 上滑越阈触发切态 state=$state")
            when (state) {
                VerticalPosition.BOTTOM -> onStateChange(VerticalPosition.MIDDLE)
                VerticalPosition.MIDDLE -> onStateChange(VerticalPosition.TOP)
                // Already at the top, an upward pass changes nothing, but the sum is still cleared
                // below.
                VerticalPosition.TOP -> Unit
            }
            // Clearing means a further step needs another full threshold of travel.
            accumulator.element = 0f
        } else if (accumulator.element >= threshold) {
            AppLog.logDebug("TrainingWeekSync", "[三态-标题拖拽] 下滑越阈触发切态 state=$state")
            when (state) {
                VerticalPosition.TOP -> onStateChange(VerticalPosition.MIDDLE)
                VerticalPosition.MIDDLE -> onStateChange(VerticalPosition.BOTTOM)
                VerticalPosition.BOTTOM -> Unit
            }
            accumulator.element = 0f
        }
    }
}
