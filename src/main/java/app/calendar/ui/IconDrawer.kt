/*
 * Draws a progress icon whose outline is chosen by style: 0 a ring, 1 a triangle with rounded
 * corners, 2 a rhombus leaning right. progress is read as a percentage and clamped to a fraction
 * p. Each outline is sized from the canvas's smaller side, traced counterclockwise from its top,
 * and first stroked whole as a TRANSLUCENT_WHITE track. When p is above zero, a matching path is
 * stroked over it: the ring through drawGradientPath and the other two through drawPartialPath
 * with p. Styles 0 and 1 switch to a solid LIGHT_GREEN stroke once p reaches 1.
 */
package app.calendar.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.sqrt

/**
 * As a DrawScope function type, an instance can be handed straight to anything that takes a draw
 * lambda; progress and style stay fixed for its lifetime.
 */
class IconDrawer(private val progress: Float, private val style: Int) :
    ((DrawScope) -> Unit) {

    override fun invoke(scope: DrawScope) {
        // For example, progress 45 gives p = 0.45, 150 gives 1 and -5 gives 0; a style outside 0
        // to 2 draws nothing.
        val p = (progress / 100f).coerceIn(0f, 1f)
        when (style) {
            0 -> {
                val strokeWidth = scope.size.minDimension * 0.22f
                // On a 100x100 canvas the stroke is 22 and this padding 15.4, which is more than
                // the 11 px half stroke, so the ring keeps a 4.4 px margin inside the canvas.
                val padding = strokeWidth * 0.7f
                val topLeft = Offset(padding, padding)
                val arcSize = androidx.compose.ui.geometry.Size(
                    scope.size.width - 2 * padding,
                    scope.size.height - 2 * padding
                )
                val rect = androidx.compose.ui.geometry.Rect(topLeft, arcSize)

                // -90 degrees is 12 o'clock and the negative sweep runs counterclockwise.
                scope.drawArc(
                    color = TRANSLUCENT_WHITE,
                    startAngle = -90f,
                    sweepAngle = -360f,
                    useCenter = false,
                    topLeft = rect.topLeft,
                    size = rect.size,
                    style = Stroke(strokeWidth, cap = StrokeCap.Round)
                )
                if (!(p <= 0f)) {
                    if (p >= 1f) {
                        // Full progress is drawn as one solid ring instead of a gradient path.
                        scope.drawArc(
                            color = LIGHT_GREEN,
                            startAngle = -90f,
                            sweepAngle = -360f,
                            useCenter = false,
                            topLeft = rect.topLeft,
                            size = rect.size,
                            style = Stroke(strokeWidth, cap = StrokeCap.Round)
                        )
                    } else {
                        val path = Path()
                        // Sweep scales with p: p = 0.45 covers 162 degrees counterclockwise from
                        // the top.
                        path.addArc(rect, -90f, -360f * p)
                        scope.drawGradientPath(path, strokeWidth)
                    }
                }
            }

            1 -> {
                val strokeWidth = scope.size.minDimension * 0.22f
                val padding = strokeWidth * 0.3f
                // Height of an equilateral triangle whose base spans the width less both paddings:
                // on a 100 px canvas the padding is 6.6, the base 86.8 and the height about 75.2,
                // so topY below is about 12.4 and cornerRadius 13.02.
                val sideLength = (scope.size.width - 2 * padding) * sqrt(3.0).toFloat() / 2f
                val topY = (scope.size.height - sideLength) / 2f
                val cornerRadius = (scope.size.width - 2 * padding) * 0.15f

                val top = Offset(scope.size.width / 2f, topY)
                val left = Offset(padding, topY + sideLength)
                val right = Offset(scope.size.width - padding, topY + sideLength)

                val dirTopLeft = normalizedDirection(top, left)
                val dirLeftRight = normalizedDirection(left, right)
                val dirRightTop = normalizedDirection(right, top)

                // Each side stops cornerRadius short of its end vertex, and a quadratic curve with
                // that vertex as control point turns onto the next side, so all three corners are
                // rounded.
                val track = Path().apply {
                    moveTo(
                        top.x + dirTopLeft.x * cornerRadius,
                        top.y + dirTopLeft.y * cornerRadius
                    )
                    lineTo(left.x - dirTopLeft.x * cornerRadius, left.y - dirTopLeft.y * cornerRadius)
                    quadraticBezierTo(
                        left.x, left.y,
                        left.x + dirLeftRight.x * cornerRadius, left.y + dirLeftRight.y * cornerRadius
                    )
                    lineTo(right.x - dirLeftRight.x * cornerRadius, right.y - dirLeftRight.y * cornerRadius)
                    quadraticBezierTo(
                        right.x, right.y,
                        right.x + dirRightTop.x * cornerRadius, right.y + dirRightTop.y * cornerRadius
                    )
                    lineTo(top.x - dirRightTop.x * cornerRadius, top.y - dirRightTop.y * cornerRadius)
                    quadraticBezierTo(
                        top.x, top.y,
                        top.x + dirTopLeft.x * cornerRadius, top.y + dirTopLeft.y * cornerRadius
                    )
                    close()
                }

                scope.drawPath(
                    path = track,
                    color = TRANSLUCENT_WHITE,
                    style = roundStroke(strokeWidth)
                )

                if (!(p <= 0f)) {
                    if (p >= 1f) {
                        scope.drawPath(
                            path = track,
                            color = LIGHT_GREEN,
                            style = roundStroke(strokeWidth)
                        )
                    } else {
                        // Progress path starts half a stroke width past the top vertex and ends on it
                        val inset = strokeWidth / 2f
                        // Same geometry as the track; only the start point and the unrounded top
                        // corner differ.
                        val localTopY = (scope.size.height - sideLength) / 2f
                        val localCornerRadius = (scope.size.width - 2 * padding) * 0.15f
                        val localTop = Offset(scope.size.width / 2f, localTopY)
                        val localLeft = Offset(padding, localTopY + sideLength)
                        val localRight = Offset(scope.size.width - padding, localTopY + sideLength)
                        val dirToLeft = unitVector(localTop, localLeft)
                        val dirToRight = unitVector(localLeft, localRight)
                        val dirToTop = unitVector(localRight, localTop)

                        val innerTrack = Path().apply {
                            moveTo(
                                localTop.x + dirToLeft.x * inset,
                                localTop.y + dirToLeft.y * inset
                            )
                            lineTo(
                                localLeft.x - dirToLeft.x * localCornerRadius,
                                localLeft.y - dirToLeft.y * localCornerRadius
                            )
                            quadraticBezierTo(
                                localLeft.x, localLeft.y,
                                localLeft.x + dirToRight.x * localCornerRadius,
                                localLeft.y + dirToRight.y * localCornerRadius
                            )
                            lineTo(
                                localRight.x - dirToRight.x * localCornerRadius,
                                localRight.y - dirToRight.y * localCornerRadius
                            )
                            quadraticBezierTo(
                                localRight.x, localRight.y,
                                localRight.x + dirToTop.x * localCornerRadius,
                                localRight.y + dirToTop.y * localCornerRadius
                            )
                            lineTo(
                                localTop.x,
                                localTop.y
                            )
                            // close() adds the short segment from the top vertex back to the inset
                            // start.
                            close()
                        }
                        scope.drawPartialPath(innerTrack, p, strokeWidth)
                    }
                }
            }

            2 -> {
                val strokeWidth = scope.size.minDimension * 0.22f

                val padding = strokeWidth * 0.3f
                val innerWidth = scope.size.width - 2 * padding
                // On a 100 px canvas: innerWidth 86.8, trackWidth 21.7, featherLength 65.1.
                val trackWidth = 0.25f * innerWidth
                val featherLength = innerWidth - trackWidth
                // Makes each slanted side, which runs trackWidth across and shapeHeight down,
                // exactly featherLength long: sqrt(65.1² - 21.7²) ≈ 61.4, so headTop is then about
                // 19.3.
                val shapeHeight = sqrt(
                    featherLength * featherLength - trackWidth * trackWidth
                )
                val headTop = (scope.size.height - shapeHeight) / 2f

                val leftWing = Offset(
                    x = padding + trackWidth,
                    y = headTop
                )
                val rightWing = Offset(
                    x = innerWidth + padding,
                    y = headTop
                )
                val centerNotch = Offset(
                    x = scope.size.width / 2f,
                    y = headTop
                )

                // The top edge from leftWing (28.3) to rightWing (93.4) and the bottom edge from
                // 6.6 to 71.7 are also featherLength long, giving the rhombus; the path begins and
                // ends at centerNotch, on the top edge at the canvas's horizontal centre, first
                // heading left.
                val chevron = Path().apply {
                    moveTo(centerNotch.x, centerNotch.y)
                    lineTo(leftWing.x, leftWing.y)
                    lineTo(
                        x = padding,
                        y = headTop + shapeHeight
                    )
                    lineTo(
                        x = rightWing.x - trackWidth,
                        y = headTop + shapeHeight
                    )
                    lineTo(rightWing.x, rightWing.y)
                    lineTo(centerNotch.x, centerNotch.y)
                    close()
                }

                scope.drawPath(
                    path = chevron,
                    color = TRANSLUCENT_WHITE,
                    style = roundStroke(strokeWidth)
                )

                // Full progress is not special-cased here; p = 1 also goes to drawPartialPath.
                if (p > 0f) {
                    scope.drawPartialPath(chevron, p, strokeWidth)
                }
            }
        }
    }
}
