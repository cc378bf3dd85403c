/*
 * Draws a rounded-corner view's drop shadow, trims the view's content to rounded corners, and
 * strokes an optional border. A draw starts with drawLayer, which sizes the three rects, draws the
 * shadow and opens a layer with saveLayer. Anything drawn between drawLayer and drawBorder lands
 * in that layer. drawBorder then erases the corners from the layer, closes it with restore, and
 * strokes the border on top. Radii live in three per-corner arrays: radii for the stroke outline,
 * cornerRadii for the inner clip, and shadowRadii for the shadow, the last two derived from radii,
 * so setRadii must precede setBorderWidth.
 */
package app.canvas.corner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import style.Shadow
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.util.math.MathUtils
import com.lorvodex.android.sellavel.SellaVel

internal class CornerShadowDrawer {
    private var strokeWidth = 0F
    /**
     * Border stroke colour, used only when strokeWidth is positive.
     */
    var color = 0
    private var shadowPath : Path?= null
    private var shadowPaint : Paint? = null
    var shadowParams : Shadow? = null

    private val borderRect = RectF()
    private val strokeRect = RectF()
    val boundsRect = RectF()

    /**
     * Per-corner x/y radius pairs in addRoundRect order (top-left, top-right, bottom-right,
     * bottom-left); used for the stroke path and as the base for the other two arrays.
     */
    val radii = floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
    /**
     * Radii of the inner clip shape; setRadii copies the raw values here and setBorderWidth
     * shrinks them to fit inside the border.
     */
    val cornerRadii = floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
    /**
     * Radii of the shadow shape, filled by drawShadow from radii grown by half the stroke width.
     */
    private val shadowRadii = floatArrayOf(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F)
    private val paintProvider = lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val clipPath = Path()
    private val borderPath = Path()
    var borderStyle: String = ""

    /**
     * Experiment flag read once per drawer on first use; when true, the shared paint is reset
     * before each border draw.
     */
    private val shadowEnabled = lazy {
        SellaVel.getInstance().expProvider.getBoolean(true)
    }

    private fun getPaint(): Paint {
        return paintProvider.value
    }

    fun drawBorder(canvas: Canvas) {
        // The paint is shared across calls; style, path effect, colour and xfermode are set
        // explicitly below either way.
        if (shadowEnabled.value) {
            getPaint().reset()
        }
        getPaint().style = Paint.Style.FILL
        getPaint().pathEffect = null
        getPaint().color = Color.BLACK
        // DST_OUT with an opaque colour erases the layer wherever clipPath covers it.
        getPaint().xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        borderPath.reset()
        borderPath.addRoundRect(borderRect, cornerRadii, Path.Direction.CW)
        clipPath.reset()
        // clipPath becomes the bounds minus the rounded inner rect: the corner areas plus the
        // border band.
        clipPath.addRect(boundsRect, Path.Direction.CCW)
        clipPath.op(borderPath, Path.Op.DIFFERENCE)
        canvas.drawPath(clipPath, getPaint())
        // Cleared so the stroke below draws normally instead of erasing.
        getPaint().xfermode = null

        // Pairs with the saveLayer in drawLayer, so drawLayer must run first; the stroke drawn
        // after this lands outside the layer and is not erased.
        canvas.restore()

        if (strokeWidth > 0F) {
            // 绘制外边框
            getPaint().style = Paint.Style.STROKE
            getPaint().strokeWidth = strokeWidth
            getPaint().color = color
            // 设置边框样式
            getPaint().pathEffect = when (borderStyle) {
                "dashed" -> {
                    // Dashes and gaps are each three stroke widths long; for width 2 that is 6px
                    // on and 6px off.
                    DashPathEffect(floatArrayOf(strokeWidth * 3, strokeWidth * 3, strokeWidth * 3, strokeWidth * 3), 0F)
                }
                "dotted" -> {
                    // Dots: each dash and each gap is one stroke width long.
                    DashPathEffect(floatArrayOf(strokeWidth, strokeWidth, strokeWidth, strokeWidth), 0F)
                }
                else -> {
                    null
                }
            }
            //绘制stroke边框
            borderPath.reset()
            // strokeRect is inset by half the width, so the centred stroke stays within the bounds
            // and covers the band the erase cleared.
            borderPath.addRoundRect(strokeRect, radii, Path.Direction.CW)
            canvas.drawPath(borderPath, getPaint())
        }
    }


