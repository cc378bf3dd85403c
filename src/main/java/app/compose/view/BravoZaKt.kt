/*
 * Draws a horizontal progress bar of stages, each a filled shape with an icon and a text label,
 * and can overlay a remote goal icon at its right end. BravoZa takes the stage start offsets in
 * pixels and the labels, and draws one shape per stage with createStepPath. The first stage is a
 * pill-shaped rounded rectangle; later stages are slanted shapes whose corners applyCornerEffect
 * rounds through an Android paint effect. drawStepImages and drawStageLabels then draw on top of
 * the shapes, using the same offsets so that each icon and label stays inside its stage.
 */
@file:JvmName("BravoZaKt")

package app.compose.view

import android.graphics.CornerPathEffect
import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dorbevo.sigma.chat.R

/**
 * Sets both the bar's height and its canvas height; half of this height, in pixels, is the corner
 * radius of the first stage's pill.
 */
val barHeight = 26.dp
val largeSpacing = 24.dp
val strokeWidth = 1.dp
val smallGap = 12.dp
val mediumGap = 6.dp
val stepWidth = 20f
val spacing = 6.dp
val borderWidth = 1.dp
val smallPadding = 8.dp
val horizontalPadding = 16.dp
val tinyGap = 4.dp
val labelFontSize = 10.sp
val iconSize = 26.dp
val iconOffset = 13.dp
val overlayColor = Color.White.copy(alpha = 0.08f)
val trackColor = Color.White.copy(alpha = 0.08f)
val whiteColor = Color(0xffffffff)
val greenColor = Color(0xffc6ffb2)
val lightColor = Color(0xffcafce5)
val mutedColor = Color(0xff9c9c9d)
val blackColor = Color.Black

val stageLabelIds = listOf(
    R.string.train_progress_stage_1,
    R.string.train_progress_stage_2,
    R.string.train_progress_stage_3
)

val stageIconIds = listOf(
    R.drawable.ic_train_step_1,
    R.drawable.ic_train_step_2,
    R.drawable.ic_train_step_3
)

val phaseLabels = listOf("基础期")

val allPhaseLabels = listOf("基础期", "提高期", "峰值期")

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun BravoZa(
    modifier: Modifier = Modifier,
    offsets: List<Float> = emptyList(),
    labels: List<String> = emptyList(),
    iconUrl: String? = null
) {
    // With no labels nothing is composed, not even the icon images or the goal icon.
    if (labels.isEmpty()) return

    val image1 = ImageBitmap.imageResource(R.drawable.ic_train_step_1)
    val image2 = ImageBitmap.imageResource(R.drawable.ic_train_step_2)
    val image3 = ImageBitmap.imageResource(R.drawable.ic_train_step_3)
    // Keyed on the three bitmaps, so the same list is reused across recompositions until one of
    // them changes.
    val imageList = remember(image1, image2, image3) { listOf(image1, image2, image3) }
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(min = barHeight)
            .height(barHeight)
    ) {

        // ---------- 背景图层 ----------
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(barHeight)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        ) {
            // Only as many stages are drawn as both lists cover; for example, 3 labels and 2
            // offsets draw 2 stages.
            val stageCount = minOf(labels.size, offsets.size)
            val iconPx = largeSpacing.toPx()
            for (index in 0 until stageCount) {
                // each stage ends where the next one starts, the last one at the canvas edge
                val right = if (index + 1 < offsets.size) offsets[index + 1] else size.width
                val stepPath = createStepPath(
                    stageOffsets = offsets,
                    radius = mediumGap.toPx(),
                    yPos = 0f,
                    bottom = size.height,
                    cornerRadius = size.height / 2f,
                    indentX = smallGap.toPx(),
                    stepHeight = size.height,
                    index = index,
                    right = right
                )
                // Later stages are drawn over earlier ones, and only the last drawn stage is
                // white; with three stages, index 2 is white and indices 0 and 1 use the
                // translucent track color.
                drawPath(stepPath, color = if (index == stageCount - 1) whiteColor else trackColor)
            }
            drawStepImages(
                stageCount,
                imageList,
                offsets,
                smallPadding.toPx(),
                size.height,
                iconPx,
                IntSize(iconPx.toInt(), iconPx.toInt()),
                null
            )
            drawStageLabels(
                size.height,
                stageCount,
                labels,
                offsets,
                smallPadding.toPx(),
                iconPx,
                tinyGap.toPx(),
                labelFontSize.toPx(),
                blackColor
            )
        }

        // ---------- 前景图标 ----------

        if (!iconUrl.isNullOrEmpty()) {
            // Aligned to the bar's right end and shifted left by half of iconOffset, which is
            // 6.5dp.
            GlideImage(
                model = iconUrl,
                contentDescription = "Goal Icon",
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.CenterEnd)
                    .offset(x = -iconOffset / 2)
            )
        }
    }
}

