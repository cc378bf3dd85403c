/*
 * Handles three unrelated callbacks through one `invoke`, chosen by `kind`, with the three
 * constructor slots holding that branch's captured values, which are cast when used. Kind 0
 * handles the result of an overwrite-plan prompt: it reports a click event and, only when the
 * Boolean is false, launches a view-model call with two callbacks. Kind 1 draws a segmented step
 * chart. It lays out the step shapes, clips to their union, then draws striped backgrounds, icons
 * and labels, white progress fills, and dark icon and label cutouts clipped to each fill. Every
 * other kind removes a finished drain job from the scheduler's map under its lock.
 */
package app.trainingplan.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import app.compose.view.applyCornerEffect
import app.compose.view.blackColor
import app.compose.view.borderWidth
import app.compose.view.createStepPath
import app.compose.view.drawStageLabels
import app.compose.view.drawStepImages
import app.compose.view.horizontalPadding
import app.compose.view.iconOffset
import app.compose.view.labelFontSize
import app.compose.view.largeSpacing
import app.compose.view.lightColor
import app.compose.view.mediumGap
import app.compose.view.mutedColor
import app.compose.view.overlayColor
import app.compose.view.smallGap
import app.compose.view.smallPadding
import app.compose.view.spacing
import app.compose.view.stepWidth
import app.compose.view.strokeWidth
import app.compose.view.tinyGap
import app.compose.view.trackColor
import app.compose.view.whiteColor
import kotlinx.coroutines.Job
import app.trainingplan.TrainingPlanEvents
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import app.animation4.DispatchFunction
import run.recovery.upload.RunCadenceUploadScheduler
import kotlin.math.tan

/**
 * Used as a `(Any?) -> Any?` function. What `primary`, `secondary` and `tertiary` must hold
 * depends on `kind`, and a wrong type fails at the cast inside `invoke`.
 */
