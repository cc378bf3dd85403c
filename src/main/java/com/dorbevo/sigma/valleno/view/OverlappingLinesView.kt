/*
 * Draws each list of points as a thick two-tone polyline with a drop shadow, and finds places
 * where a list passes over or near an earlier part of itself so a short stretch of the later pass
 * can be redrawn on top. setPointList does all the geometry up front: it strokes every list into
 * outline paths, finds crossing candidates using segment bounding boxes and cross products, merges
 * nearby candidates into point ranges, and strokes those ranges into overlay paths. onDraw only
 * replays the cached paths, list by list, and then draws the bitmaps added through addBitmap, each
 * centered on its point. The per-list collections stay index-aligned with pointLists, so every
 * list gets an entry even when it is too short to draw.
 */
package com.dorbevo.sigma.valleno.view

import logging.Logger as AnimLogger
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Toast
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class OverlappingLinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Widths are stored in pixels. The wide band is strokeWidth plus outlineWidth on each side, so
     * at density 2 the bands are 10 px and 14 px wide.
     */
    private var strokeWidth = dpToPx(5f)
    private var outlineWidth = dpToPx(1f)
    private var shadowRadius = dpToPx(1f)

    private var mainColor = Color.parseColor("#06E782")
    private var accentColor = Color.parseColor("#3ACF5C")
    private var shadowColor = Color.parseColor("#8006E782")

    /**
     * minGap means a segment is only compared with segments at least 8 indices later, so
     * neighbouring segments that share endpoints are not reported as crossings. mergeRadius sets
     * how many points on each side of a crossing are redrawn. neighborRange suppresses new
     * crossings close to a recorded one.
     */
    private val minGap = 8
    private val mergeRadius = 6
    private val neighborRange = 8

    /**
     * Tolerance for cross products and bounds tests, so values near zero count as collinear
     * instead of flipping sign through rounding.
     */
    private val epsilon = 1e-3f

    /**
     * pointLists is kept as passed in. The collections below are rebuilt together in setPointList
     * and share its indices.
     */
    private var pointLists: List<List<PointF>> = emptyList()
    private var rawPaths = ArrayList<Path>()
    private var outlinePaths = ArrayList<Path>()
    private var fillPaths = ArrayList<Path>()

    /**
     * Describes one overlay range on a list. topStartIndex..topEndIndex are inclusive point
     * indices into that list, and after merging, crossPointIndex is the first crossing of the
     * group.
     */
    data class CrossInfo(
        // 交叉点所在线段的起始索引
        val crossPointIndex: Int,

        // 顶部优化开始的索引
        val topStartIndex: Int,

        // 顶部优化结束的索引
        val topEndIndex: Int
    )

    /**
     * One list of CrossInfo per point list. It is empty for lists with fewer than four points or
     * with no crossings.
     */
    private var crossInfos = ArrayList<ArrayList<CrossInfo>>()

    /**
     * segmentPaths[i][j] and segmentOutlines[i][j] are the stroked wide and narrow bands for
     * crossInfos[i][j]; onDraw pairs them by that shared index.
     */
    private var segmentPaths = ArrayList<ArrayList<Path>>()
    private var segmentOutlines = ArrayList<ArrayList<Path>>()

    /**
     * Per list, one [minX, maxX, minY, maxY] box per segment, or null when the list has fewer than
     * four points. The null is still added so boundingBoxes[i] matches list i.
     */
    private var boundingBoxes = ArrayList<Array<FloatArray>?>()

    // 图片列表，用于存储需要绘制的图片信息
    private val bitmaps = ArrayList<BitmapDrawInfo>()

    /**
     * x and y give the center of the image; onDraw subtracts half the width and half the height.
     */
    data class BitmapDrawInfo(
        val bitmap: Bitmap,
        val x: Float,
        val y: Float,
        val width: Float,
        val height: Float
    )

    /**
     * 清除所有图片
     * 清空 bitmaps 列表并刷新视图，以移除所有已绘制的图片内容
     */
    fun clearBitmaps() {
        // Recycling frees the pixel memory, so no bitmap stored here may be drawn after this call.
        bitmaps.forEach { it.bitmap.recycle() }
        bitmaps.clear()
        invalidate() // 刷新视图以清除图片
    }

    /**
     * Squared distance avoids a square root; callers compare it with a squared threshold.
     */
    private fun distanceSquared(p1: PointF, p2: PointF): Float {
        val dx = p1.x - p2.x
        val dy = p1.y - p2.y
        return dx * dx + dy * dy
    }


    /**
     * 添加图片到指定位置
     */
    fun addBitmap(resId: Int, point: PointF) {
        // 从资源ID加载原始Bitmap
        val sourceBitmap = BitmapFactory.decodeResource(resources, resId) ?: return

        // 计算目标尺寸（22dp 转 px）
        val targetWidth = dpToPx(20f + 2).toInt()
        // 20f + 2 gives the same 22 dp as the width and height stored below, so the image is drawn
        // at roughly its own size.
        val targetHeight = dpToPx(20f + 2).toInt()

        // 创建缩放后的 Bitmap
        val scaledBitmap = Bitmap.createScaledBitmap(
            sourceBitmap,
            targetWidth,
            targetHeight,
            true // 启用过滤，提高缩放质量
        )

        // 若原始 Bitmap 不再使用，释放资源
        if (sourceBitmap != scaledBitmap) {
            // createScaledBitmap can return the source itself when the size already matches;
            // recycling it in that case would leave the stored bitmap unusable.
            sourceBitmap.recycle()
        }

        // 保存处理后的 Bitmap
        bitmaps.add(
            BitmapDrawInfo(
                bitmap = scaledBitmap,
                x = point.x,
                y = point.y,
                width = dpToPx(22f), // 22dp 转 px（宽度与 Bitmap 一致）
                height = dpToPx(22f) // 22dp 转 px（高度与 Bitmap 一致）
            )
        )
        // Requests a redraw so the new image appears on the next onDraw.
        invalidate()
    }

    /**
     * Draws each line's wide band with a shadow offset 1 dp right and 2 dp down. This paint and
     * the ones below read colors and widths from fields initialized above, so those fields must
     * stay declared first.
     */
    private val shadowPaint = Paint().apply {
        style = Paint.Style.FILL
        color = accentColor
        isAntiAlias = true
        // 使用setShadowLayer设置阴影的模糊半径、X轴和Y轴偏移以及颜色
        setShadowLayer(shadowRadius, dpToPx(1f), dpToPx(2f), shadowColor)
    }

    /**
     * Fills the narrow band of each line and of each overlay in mainColor.
     */
    private val outlinePaint = Paint().apply {
        style = Paint.Style.FILL
        color = mainColor
        isAntiAlias = true
    }

    /**
     * Fills the wide band of each overlay in accentColor, the same color as the line's wide band
     * but without its shadow.
     */
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        color = accentColor
        isAntiAlias = true
    }

    /**
     * Never drawn with directly. Its width, cap and join are set before each getFillPath call,
     * which turns a polyline into a filled outline shape.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        strokeJoin = Paint.Join.ROUND
        isAntiAlias = true
    }

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    init {
        // Shadow layers on shapes are rendered with hardware acceleration only from API 28; a
        // software layer lets shadowPaint's shadow appear on older versions too.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * 计算两个向量的叉积
     * @param p1 第一个向量起点
     * @param p2 第一个向量终点
     * @param p3 第二个向量终点
     * @return 叉积结果，符号表示 p3 相对向量 p1→p2 的方向；
     *         = 0: p3与p1、p2共线
     */
    private fun crossProduct(p1: PointF, p2: PointF, p3: PointF): Float {
        // For p1 (0,0), p2 (1,0) and p3 (0,1) this gives -1, and moving p3 to the other side of
        // p1→p2 flips the sign, which is all the crossing test relies on.
        return (p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x)
    }

    /**
     * 判断点是否在线段的包围盒内
     * 用于辅助判断共线情况下是否真正发生交叉
     * @param p1 线段起点
     * @param p2 线段终点
     * @param p 待判断的点
     * @return 点是否在包围盒内
     */
    private fun isInBounds(p1: PointF, p2: PointF, p: PointF): Boolean {
        // The box grows by epsilon on each side, so a point lying exactly on an axis-aligned
        // segment still counts despite rounding.
        val minX = min(p1.x, p2.x) - epsilon
        val maxX = max(p1.x, p2.x) + epsilon
        val minY = min(p1.y, p2.y) - epsilon
        val maxY = max(p1.y, p2.y) + epsilon
        return p.x in minX..maxX && p.y in minY..maxY
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here also skips the bitmaps, so images added before any lines are built are
        // not drawn.
        if (outlinePaths.isEmpty() || fillPaths.isEmpty()) {
            AnimLogger.d(
                "OverlappingLinesView",
                "onDraw: 路径为空，无法绘制"
            )
            return
        }

        Log.d("OverlappingLinesView", "onDraw: 开始绘制 ${pointLists.size} 段轨迹")
        Log.d("OverlappingLinesView", "onDraw: View尺寸 ${width}x${height}")

        for (i in pointLists.indices) {
            if (i >= outlinePaths.size) continue

            // ====== 调试信息：检查点坐标范围 ======
            val pointList = pointLists[i]
            // Empty lists already have empty paths. The bounds computed otherwise are used only
            // for logging.
            if (pointList.isEmpty()) {
                AnimLogger.w("OverlappingLinesView", "段[$i]: 点列表为空")
                continue
            } else {
                var minX = Float.MAX_VALUE
                var minY = Float.MAX_VALUE
                var maxX = -Float.MAX_VALUE
                var maxY = -Float.MAX_VALUE
                pointList.forEach {
                    minX = min(minX, it.x)
                    minY = min(minY, it.y)
                    maxX = max(maxX, it.x)
                    maxY = max(maxY, it.y)
                }
                Log.d(
                    "OverlappingLinesView",
                    "段[$i]: 坐标范围 X:[$minX, $maxX], Y:[$minY, $maxY]"
                )
            }

            // Each list draws its wide band with shadow, then its narrow band, then its overlays,
            // so later lists cover earlier ones.
            val outlinePath = outlinePaths[i]
            val fillPath = fillPaths[i]

            // 绘制阴影（使用描边路径）
            canvas.drawPath(outlinePath, shadowPaint)

            // 绘制描边
            canvas.drawPath(fillPath, outlinePaint)

            // Overlays come after the whole line, so the redrawn stretch of the later pass covers
            // the earlier pass it crosses. Drawing the wide band in accent and the narrow band in
            // main color reproduces the line's look, without the shadow.
            if (i < crossInfos.size && i < segmentPaths.size) {
                val cross = crossInfos[i]
                val paths = segmentPaths[i]
                val outlines = segmentOutlines[i]
                for (j in cross.indices) {
                    if (j < paths.size && j < outlines.size) {
                        canvas.drawPath(paths[j], fillPaint)
                        canvas.drawPath(outlines[j], outlinePaint)
                    }
                }
            }
        }

        // Images are drawn after every line so they sit on top.
        for (bitmapInfo in bitmaps) {
            canvas.drawBitmap(
                bitmapInfo.bitmap,
                bitmapInfo.x - bitmapInfo.width / 2,
                bitmapInfo.y - bitmapInfo.height / 2,
                bitmapPaint
            )
            Log.d(
                "OverlappingLinesView",
                "绘制Bitmap: 位置(${bitmapInfo.x}, ${bitmapInfo.y}), 大小${bitmapInfo.width}x${bitmapInfo.height}"
            )
        }
    }

    /**
     * Builds all cached geometry synchronously; the shown code does not call invalidate here.
     */
    fun setPointList(pointLists: List<List<PointF>>) {
        this.pointLists = pointLists
        // An empty input returns before clearing, so the old paths remain. onDraw iterates the
        // new, empty pointLists, though, so it draws no lines.
        if (pointLists.isEmpty()) return
        rawPaths.clear()
        outlinePaths.clear()
        fillPaths.clear()
        crossInfos.clear()
        segmentPaths.clear()
        segmentOutlines.clear()
        boundingBoxes.clear()
        for (i in this.pointLists.indices) {
            // Lists with fewer than two points get an empty placeholder in every collection to
            // keep the indices aligned.
            if (this.pointLists[i].size < 2) {
                rawPaths.add(Path())
                outlinePaths.add(Path())
                fillPaths.add(Path())
                crossInfos.add(ArrayList())
                segmentPaths.add(ArrayList())
                segmentOutlines.add(ArrayList())
                boundingBoxes.add(null)
                continue
            }
            val path = Path()
            val points = this.pointLists[i]
            path.moveTo(points[0].x, points[0].y)
            for (j in 1 until points.size) {
                path.lineTo(points[j].x, points[j].y)
            }
            rawPaths.add(path)

            // With round caps, the wide band's ends extend outlineWidth past the narrow band's
            // ends, so the outline wraps the tips too.
            strokePaint.strokeWidth = strokeWidth + 2 * outlineWidth
            strokePaint.strokeCap = Paint.Cap.ROUND
            val outlinePath = Path()
            strokePaint.getFillPath(path, outlinePath)
            outlinePaths.add(outlinePath)

            strokePaint.strokeWidth = strokeWidth
            strokePaint.strokeCap = Paint.Cap.ROUND
            val fillPath = Path()
            strokePaint.getFillPath(path, fillPath)
            fillPaths.add(fillPath)

            val pointsList = this.pointLists[i]
            val cross = ArrayList<CrossInfo>()
            crossInfos.add(cross)
            // The crossing search needs at least four points; shorter lists add a null box array
            // in the else branch.
            if (pointsList.size >= 4) {
                val linePoints = this.pointLists[i]
                if (linePoints.size < 2) {
                    boundingBoxes.add(null)
                } else {
                    // boxes[k] bounds the segment from point k to point k+1.
                    val boxes = Array(linePoints.size - 1) { FloatArray(0) }
                    for (k in 0 until linePoints.size - 1) {
                        val p1 = linePoints[k]
                        val p2 = linePoints[k + 1]
                        boxes[k] = floatArrayOf(
                            min(p1.x, p2.x),
                            max(p1.x, p2.x),
                            min(p1.y, p2.y),
                            max(p1.y, p2.y)
                        )
                    }
                    boundingBoxes.add(boxes)
                }
                val boxesNullable = boundingBoxes[i]
                if (boxesNullable != null) {

                    // 优化参数：由线宽计算得到
                    val crossThreshold = getCrossThreshold()
                    // Squared form of crossThreshold, for comparison with distanceSquared; at a 10
                    // px stroke it is 144.
                    val adjacentDistanceThreshold = (getCrossThreshold() * getCrossThreshold())
                    val count = pointsList.size
                    val recordedCrossPoints = HashSet<Int>()
                    // Each pair (h, ii), with ii at least minGap later, is tested once; only ii,
                    // the later segment, is recorded.
                    for (h in 0 until count - 1) {
                        val box1 = boxesNullable[h]
                        for (ii in h + minGap until count - 1) {
                            val box2 = boxesNullable[ii]
                            // Quick rejection of pairs whose boxes, each grown by crossThreshold,
                            // do not overlap.
                            if (
                                !(box1[1] + crossThreshold < box2[0] || box2[1] + crossThreshold < box1[0] ||
                                        box1[3] + crossThreshold < box2[2] || box2[3] + crossThreshold < box1[2])
                            ) {
                                val start1 = pointsList[h]
                                val end1 = pointsList[h + 1]
                                val start2 = pointsList[ii]
                                val end2 = pointsList[ii + 1]

                                val d1 = crossProduct(start2, end2, start1)
                                val d2 = crossProduct(start2, end2, end1)
                                val d3 = crossProduct(start1, end1, start2)
                                val d4 = crossProduct(start1, end1, end2)

                                var isStrictCross = false
                                // A strict crossing means each segment's endpoints lie on opposite
                                // sides of the other segment's line; epsilon keeps near-zero
                                // values out.
                                if ((d1 > epsilon && d2 < -epsilon) || (d1 < -epsilon && d2 > epsilon)) {
                                    if ((d3 > epsilon && d4 < -epsilon) || (d3 < -epsilon && d4 > epsilon)) {
                                        isStrictCross = true
                                    }
                                }

                                var isColinearIntersection = false
                                // Touching cases: an endpoint that is collinear with the other
                                // segment and lies inside its box.
                                if (!isStrictCross) {
                                    if (abs(d1) < epsilon && isInBounds(start2, end2, start1)) {
                                        isColinearIntersection = true
                                    } else if (abs(d2) < epsilon && isInBounds(start2, end2, end1)) {
                                        isColinearIntersection = true
                                    } else if (abs(d3) < epsilon && isInBounds(start1, end1, start2)) {
                                        isColinearIntersection = true
                                    } else if (abs(d4) < epsilon && isInBounds(start1, end1, end2)) {
                                        isColinearIntersection = true
                                    }
                                }

                                val isTrueCross = isStrictCross || isColinearIntersection

                                // 相邻点距离检查
                                val dist1 = distanceSquared(start1, start2)
                                val dist2 = distanceSquared(start1, end2)
                                val dist3 = distanceSquared(end1, start2)
                                val dist4 = distanceSquared(end1, end2)

                                // Endpoints within crossThreshold of each other also count, which
                                // catches passes that run close without crossing.
                                val isAdjacent = dist1 < adjacentDistanceThreshold ||
                                        dist2 < adjacentDistanceThreshold ||
                                        dist3 < adjacentDistanceThreshold ||
                                        dist4 < adjacentDistanceThreshold

                                if (!isTrueCross && !isAdjacent) continue
                                // ====== 确保记录的索引不在已标记点的 neighborRange 范围内 ======
                                // 检查是否有已标记点在当前索引的 neighborRange 范围内
                                var isInRange = false
                                // Offsets run from -7 to 7 with neighborRange 8, so a new index is
                                // skipped when a recorded one lies within 7 of it.
                                for (offset in (-neighborRange + 1) until neighborRange) {
                                    if (recordedCrossPoints.contains(ii + offset)) {
                                        isInRange = true
                                        break
                                    }
                                }

                                if (!isInRange) {
                                    // The range covers mergeRadius points on each side plus one
                                    // more at the end, clamped to the list. For example, ii 20
                                    // gives points 14..27, which is segments 14 to 26.
                                    cross.add(
                                        CrossInfo(
                                            crossPointIndex = ii,
                                            topStartIndex = (ii - mergeRadius).coerceAtLeast(0),
                                            topEndIndex = (ii + mergeRadius + 1).coerceAtMost(count - 1)
                                        )
                                    )
                                    recordedCrossPoints.add(ii)
                                }
                                // =====================================================================
                            }
                        }
                    }

                    val crossList = crossInfos[i]
                    if (crossList.isNotEmpty()) {
                        if (crossList.size > 1) {
                            // Indices are recorded in the order of the outer h loop, so they can
                            // arrive unsorted; the merge below needs them in ascending order.
                            crossList.sortBy { it.crossPointIndex }
                        }

                        // ====== 优化 2：合并覆盖范围重合的优化点 ======
                        val optimizedCrossList = ArrayList<CrossInfo>()
                        var currentGroup = crossList[0]

                        // 距离阈值：如果两个修复点合并后的覆盖范围不超过此值，则考虑合并
                        // 取 6 倍的 mergeRadius 作为合并阈值
                        val mergeGapThreshold = 6 * mergeRadius

                        // Example with mergeRadius 6: ranges 14..27, 22..35 and 30..43 chain into
                        // 14..43 (length 29). The next range, 38..51, would make the length 37,
                        // which is more than 36, so it starts a new group.
                        for (k in 1 until crossList.size) {
                            val nextInfo = crossList[k]

                            // 判断两个区间是否“合并”
                            // 计算两个区间合并后的范围长度
                            val mergedSize = max(currentGroup.topEndIndex, nextInfo.topEndIndex) - currentGroup.topStartIndex

                            // 逻辑 A：重合条件 -> nextInfo.topStartIndex <= currentGroup.topEndIndex
                            // 逻辑 B：距离限制 -> 合并后的总长度 <= mergeGapThreshold
                            if (currentGroup.topEndIndex >= nextInfo.topStartIndex && mergedSize <= mergeGapThreshold) {
                                // 合并：扩展当前组
                                currentGroup = CrossInfo(
                                    crossPointIndex = currentGroup.crossPointIndex,
                                    topStartIndex = currentGroup.topStartIndex,
                                    topEndIndex = max(currentGroup.topEndIndex, nextInfo.topEndIndex)
                                )
                            } else {
                                // 不重合或合并后过长，保存当前组，开启新组
                                optimizedCrossList.add(currentGroup)
                                // Ranges that do not overlap, or that would grow past the limit,
                                // close the current group.
                                currentGroup = nextInfo
                            }
                        }
                        // 添加最后一组
                        optimizedCrossList.add(currentGroup)

                        // The merged groups replace the contents of crossInfos[i] in place, so the
                        // overlays below use the merged ranges.
                        val beforeOptimization = crossList.size
                        crossList.clear()
                        crossList.addAll(optimizedCrossList)

                        val afterOptimization = crossList.size

                        // Shows the counts before and after merging for each list that had a
                        // crossing, every time setPointList runs.
                        Toast.makeText(
                            context,
                            "段${i + 1}: 优化前的数量：$beforeOptimization，优化后的数量：$afterOptimization",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // 保持包围盒列表与轨迹段索引对齐
                boundingBoxes.add(null)
            }

            // Every list that reaches this point gets overlay lists, which are empty when it has
            // no crossings, keeping indices aligned.
            val segmentPoints = this.pointLists[i]
            val segmentCross = crossInfos[i]

            val seg = ArrayList<Path>()
            val out = ArrayList<Path>()
            segmentPaths.add(seg)
            segmentOutlines.add(out)
            if (segmentPoints.size >= 2) {
                for (info in segmentCross) {
                    val p = Path()
                    p.moveTo(segmentPoints[info.topStartIndex].x, segmentPoints[info.topStartIndex].y)
                    // topEndIndex is inclusive, and the earlier clamp to count-1 keeps j inside
                    // the list.
                    for (j in (info.topStartIndex + 1)..info.topEndIndex) {
                        p.lineTo(segmentPoints[j].x, segmentPoints[j].y)
                    }

                    // 为线段路径创建描边路径
                    strokePaint.strokeCap = Paint.Cap.BUTT
                    // Butt caps end the overlay exactly at its end points, so it blends into the
                    // line beneath instead of leaving round bulges.
                    strokePaint.strokeJoin = Paint.Join.BEVEL
                    strokePaint.strokeWidth = strokeWidth + 2 * outlineWidth
                    val segmentOutline = Path()
                    strokePaint.getFillPath(p, segmentOutline)
                    // The wide band goes into seg, which is segmentPaths[i], and the narrow one
                    // into out, which is segmentOutlines[i]; onDraw fills them in that order.
                    seg.add(segmentOutline)

                    strokePaint.strokeWidth = strokeWidth
                    val segmentFill = Path()
                    strokePaint.getFillPath(p, segmentFill)
                    out.add(segmentFill)
                }
            }
        }
    }

    /**
     * 1.2 stroke widths, which is 12 px when strokeWidth is 10 px.
     */
    private fun getCrossThreshold(): Float {
        return strokeWidth * 1.2f
    }

    private fun dpToPx(dp: Float): Float {
        // Scales by the display density; at density 2, 5 dp becomes 10 px.
        val density = context.resources.displayMetrics.density
        return dp * density
    }
}
