/*
 * Turns vertical drags on the chart title into position changes by sharing one float accumulator
 * between the gesture callbacks and a ChartVerticalDragHandler. Start, end and cancel each reset
 * the accumulator to zero, so every gesture counts its distance from zero. The handler gets the
 * chartState held when this detector was built, not a later value.
 */
package app.trainingplan.ui

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import app.log.AppLog

internal class ChartVerticalDragDetector(
    private val chartState: VerticalPosition,
    private val dragThreshold: Float,
    private val onStateChange: (VerticalPosition) -> Unit
) {
    suspend fun detect(scope: androidx.compose.ui.input.pointer.PointerInputScope) {
        // One FloatRef is shared by the lambdas below and the handler, so a reset here is seen by
        // the handler's next drag step.
        val accumulator = kotlin.jvm.internal.Ref.FloatRef()
        scope.detectVerticalDragGestures(
            onDragStart = {
                accumulator.element = 0f
                AppLog.logDebug("TrainingWeekSync", "[三态-标题拖拽] onDragStart")
            },
            onDragEnd = {
                AppLog.logDebug(
                    "TrainingWeekSync",
                    "[三态-标题拖拽] onDragEnd accum=${accumulator.element} state=$chartState"
                )
                accumulator.element = 0f
            },
            onDragCancel = {
                AppLog.logDebug(
                    "TrainingWeekSync",
                    "[三态-标题拖拽] onDragCancel accum=${accumulator.element} state=$chartState"
                )
                accumulator.element = 0f
            },
            onVerticalDrag = ChartVerticalDragHandler(accumulator, dragThreshold, chartState, onStateChange)
        )
    }
}