fun DrawScope.drawStepImages(
    stageCount: Int,
    imageList: List<ImageBitmap>,
    stageOffsets: List<Float>,
    labelSpacing: Float,
    canvasHeight: Float,
    iconSize: Float,
    imageDstSize: IntSize,
    colorFilter: ColorFilter?
) {
    for (i in 0 until stageCount) {
        // Stages past the end of the image list reuse its last image.
        val imageIndex = i.coerceAtMost(imageList.size - 1)
        drawImage(
            image = imageList[imageIndex],
            srcOffset = IntOffset.Zero,
            dstOffset = IntOffset(
                (stageOffsets[i] + labelSpacing).toInt(),
                ((canvasHeight - iconSize) / 2f).toInt()
            ),
            dstSize = imageDstSize,
            colorFilter = colorFilter
        )
    }
}

fun DrawScope.drawStageLabels(
    canvasHeight: Float,
    stageCount: Int,
    stageLabels: List<String>,
    stageOffsets: List<Float>,
    labelSpacing: Float,
    stageWidth: Float,
    halfStageWidth: Float,
    textFontSize: Float,
    textColor: Color,
) {
    val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = textFontSize
        color = textColor.toArgb()
        isFakeBoldText = true
    }

    // 计算垂直居中位置
    val fontMetrics = textPaint.fontMetrics
    // Places the baseline so that the text's ascent-to-descent span is centred; ascent is
    // negative, so with ascent -24, descent 6 and height 78 the baseline is 39 + 9 = 48.
    val yPos = canvasHeight / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f
    for (i in 0 until stageCount) {
        val label = stageLabels[i]
        // The label sits after the icon plus one more gap; in BravoZa these are 8dp padding, the
        // 24dp icon and 4dp, so at density 3 it starts 108px after the stage start.
        val x = stageOffsets[i] + labelSpacing + stageWidth + halfStageWidth
        drawContext.canvas.nativeCanvas.drawText(label, x, yPos, textPaint)
    }
}

fun createStepPath(
    stageOffsets: List<Float>,
    radius: Float,
    yPos: Float,
    bottom: Float,
    cornerRadius: Float,
    indentX: Float,
    stepHeight: Float,
    index: Int,
    right: Float,
): Path {
    val x = stageOffsets[index]
    // The first stage is a plain rounded rectangle from its offset to right and needs no corner
    // effect.
    return if (index == 0) {
        val rect = RoundRect(
            left = x,
            top = yPos,
            right = right,
            bottom = bottom,
            topLeftCornerRadius = CornerRadius(cornerRadius, cornerRadius),
            topRightCornerRadius = CornerRadius(cornerRadius, cornerRadius),
            bottomLeftCornerRadius = CornerRadius(cornerRadius, cornerRadius),
            bottomRightCornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )
        val path = Path()
        path.addRoundRect(rect)
        path
    } else {
        val lPath = Path().apply {
            val startX = x + indentX
            val endX = indentX + right
            // The top edge runs from x + indentX to right + indentX, so this stage's right side
            // slants from (right + indentX, top) down to (right, bottom). With right equal to the
            // next offset, that is the same line as the next stage's left side, and the two stages
            // meet without overlapping. The contour starts midway along the top edge, so each
            // corner lies between two segments for the corner effect to round.
            moveTo(x = (startX + endX) / 2, y = yPos)
            lineTo(endX, yPos)
            lineTo(right, yPos + stepHeight)
            lineTo(x, yPos + stepHeight)
            lineTo(x + indentX, yPos)
            close()
        }
        applyCornerEffect(lPath, radius)
    }
}

fun applyCornerEffect(lPath: Path, radius: Float): Path {

    // getFillPath with FILL style and a CornerPathEffect returns the outline with every sharp
    // corner replaced by an arc of the given radius.
    val p = Paint().apply {
        style = Paint.Style.FILL
        pathEffect = CornerPathEffect(radius)
    }

    // Only a Compose path backed by android.graphics.Path can be handed to the platform paint; any
    // other Path type throws here.
    val path = lPath as? AndroidPath
        ?: throw UnsupportedOperationException("Unable to obtain android.graphics.Path")

    val pS =  path.internalPath

    // The result is a new platform path, and the input path is passed to getFillPath only as its
    // source.
    val filled = android.graphics.Path()
    p.getFillPath(pS, filled)
    return filled.asComposePath()
}