    fun drawShadow(canvas: Canvas){
        try {
            val mShadow = shadowParams ?: return
            // A positive radius grows by half the stroke width so the shadow follows the stroke's
            // outer edge; radius 10 with width 4 gives 12.
            for (index in radii.indices){
                val radiiValue = radii[index]
                if (radiiValue > 0F) {
                    shadowRadii[index] = radiiValue + strokeWidth / 2
                }
            }

            // API 28+ draws the shadow layer straight onto the canvas
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (shadowPaint == null) {
                    shadowPaint = Paint()
                }
                if (shadowPath == null) {
                    shadowPath = Path()
                }
                if (shadowPath == null || shadowPaint == null) {
                    return
                }
                shadowPaint?.reset()
                // A transparent fill leaves only the shadow layer visible; the shape itself draws
                // nothing.
                shadowPaint?.color = Color.TRANSPARENT
                shadowPaint?.style = Paint.Style.FILL
                shadowPaint?.setShadowLayer(mShadow.radius, mShadow.dx, mShadow.dy, mShadow.color)

                shadowPath?.reset()
                shadowPath?.addRoundRect(boundsRect,shadowRadii,Path.Direction.CW)
                shadowPaint?.let { canvas.drawPath(shadowPath!!, it) }
                return
            }

            // Older releases go through the offscreen bitmap path.
            drawShadowBitmap(canvas)
        } catch (e: Throwable) {
            // Any failure is caught and reported instead of escaping the draw; the task runs in
            // the background when logging is enabled, otherwise inline.
            val errorTask = DslLogger.DslErrorTask(NAME, e, ShadowErrorLog(e))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }
    }

    /***
     * Draws the shadow through an offscreen bitmap, used below API 28
     */
    private fun drawShadowBitmap(canvas: Canvas){
        val mShadow = shadowParams?:return
        val shadowRadius = mShadow.radius
        // The bitmap grows by 2.4 times the blur radius on each side so the blur is not cut off;
        // radius 10 gives padding 24, so a 100x50 view gets a 148x98 bitmap.
        val padding = (shadowRadius * 2.4f).toFloat()

        //bounds of the shadowed view
        val offsetRect = RectF(boundsRect)
        //expand the bounds by the shadow padding
        offsetRect.inset(-padding, -padding)

        //create a bitmap that is the size of the view plus the padding from the shadow
        val output = try {
            //better to fail than to crash
            Bitmap.createBitmap(MathUtils.floatToInt(offsetRect.width()), MathUtils.floatToInt(offsetRect.height()), Bitmap.Config.ARGB_4444)
        } catch (e: Throwable){
            e.printStackTrace()
            return
        }

        val tempCanvas = Canvas(output)
        // Places the shape at padding minus the offset, so its shadow lands at padding; drawBitmap
        // below shifts back by offset minus padding, putting the shape at the view origin and the
        // shadow at dx, dy.
        tempCanvas.translate(-mShadow.dx + padding, -mShadow.dy + padding)

        if (shadowPaint == null) {
            shadowPaint = Paint()
        }
        shadowPaint?.reset()
        shadowPaint?.color = Color.TRANSPARENT
        shadowPaint?.style = Paint.Style.FILL
        shadowPaint?.setShadowLayer(shadowRadius, mShadow.dx, mShadow.dy, mShadow.color)

        //the shadow shape is one pixel smaller than the view on each side
        val shadowRect = RectF(boundsRect)
        shadowRect.inset(1f, 1f)

        if (shadowPath == null) {
            shadowPath = Path()
        }
        shadowPath?.reset()
        shadowPath?.addRoundRect(shadowRect,shadowRadii,Path.Direction.CW)

        //draw the shadowed shape on the temp canvas
        shadowPaint?.let {
            tempCanvas.drawPath(shadowPath!!, it)
        }
        //paint the temp canvas on the original  canvas
        //the view will be drawn on top of the shadow
        canvas.drawBitmap(output, mShadow.dx - padding, mShadow.dy - padding, null)
        // A fresh bitmap is allocated on each call and recycled right after it is drawn.
        if (!output.isRecycled) {
            output.recycle()
        }
    }


    fun drawLayer(canvas: Canvas, mWidth : Int, mHeight : Int){
        boundsRect.set(0F, 0F, mWidth.toFloat(), mHeight.toFloat())
        // borderRect is inset by the full stroke width and strokeRect by half of it; with width 4
        // on a 100-wide view, borderRect spans 4..96 and strokeRect 2..98.
        borderRect.set(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth)
        strokeRect.set(strokeWidth / 2, strokeWidth / 2, mWidth - strokeWidth / 2, mHeight - strokeWidth / 2)
        // draw shadow
        drawShadow(canvas)
        // Opens the layer that drawBorder trims and restores; the shadow is drawn before it, so
        // the corner erase does not remove it.
        canvas.saveLayer(boundsRect,null)
    }


    /**
     * Arguments set corners clockwise from top-left; a zero argument leaves that corner's earlier
     * value unchanged. Writes both radii and cornerRadii, which undoes any shrink from an earlier
     * setBorderWidth.
     */
    fun setRadii(r1: Float, r2: Float, r3: Float, r4: Float){
        if (r1 != 0f) {
            radii[0] = r1
            radii[1] = r1
            cornerRadii[0] = r1
            cornerRadii[1] = r1
        }
        if (r2 != 0f) {
            radii[2] = r2
            radii[3] = r2
            cornerRadii[2] = r2
            cornerRadii[3] = r2
        }
        if (r3 != 0f) {
            radii[4] = r3
            radii[5] = r3
            cornerRadii[4] = r3
            cornerRadii[5] = r3
        }
        if (r4 != 0f) {
            radii[6] = r4
            radii[7] = r4
            cornerRadii[6] = r4
            cornerRadii[7] = r4
        }
    }

    fun setBorderWidth(f: Float) {
        // 两侧strokeW/2 + 间距strokeW/6
        strokeWidth = f
        // Derives cornerRadii from radii, so call this after setRadii; radius 12 with width 3
        // gives 12 - 2 = 10.
        for (index in radii.indices) {
            val radiiValue = radii[index]
            if (radiiValue > 0F) {
                cornerRadii[index] = radiiValue - strokeWidth / 1.5f
            }
        }
    }


    /**
     * Builds the log message only when the logger invokes it.
     */
    private class ShadowErrorLog(private val e: Throwable) : Function0<String> {
        override fun invoke(): String {
            return StringBuilder("绘制shadow异常：error=").append(e.message).toString()
        }
    }

    companion object{
        /**
         * Tag passed along with error reports.
         */
        const val NAME = "CornerHandler"
    }

}
