/*
 * Declares the shared size and color constants for a striped, rounded progress bar, and a
 * composable that draws the bar at full width on a Canvas through TrainingProgressDrawer.
 */
@file:JvmName("SimpleTrainingProgressKt")

package app.compose.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val DefaultHeight = 24.dp

val DefaultCornerRadius = 12.dp

val StripeSpacing = 6.dp

val StripeWidth = 1.dp

val TrackColor = Color.White.copy(0.08f)

val StripeColor = Color.White.copy(0.08f)

val FillStartColor = Color.White

val FillEndColor = Color(0xFFC6FFB2)

@Composable
@JvmName("SimpleTrainingProgress")
fun SimpleTrainingProgress(
    progress: Float,
    modifier: Modifier = Modifier,
    height: Dp = DefaultHeight,
    cornerRadius: Dp = DefaultCornerRadius,
) {
    // Progress is passed on unclamped; the drawer clamps it to 0..1.
    val resolvedProgress = progress
    // Remembered per radius and progress, so a changed value yields a new onDraw lambda and the
    // Canvas redraws.
    val drawer =
        remember(cornerRadius, resolvedProgress) {
            TrainingProgressDrawer(cornerRadius, resolvedProgress)
        }

    Canvas(modifier = modifier.fillMaxWidth().height(height), onDraw = drawer)
}
