/*
 * Watches the given sheet position through snapshotFlow and hands each emitted value to
 * TabStateCollector, which logs the target reveal height and the content-height cap.
 */
package app.trainingplan.ui

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Dp

internal suspend fun ChartRevealEffect(
    verticalPosition: VerticalPosition,
    middleHeight: Dp,
    bottomHeight: Dp,
    contentHeight: Dp,
) {
    snapshotFlow { verticalPosition }
        .collect(
            collector = TabStateCollector(
                middleHeight = middleHeight,
                bottomHeight = bottomHeight,
                maxHeight = contentHeight
            )
        )
}