class TrainingPlanChartFunction(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
) : (Any?) -> Any? {

    /**
     * `p1` is a Boolean for kind 0, a `DrawScope` for kind 1 and a nullable `Throwable` otherwise.
     * Every branch returns `Unit`.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
                val viewModel = primary as TrainingPlanViewModel
                val planState = secondary as State<*>
                val context = tertiary as Context
                // The event flag is the inverse of `p1`. A true `p1` only reports the click, while
                // a false `p1` reports it and also starts the overwrite call.
                if (p1 as Boolean) {
                // `planState.value` is read on each access, so the event carries the plan state
                // current at callback time, not at construction.
                TrainingPlanEvents.reportOverwritePlanClick((planState.value as TrainingPlanState).goalGroupId, (planState.value as TrainingPlanState).planId, false)
            } else {
                TrainingPlanEvents.reportOverwritePlanClick((planState.value as TrainingPlanState).goalGroupId, (planState.value as TrainingPlanState).planId, true)
                @Suppress("UNCHECKED_CAST")
                val onResult = ContextServiceProvider(context, 0) as () -> Unit
                viewModel.launchWithCallback(DispatchFunction(10) as (String) -> Unit, onResult)
            }
            Unit
        }
        1 -> {
                val stages = primary as List<*>
                val progressList = secondary as List<Float>
                val stepImages = tertiary as List<*>

                val drawScope = p1 as DrawScope
                with(drawScope) {
                val totalWidth = drawScope.size.width
                val totalHeight = drawScope.size.height
                // The chart band is vertically centred. With a height of 100 and a `chartHeight`
                // of 40, `chartTop` is 30 and `chartBottom` is 70.
                val chartHeight = largeSpacing.toPx()
                val chartTop = (totalHeight - chartHeight) / 2f
                val chartBottom = chartTop + chartHeight
                val strokePx = strokeWidth.toPx()
                val radiusPx = smallGap.toPx()
                val cornerRadiusPx = mediumGap.toPx()
                val gapPx = spacing.toPx()
                val stripeWidthPx = borderWidth.toPx()

                val total = stages.size

                // `slantOffset` is the horizontal shift between the bottom and top edges of each
                // slanted step, treating `stepWidth` as an angle in degrees. A `chartHeight` of 40
                // at 45° gives 40.
                val slantOffset = chartHeight * tan(Math.toRadians(stepWidth.toDouble())).toFloat()
                // Keeps the last index at 0 for an empty or single-step list, so no gap is
                // counted.
                val clampedLastIndex = maxOf(total - 1, 0)

                // `iconOffset` is reserved out of the full width before the steps are sized.
                val availableWidth = totalWidth - iconOffset.toPx()
                // Counts the steps between the first and the last, which is `total` minus 2,
                // floored at 0. With four steps this is 2.
                val gapCount = if (clampedLastIndex - 1 < 0) 0 else clampedLastIndex - 1
                // 各Step之间斜角与间隙所占的总宽度
                val gapsWidth = if (clampedLastIndex == 0) 0f else {
                    (slantOffset / 2f + strokePx) * gapCount + strokePx / 2f + slantOffset
                }
                // `gapsWidth` makes the last step's top-right corner land exactly at
                // `availableWidth`. With 4 steps, a slant of 40 and a stroke of 2, `gapsWidth` is
                // 22·2 + 1 + 40 = 85. The starts are 0, w+1, 2w+23 and 3w+45, and the last
                // top-right is 4w+85.
                val eachStepWidth = (availableWidth - gapsWidth) / total

                val paddingPx = smallPadding.toPx()
                val iconPx = horizontalPadding.toPx()
                val labelGapPx = tinyGap.toPx()
                val fontSizePx = labelFontSize.toPx()

                // 存储每个Step的起点、终点和路径
                val stepStartXs: MutableList<Float> = mutableListOf()
                val stepEndXs: MutableList<Float> = mutableListOf()
                val stepPaths: MutableList<Path> = mutableListOf()

                // ========== 阶段1：绘制所有Step边框，并保存每个Step的坐标 ==========
                val clipArea = Path()

                // 绘制所有Step边框
                var currentStartX = 0f
                // `currentStartX` advances by `strokePx/2` after the first step and by
                // `slantOffset/2 + strokePx` after each later step. This matches the `gapsWidth`
                // formula above.
                for (i in 0 until total) {
                    // 存储当前步骤的起点
                    stepStartXs += currentStartX

                    // 计算卡片宽度（使用计算好的eachStepWidth，不包含间隙）
                    val right = currentStartX + eachStepWidth
                    stepEndXs += right

                    // Only step 0 is a rounded rectangle. Every later step is a parallelogram
                    // whose bottom spans `[left, right]` and whose top edge is shifted right by
                    // `slantOffset`.
                    if (i == 0) {
                        // 第一张使用圆角矩形
                                        val rectTwo = Path().apply {
                            addRoundRect(RoundRect(
                                left = currentStartX,
                                top = chartTop, 
                                right = right,
                                bottom = chartBottom,
                                cornerRadius = CornerRadius(radiusPx, radiusPx)
                            ))
                        }

                        // 添加到裁剪区（无描边补偿）
                        clipArea.addPath(rectTwo)
                        stepPaths += rectTwo

                        // 更新下一步的起始位置
                        currentStartX = strokePx / 2f + right
                    } else {
                        // 其他步骤使用平行四边形
                        val parallelogram = Path()

                        // 直接计算平行四边形的四个顶点
                        val left = currentStartX
                        // The top vertices sit `slantOffset` to the right of the bottom ones, so
                        // each step leans the same way.
                        val topLeftX = left + slantOffset
                        val topRightX = slantOffset + right

                        // 从上边中点开始按顺时针顺序添加顶点
                        parallelogram.moveTo((topLeftX + topRightX) / 2f, chartTop) // 上边中点
                        parallelogram.lineTo(topRightX, chartTop) // 右上
                        parallelogram.lineTo(right, chartBottom) // 右下
                        parallelogram.lineTo(left, chartBottom) // 左下
                        parallelogram.lineTo(topLeftX, chartTop) // 左上
                        parallelogram.close()

                        // 应用圆角效果
                        val roundedParallelogram = applyCornerEffect(parallelogram, cornerRadiusPx)

                        // 添加到裁剪区（无描边补偿）
                        clipArea.addPath(roundedParallelogram)
                        // A separate `Path` holding the same contour is stored, distinct from the
                        // one already added to `clipArea`.
                        stepPaths += roundedParallelogram.let {
                            val newPath = Path()
                            newPath.addPath(it)
                            newPath
                        }

                        // 更新下一步的起始位置
                        currentStartX = slantOffset / 2f + right + strokePx
                    }
                }

                // 设置裁剪区（此时clipArea已包含所有Step边框）
                val iconSizeInt = iconPx.toInt()
                // The pixel size is truncated by `toInt`, so an icon size of 23.7 becomes 23.
                val iconSize = IntSize(iconSizeInt, iconSizeInt)

                // 绘制画布背景遮罩（在绘制白色条和图像之前）
                val path = clipArea
                val intersect = ClipOp.Intersect
                val chartDrawContext = drawScope.drawContext
                val savedSize = chartDrawContext.size
                // The save here pairs with the restore and size reset at the end of this branch.
                // Until then, all drawing is confined to the union of the step shapes.
                chartDrawContext.canvas.save()
                chartDrawContext.transform.clipPath(path, intersect)

                // 填充背景遮罩
                drawScope.drawRect(overlayColor)

                // 绘制斜条纹样
                // 条纹起始位置：从图表左侧开始向左延伸（chartHeight的距离），确保覆盖左侧
                val startOffset = -chartHeight
                // 条纹结束位置：超过图表右侧，确保覆盖整个图表
                val endOffset = totalWidth + chartHeight + slantOffset

                // 由左向右绘制
                var xPos = startOffset
                // Each stripe rises by `chartHeight` over a run of `chartHeight`, so every stripe
                // is a 45° diagonal whatever the step slant is.
                while (xPos < endOffset) {
                    drawScope.drawLine(
                        color = trackColor,
                        start = Offset(xPos, chartTop),
                        end = Offset(xPos + chartHeight, chartBottom),
                        strokeWidth = stripeWidthPx
                    )
                    xPos += gapPx + stripeWidthPx
                }

                // 绘制图像（在画布背景遮罩之上）
                drawScope.drawStepImages(
                    total,
                    stepImages.filterIsInstance<ImageBitmap>(),
                    stepStartXs,
                    paddingPx,
                    totalHeight,
                    iconPx,
                    iconSize,
                    ColorFilter.tint(lightColor)
                )

                // 绘制文字（在画布背景遮罩之上）
                drawScope.drawStageLabels(
                    totalHeight,
                    total,
                    stages.map { it.toString() },
                    stepStartXs,
                    paddingPx,
                    iconPx,
                    labelGapPx,
                    fontSizePx,
                    mutedColor
                )

                // 计算最后进度索引（根据当前数据动态计算）
                var lastProgressIndex = -1
                // Finds the highest index with positive progress, treating missing entries as 0.
                // For `[1, 0.4, 0]` it is 1. It stays -1 when nothing has progress, so no fill
                // gets the gradient.
                for (i in 0 until total) {
                    val progressValue = if (i < progressList.size) progressList[i] else 0f
                    if (progressValue > 0f) lastProgressIndex = i
                }

                // 第一轮：绘制所有卡片的前景白色条
                for (idx in 0 until total) {
                    // 确保进度值在有效范围内
                    val progressValue = if (idx < progressList.size) progressList[idx] else 0f
                    // Values above 1 are treated as 1. Values at or below 0 skip the step
                    // entirely.
                    val clampedProgress = progressValue.coerceIn(0f, 1f)
                    if (clampedProgress <= 0f) continue // 直接跳过没有进度的卡片

                    val stepStart = stepStartXs[idx]
                    val stepEnd = stepEndXs[idx]
                    // 计算进度条实际宽度（不包含镂空区域）
                    var progressStartX = stepStart + paddingPx + iconPx + paddingPx
                    // The fill start for slanted steps is pulled left by `slantOffset`, while step
                    // 0 starts after padding, icon and padding.
                    if (idx != 0) {
                        progressStartX -= slantOffset
                    }
                    val progressMaxWidth = stepEnd - progressStartX
                    // A step narrower than its icon area gets a usable width of 0 instead of a
                    // negative one.
                    val usableWidth = if (progressMaxWidth < 0f) 0f else progressMaxWidth
                    // 将进度从 [0.01, 1] 映射到 [0, 1]
                    val scaledScale = (clampedProgress - 0.01f) / 0.99f
                    val clampedScale = if (scaledScale < 0f) 0f else scaledScale
                    // With a usable width of 200 and a progress of 0.505, the fill ends 100 px
                    // after `progressStartX`.
                    val progressEndX = usableWidth * clampedScale + progressStartX
                    val progressPath = createStepPath(
                        stageOffsets = stepStartXs,
                        radius = cornerRadiusPx,
                        yPos = chartTop,
                        bottom = chartBottom,
                        cornerRadius = radiusPx,
                        indentX = slantOffset,
                        stepHeight = chartHeight,
                        index = idx,
                        right = progressEndX
                    )

                    // 最后一个有进度的Step使用渐变收尾
                    val stepBrush = if (idx == lastProgressIndex) {
                        // Only the last step with progress fades. Over the span from `stepStart`
                        // to `progressEndX`, for example 0 to 200, it stays white up to 150 and
                        // then blends to `mutedColor`.
                        Brush.horizontalGradient(
                            0f to whiteColor,
                            0.75f to whiteColor,
                            1f to mutedColor,
                            startX = stepStart,
                            endX = progressEndX
                        )
                    } else {
                        // Two equal stops give a solid white fill with the same brush type as the
                        // fading case.
                        Brush.horizontalGradient(
                            colors = listOf(
                                whiteColor,
                                whiteColor
                            ),
                            startX = stepStart,
                            endX = progressEndX
                        )
                    }
                    // The fills are drawn over the stripes, icons and labels, still inside the
                    // chart clip.
                    drawScope.drawPath(progressPath, stepBrush)
                }

                // 第二轮：使用新的裁剪区方案为每个Step绘制镂空效果
                for (idx in 0 until total) {
                    // 确保进度值在有效范围内
                    val progressValue = if (idx < progressList.size) progressList[idx] else 0f
                    // This pass repeats the first pass's geometry, so the clip matches the white
                    // fill exactly. Any change to one pass's calculation must be mirrored in the
                    // other.
                    val clampedProgress = progressValue.coerceIn(0f, 1f)
                    if (clampedProgress <= 0f) continue // 直接跳过没有进度的卡片

                    val stepStart = stepStartXs[idx]
                    val stepEnd = stepEndXs[idx]
                    // 计算进度条实际宽度（不包含镂空区域）
                    var progressStartX = stepStart + paddingPx + iconPx + paddingPx
                    if (idx != 0) {
                        progressStartX -= slantOffset
                    }
                    val progressMaxWidth = stepEnd - progressStartX
                    val usableWidth = if (progressMaxWidth < 0f) 0f else progressMaxWidth
                    // 将进度从 [0.01, 1] 映射到 [0, 1]
                    val scaledScale = (clampedProgress - 0.01f) / 0.99f
                    val clampedScale = if (scaledScale < 0f) 0f else scaledScale
                    val progressPath = createStepPath(
                        stageOffsets = stepStartXs,
                        radius = cornerRadiusPx,
                        yPos = chartTop,
                        bottom = chartBottom,
                        cornerRadius = radiusPx,
                        indentX = slantOffset,
                        stepHeight = chartHeight,
                        index = idx,
                        right = usableWidth * clampedScale + progressStartX
                    )

                    // 为当前Step设置裁剪区域（只允许在当前Step区域绘制）
                    run {
                        val path = progressPath
                        val intersect = ClipOp.Intersect
                        val stepDrawContext = drawScope.drawContext
                        val stepSavedSize = stepDrawContext.size
                        stepDrawContext.canvas.save()
                        // This nested clip intersects the chart clip, so the redraw shows only
                        // where this step's fill lies.
                        stepDrawContext.transform.clipPath(path, intersect)

                        // 在裁剪区内绘制图像和文字（黑色镂空效果）
                        drawScope.drawStepImages(
                            total,
                            stepImages.filterIsInstance<ImageBitmap>(),
                            stepStartXs,
                            paddingPx,
                            totalHeight,
                            iconPx,
                            iconSize,
                            null
                        )

                        // The icons (untinted, with a null filter) and the `blackColor` labels are
                        // redrawn for all steps, but only the parts over the current fill survive
                        // the clip. This gives dark content on the white bar.
                        drawScope.drawStageLabels(
                            totalHeight,
                            total,
                            stages.map { it.toString() },
                            stepStartXs,
                            paddingPx,
                            iconPx,
                            labelGapPx,
                            fontSizePx,
                            blackColor
                        )

                        // 清除裁剪区域
                        stepDrawContext.canvas.restore()
                        // Restoring before the next step keeps each step's clip from narrowing the
                        // following ones.
                        stepDrawContext.size = stepSavedSize
                    }
                }

                // 恢复原始状态
                chartDrawContext.canvas.restore()
                // The outer restore follows every nested restore, which returns the canvas to its
                // state before the chart clip.
                chartDrawContext.size = savedSize
                }
                Unit
            }
        else -> {
                // `drainJobs` is read and changed only inside `scheduler.lock`.
                val scheduler = primary as RunCadenceUploadScheduler
                val uploadAttemptKey = secondary as String
                val drainJob = tertiary as Job

                // The completion cause is only type-checked, so a normal finish and a failure are
                // handled alike.
                p1 as Throwable?

                synchronized(scheduler.lock) {
                    // Identity comparison removes the entry only if it still holds this exact job,
                    // so a newer job registered under the same key stays.
                    if (scheduler.drainJobs[uploadAttemptKey] === drainJob) {
                        scheduler.drainJobs.remove(uploadAttemptKey)
                    }
                }
                Unit
            }
    }

}
