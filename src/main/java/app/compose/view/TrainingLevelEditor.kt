/*
 * Draws a level picker: a track with one tick per level, a filled part, a bitmap cursor and a row
 * of labels below. Taps and horizontal drags turn an x position into a level through
 * positionToLevel. The chosen index goes into indexState at once, while the animatable eases the
 * drawn progress toward it and onChange fires when that animation ends. During a drag, dragState
 * holds the finger's pixel x and the Canvas draws from it instead of the animatable.
 */
package app.compose.view

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorbevo.sigma.chat.R
import kotlinx.coroutines.launch

val defaultIndex = 0
/**
 * Unfilled track and unlit ticks: white at one-eighth opacity.
 */
val dimmedColor = Color.White.copy(alpha = 0.125f)

@Composable
@JvmName("TrainingLevelEditor")
fun TrainingLevelEditor(
    modifier: Modifier = Modifier,
    level: Int = defaultIndex,
    labels: List<String> = listOf("Easy", "Normal", "Hard"),
    cursorSize: Dp = 24.dp,
    trackHeight: Dp = 4.dp,
    spacing: Dp = 48.dp,
    onChange: (Int) -> Unit = {},
) {
    // Drawing and hit testing assume at least two levels, so with zero or one label the track
    // still shows two ticks.
    val count = labels.size.coerceAtLeast(2)
    val bitmap = ImageBitmap.imageResource(R.drawable.ic_train_level_cursor)

    // Clamped selected index, recreated when level changes; gestures write it before their
    // animation starts.
    val indexState = remember(level) { mutableIntStateOf(level.coerceIn(0, count - 1)) }
    // Horizontal drag position in pixels, -1 while no drag is in progress
    val dragState = remember { mutableFloatStateOf(-1f) }
    // Turns an index into a 0..1 track fraction, e.g. 2 for three labels.
    val maxIndex = (count - 1).coerceAtLeast(1)
    // Drawn progress as a 0..1 fraction, e.g. level 1 of three starts at 0.5.
    val animatable = remember(level) { Animatable(level.coerceIn(0, count - 1) / maxIndex.toFloat()) }
    val scope = rememberCoroutineScope()
    // The pointerInput blocks restart only on count, indexState or animatable changes, so they
    // call onChange through this state to get the newest callback.
    val onChangeState = rememberUpdatedState(onChange)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Room for the cursor plus one track height above and below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp)
                .height(trackHeight * 2 + cursorSize)
                .pointerInput(count, indexState, animatable) {
                    // A tap picks the level nearest its x; tapping the selected level does
                    // nothing.
                    detectTapGestures(
                        onTap = { offset ->
                            val targetIndex = positionToLevel(offset.x, size.width.toFloat(), count)
                            if (targetIndex != indexState.intValue) {
                                indexState.intValue = targetIndex
                                scope.launch {
                                    // Starting another animation on the same animatable cancels
                                    // this one, and onChange is then skipped.
                                    AnimateToLevel(animatable, targetIndex, maxIndex) { onChangeState.value(it) }
                                }
                            }
                        }
                    )
                }
                .pointerInput(count, indexState, animatable) {
                    // During a drag only dragState moves; the index is fixed on release.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            val width = size.width.toFloat()
                            val position = dragState.floatValue
                            dragState.floatValue = -1F
                            if (position >= 0f && width > 0f) {
                                // E.g. release at x 200 of 300 px with three labels gives index 1.
                                val targetIndex = positionToLevel(position, width, count)
                                indexState.intValue = targetIndex
                                scope.launch {
                                    // Snapping to the release fraction first keeps the cursor
                                    // where the finger left it before easing to the level.
                                    SnapAndAnimateToLevel(
                                        animatable,
                                        (position / width).coerceIn(0F, 1F),
                                        targetIndex,
                                        maxIndex,
                                        { onChangeState.value(it) }
                                    )
                                }
                            }
                        },
                        onDragCancel = {
                            dragState.floatValue = -1F
                            scope.launch {
                                // Dragging never changed indexState, so the cursor eases back to
                                // the previous level.
                                AnimateToCurrentLevel(animatable, maxIndex, indexState)
                            }
                        },
                        onHorizontalDrag = { _, delta ->
                            val start = if (dragState.floatValue >= 0f) {
                                dragState.floatValue
                            } else {
                                // The first drag event has no stored position, so it starts from
                                // the cursor's fraction times the full width.
                                animatable.value * size.width
                            }
                            dragState.floatValue = (start + delta).coerceIn(0F, size.width.toFloat())
                        }
                    )
                }
        ) {
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            ) {
                // While a drag is active the cursor follows the finger directly, without
                // animation.
                val progress = if (dragState.floatValue >= 0f) {
                    (dragState.floatValue / size.width).coerceIn(0f, 1f)
                } else {
                    animatable.value
                }
                val trackPx = trackHeight.toPx()
                // The Box height is trackHeight * 2 + cursorSize, so this is the cursor size in
                // pixels, 24 dp by default.
                val cursorPx = size.height - trackPx * 2
                // The track is inset by half of spacing at each end.
                val startX = spacing.toPx() / 2f
                val endX = size.width - spacing.toPx() / 2f
                val centerY = size.height / 2f
                // E.g. progress 0.5 puts the filled end halfway between startX and endX.
                val activeX = startX + (endX - startX) * progress

                // Background
                drawLine(
                    color = dimmedColor,
                    start = Offset(startX, centerY),
                    end = Offset(endX, centerY),
                    strokeWidth = trackPx,
                    cap = StrokeCap.Round
                )

                // Active background
                drawLine(
                    color = Color.White,
                    start = Offset(startX, centerY),
                    end = Offset(activeX, centerY),
                    strokeWidth = trackPx,
                    cap = StrokeCap.Round
                )

                // One tick per level
                for (i in 0 until count) {
                    // Ticks are evenly spaced from startX to endX; count is at least 2, so the
                    // divisor is never zero.
                    val x = startX + (endX - startX) * i / (count - 1)
                    // E.g. progress 0.5 with three levels gives 1.0, lighting ticks 0 and 1.
                    drawLine(
                        color = if (i <= progress * (count - 1)) Color.White else dimmedColor,
                        start = Offset(x, centerY + trackPx),
                        end = Offset(x, centerY - trackPx),
                        strokeWidth = trackPx,
                        cap = StrokeCap.Round
                    )
                }

                // Centres the cursor on activeX and vertically, truncating to whole pixels.
                drawImage(
                    bitmap,
                    dstOffset = IntOffset(
                        (activeX - cursorPx / 2f).toInt(),
                        ((size.height - cursorPx) / 2f).toInt()
                    ),
                    dstSize = IntSize(cursorPx.toInt(), cursorPx.toInt())
                )
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 2.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            labels.forEach { label ->
                Text(
                    label,
                    color = Color.White.copy(alpha = 0.56f),
                    style = TextStyle(
                        color = Color.White.copy(alpha = 0.56f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    ),
                )
            }
        }
    }
}

/**
 * Rounds the x fraction of width scaled by count - 1, e.g. width 300 with three levels: x 70 gives
 * 0.93, so 0, and x 80 gives 1.03, so 1.
 */
fun positionToLevel(
    x: Float,
    width: Float,
    count: Int
): Int {
    // A width of zero or less, or a single level, gives index 0.
    if (width <= 0f || count <= 1) return 0
    val coef = (x / width).coerceIn(0f, 1f)
    val targetIndex = ((count - 1) * coef + 0.5f).toInt()
    val clamped = targetIndex.coerceIn(0, count - 1)
    return clamped
}
