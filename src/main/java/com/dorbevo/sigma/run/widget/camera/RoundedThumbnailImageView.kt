/*
 * An ImageView that draws its drawable clipped to a rounded rectangle and outlines it with a white
 * border. onDraw first checks whether a bitmap drawable is larger than 95 MB. If so, it builds a
 * downscaled copy that fits that budget and draws the copy instead. Both paths go through
 * drawRoundedDrawable, which clips, draws, restores the canvas and then strokes the border on the
 * same path. super.onDraw is never called, so the drawable is stretched to the view bounds instead
 * of following scaleType.
 */
package com.dorbevo.sigma.run.widget.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import kotlin.math.sqrt

class RoundedThumbnailImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    /**
     * Both values are used directly as canvas pixels, with no density scaling.
     */
    private val cornerRadius = 12f
    private val borderWidth = 2f
    /**
     * The stroke is centered on the clip path, so half of its width lies outside the rounded
     * rectangle.
     */
    private val borderPaint = Paint().apply {
        color = ContextCompat.getColor(context, android.R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
        isAntiAlias = true
    }
    private val clipPath = Path()
    private val borderRect = RectF()

    // 最大Bitmap字节数限制（95MB）
    private val MAX_BITMAP_BYTES = 95 * 1024 * 1024L

    override fun onDraw(canvas: Canvas) {
        // With no drawable nothing is drawn, not even the border.
        val drawable: Drawable = drawable ?: return

        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // 检查bitmap大小，如果超过限制则进行缩放处理
            if (bitmap != null && !bitmap.isRecycled && bitmap.byteCount > MAX_BITMAP_BYTES) {
                // Stays null when scaling throws, which sends drawing to the original drawable
                // below.
                var scaledBitmap: Bitmap? = null
                try {
                    // 计算缩放比例
                    val originalWidth = bitmap.width
                    val originalHeight = bitmap.height
                    // Width over height, used to keep proportions while shrinking.
                    val aspectRatio = originalWidth.toDouble() / originalHeight

                    // 根据最大字节数计算新尺寸
                    // 假设使用ARGB_8888格式，每个像素4字节
                    val maxPixels = MAX_BITMAP_BYTES / 4
                    // Solves width × height = maxPixels at a fixed aspect ratio. Example:
                    // maxPixels = 99,614,720 / 4 = 24,903,680; an 8000x6000 bitmap has ratio
                    // 1.333, giving height sqrt(18,677,760) ≈ 4321 and width 5761.
                    val newHeight = sqrt(maxPixels / aspectRatio).toInt()
                    val newWidth = (aspectRatio * newHeight).toInt()

                    // 确保新尺寸不小于1
                    val targetWidth = if (newWidth < 1) 1 else newWidth
                    // The minOf calls below also cap each side at the original size, so the copy
                    // never grows.
                    val targetHeight = if (newHeight < 1) 1 else newHeight

                    // 新尺寸不超过原尺寸
                    scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        minOf(targetWidth, originalWidth),
                        minOf(targetHeight, originalHeight),
                        true
                    )
                } catch (e: OutOfMemoryError) {
                    // Both failure kinds are only logged, and drawing falls back to the full-size
                    // bitmap.
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 处理缩放后的bitmap
                if (scaledBitmap != null && !scaledBitmap.isRecycled) {
                    // A new scaled copy is built on every onDraw call; nothing keeps it between
                    // draws.
                    val scaledDrawable = BitmapDrawable(resources, scaledBitmap)
                    // drawRoundedDrawable sets the same bounds again, so this line does not change
                    // the result.
                    scaledDrawable.setBounds(0, 0, width, height)
                    drawRoundedDrawable(canvas, scaledDrawable)
                    return
                }
            }
        }

        // 如果bitmap为null、已被回收、大小未超过限制或缩放失败，则使用原始处理方式
        drawRoundedDrawable(canvas, drawable)
    }

    // 按圆角裁剪绘制drawable并描边
    fun drawRoundedDrawable(canvas: Canvas, drawable: Drawable) {
        // The save/restore pair in the finally block keeps the clip from staying on the canvas
        // even if drawing throws.
        canvas.save()
        try {
            clipPath.reset()
            // 裁剪区域内边距，避免白框被裁剪
            val borderInset = borderWidth / 2
            // Insetting by half the border keeps the stroke inside the view. Example: on a 200x100
            // view with width 2, the rect is (1,1)-(199,99) and the stroke covers 0 to 2 and 198
            // to 200.
            borderRect.set(borderInset, borderInset, width - borderWidth / 2, height - borderWidth / 2)
            clipPath.addRoundRect(borderRect, cornerRadius, cornerRadius, Path.Direction.CW)

            // 裁剪画布
            canvas.clipPath(clipPath)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
        } finally {
            // The border is stroked after restore, so the clip does not cut off the outer half of
            // the stroke.
            canvas.restore()
        }

        // 绘制边框
        canvas.drawPath(clipPath, borderPaint)
    }
}
