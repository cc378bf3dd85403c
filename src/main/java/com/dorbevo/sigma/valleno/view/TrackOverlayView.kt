/*
 * Draws a run track over whatever lies beneath it: a start marker bitmap, then each stroked track
 * segment, then an end marker bitmap. The order lets the line cover the start icon while the end
 * icon covers the line. Callers fill trackSegments, startPoint and endPoint with pixel coordinates
 * and ask for a redraw, and onDraw converts nothing itself. Bitmaps are decoded in init, recycled
 * and cleared on detach, and decoded again on attach. loadBitmaps also decides whether
 * texturePaint carries a repeating texture shader.
 */
package com.dorbevo.sigma.valleno.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import logging.Logger
import map.model.XYLatLng

/**
 * 轨迹叠加层 View
 *
 * 手动绘制轨迹线和起终点标记
 */
class TrackOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画笔配置
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Dip values are converted with the system display metrics, then truncated to whole pixels
        // by toInt: at density 2.75, 5dp gives 13.75 and becomes 13f.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt().toFloat()  // 轨迹线宽
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // The colour is opaque; alpha is set after it, so 220 overrides the colour's alpha byte
        // and the line is drawn semi-transparent.
        color = 0xFF00E268.toInt()
        alpha = 220
    }

    // 轨迹内层画笔
    private val trackInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics).toInt().toFloat()  // 内层宽度
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = 0xFF006B3D.toInt()
        alpha = 200
    }

    // 轨迹边框画笔
    private val trackBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics).toInt().toFloat()  // 边框宽度
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = 0xFF003D23.toInt() // 深色边框
        alpha = 255
    }

    // 轨迹阴影画笔
    private val trackShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13f,
            Resources.getSystem().displayMetrics
        ).toInt().toFloat()
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = 0xFF00D060.toInt()
        alpha = 180
        // 添加阴影效果
        maskFilter = BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL)
    }

    // 纹理画笔（也用于绘制起终点Bitmap）
    private val texturePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Used both to stroke the texture over the line and to draw the marker bitmaps;
        // loadBitmaps sets or clears its shader.
        style = Paint.Style.STROKE
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt().toFloat()  // 纹理线宽
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    // 路径
    private val trackPath = Path()

    // 纹理开关
    private var textureEnabled = false

    // 纹理位图（用于纹理效果）
    private var textureBitmap: Bitmap? = null

    // 坐标转换器（延迟注入）
    @JvmField internal var coordinateConverter: CoordinateConverter? = null

    // 轨迹线坐标列表（像素坐标，可能有多个不连续的段）
    @JvmField internal val trackSegments = mutableListOf<List<PointF>>()

    // 起点和终点坐标
    @JvmField internal var startPoint: PointF? = null
    /**
     * Each marker is drawn centred on its point; a null point skips that marker.
     */
    @JvmField internal var endPoint: PointF? = null

    // 起点和终点标记的Bitmap
    private var startBitmap: Bitmap? = null
    /**
     * Set to null on detach; onAttachedToWindow reloads when any of the three bitmaps is null.
     */
    private var endBitmap: Bitmap? = null

    /**
     * 坐标转换器接口
     */
    interface CoordinateConverter {
        /**
         * Maps a geographic point to a pixel position; the view only stores the converter, and the
         * points it draws are already pixel PointF values.
         */
        fun convert(geoPoint: XYLatLng): PointF
    }

    /**
     * Runs after the property initialisers above, so textureEnabled is still false here and the
     * first load leaves texturePaint without a shader.
     */
    init {
        // 加载Bitmap资源
        loadBitmaps()
    }

    /**
     * 加载起点、终点和纹理Bitmap资源
     */
    fun loadBitmaps() {
        // Decodes all three bitmaps on every call, even ones already loaded, then sets the shader
        // from the current textureEnabled; any exception is logged and ends the remaining steps,
        // keeping whatever was already assigned.
        try {
            // 加载纹理图
            textureBitmap = BitmapFactory.decodeResource(
                resources,
                com.dorbevo.sigma.run.R.drawable.red_map_line_light_texture
            )
            
            // 加载起点图标
            startBitmap = BitmapFactory.decodeResource(
                resources,
                com.dorbevo.sigma.run.R.drawable.start_run
            )
            
            // 加载终点图标
            endBitmap = BitmapFactory.decodeResource(
                resources,
                com.dorbevo.sigma.run.R.drawable.ic_default_end
            )
            
            // 如果启用纹理，设置 BitmapShader
            if (textureEnabled && textureBitmap != null) {
                // REPEAT in both directions tiles the texture across the whole canvas, so the
                // stroke shows whichever part of the tiling lies under it.
                val shader = BitmapShader(textureBitmap!!, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                texturePaint.shader = shader
            } else {
                // With no shader, onDraw skips the texture pass, since that pass needs a non-null
                // shader.
                texturePaint.shader = null
            }
        } catch (e: Exception) {
            Logger.e("TrackOverlayView", "加载纹理资源失败: " + e.message)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloads only when something is missing, which after a detach is all three bitmaps.
        if (startBitmap == null || endBitmap == null || textureBitmap == null) {
            loadBitmaps()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 回收Bitmap资源
        startBitmap?.recycle()
        endBitmap?.recycle()
        textureBitmap?.recycle()
        startBitmap = null
        endBitmap = null
        textureBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        Logger.d("TrackOverlayView", "========== onDraw被调用 ==========")
        Logger.d("TrackOverlayView", "轨迹段数: " + trackSegments.size)
        Logger.d("TrackOverlayView", "起点: $startPoint")
        Logger.d("TrackOverlayView", "终点: $endPoint")
        Logger.d("TrackOverlayView", "View尺寸: ${width}x${height}")

        // 1. 绘制起点（先绘制，让轨迹线盖在上面）
        startPoint?.let { point ->
            startBitmap?.let { bitmap ->
                val w = bitmap.width
                val h = bitmap.height
                // Offsets by half the bitmap size to centre it on the point: a 48x48 icon at (100,
                // 200) is drawn from (76, 176).
                canvas.drawBitmap(
                    bitmap,
                    point.x - w / 2f,
                    point.y - h / 2f,
                    texturePaint
                )
            }
        }

        // 2. 绘制轨迹线（在起点Bitmap之上，只绘制有效的轨迹段）
        if (trackSegments.isEmpty()) {
            Logger.w("TrackOverlayView", "⚠️ trackSegments为空，跳过绘制")
        } else {
            Logger.d("TrackOverlayView", "开始绘制 " + trackSegments.size + " 段轨迹线（整段连续 + 半透明）")
            
            var segmentIndex = 0
            // Each segment is drawn as its own path, so gaps between segments stay open rather
            // than being joined by a line.
            trackSegments.forEach { segment ->
                segmentIndex++
                // 跳过无效段（至少需要2个点才能绘制线）
                if (segment.size < 2) {
                    Logger.w("TrackOverlayView", "第${segmentIndex}段点数不足(<2)，跳过")
                    return@forEach
                }

                // 构建轨迹路径
                trackPath.reset()
                // trackPath is one shared object reset for every segment, so it only ever holds
                // the segment being drawn.
                trackPath.moveTo(segment[0].x, segment[0].y)
                Logger.d("TrackOverlayView", "第${segmentIndex}段起点: (${segment[0].x}, ${segment[0].y}), 点数: ${segment.size}")

                for (i in 1 until segment.size) {
                    trackPath.lineTo(segment[i].x, segment[i].y)
                }

                // 3. 绘制整条轨迹线（半透明效果）
                canvas.drawPath(trackPath, trackPaint)
                // The texture is stroked on top of the base line only when the flag is on and
                // loadBitmaps has set a shader.
                if (textureEnabled && texturePaint.shader != null) {
                    canvas.drawPath(trackPath, texturePaint)
                }

                Logger.d("TrackOverlayView", "✓ 第" + segmentIndex + "段绘制完成")
            }
        }

        // 4. 绘制终点（最后绘制，在轨迹线之上）
        endPoint?.let { point ->
            endBitmap?.let { bitmap ->
                val w = bitmap.width
                val h = bitmap.height
                // Drawn last so the end icon stays visible over the line, centred the same way as
                // the start icon.
                canvas.drawBitmap(
                    bitmap,
                    point.x - w / 2f,
                    point.y - h / 2f,
                    texturePaint
                )
            }
        }
        
        Logger.d("TrackOverlayView", "========== onDraw完成 ==========")
    }

    /**
     * 设置坐标转换器
     */
    fun setCoordinateConverter(converter: CoordinateConverter) {
        // Only stores the converter and does not request a redraw.
        this.coordinateConverter = converter
    }

    /**
     * 设置轨迹颜色
     */
    fun setTrackColor(color: Int) {
        // Replaces the full ARGB value, including the 220 alpha set at construction, so the alpha
        // comes from the colour passed in.
        trackPaint.color = color
        invalidate()
    }

    /**
     * 设置轨迹宽度
     */
    fun setTrackWidth(width: Float) {
        // The inner width is one dip wider than the main width, and each is converted and
        // truncated separately: at density 2.75, 5dp gives 13 and 6dp gives 16.
        trackPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, Resources.getSystem().displayMetrics).toInt().toFloat()
        trackInnerPaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width + 1f, Resources.getSystem().displayMetrics).toInt().toFloat()
        invalidate()
    }

    /**
     * 设置是否启用轨迹边框（仅触发重绘）
     */
    fun setBorderEnabled(enabled: Boolean) {
        // Only requests a redraw with the current paints.
        invalidate()
    }

    /**
     * 设置是否启用纹理效果
     */
    fun setTextureEnabled(enabled: Boolean) {
        // Passing the current value does nothing; a change reloads all bitmaps so the shader is
        // rebuilt or cleared to match, then redraws.
        if (textureEnabled != enabled) {
            textureEnabled = enabled
            loadBitmaps()  // 重新加载纹理
            invalidate()
        }
    }
}
