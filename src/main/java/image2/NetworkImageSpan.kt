/*
 * Draws a bitmap fetched from a URL inline in a TextView's text, replacing the characters the span
 * covers. The first draw or getSize call starts a fetch through ImageFetcher on the io scheduler.
 * The result comes back on the main thread, is wrapped in a BitmapDrawable sized width by height
 * and cached in cachedDrawable, and the TextView is invalidated so the next pass draws it. Until
 * then, draw paints nothing while getSize reserves the width and height plus padding. The loading
 * flag blocks repeat fetches while one is pending and is cleared on either outcome, so a failed
 * fetch is tried again on the next layout or draw.
 */
package image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import canvas.style.VerticalAlignment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import render.ImageCallback
import render.ImageFetcher
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.absoluteValue

class NetworkImageSpan(val textView: TextView, val url: String) : ReplacementSpan() {

    /**
     * This is the requested size: it is passed to ImageFetcher, set as the drawable's bounds, and
     * used as placeholder bounds in getSize before the image arrives.
     */
    var width:Int = 0
    var height:Int = 0

    /**
     * Leading padding shifts the image right in draw, and both paddings widen the width getSize
     * returns.
     */
    var leadingPadding = 0
    var trailingPadding = 0

    /**
     * 加载中，防止loading时重复触发
     */
    var loading: Boolean = false

    var alignment = VerticalAlignment.CENTER

    /**
     * The success callback sets this on the main thread; once it is non-null, loadDrawable returns
     * it without fetching again.
     */
    val cachedDrawable: AtomicReference<Drawable> = AtomicReference()

    fun loadDrawable(): Drawable? {
        if (cachedDrawable.get() != null || loading) {
            return cachedDrawable.get()
        }
        loading = true

        val imageUrl = this.url
        // The fetch uses the size at request time, while the success callback sizes the bounds
        // from width and height as they are when the result arrives.
        val desiredWidth = this.width
        val desiredHeight = this.height
        val imageCallback = object : ImageCallback<Any> {
            override fun onSuccess(obj: Any) {
                val bitmap = obj as Bitmap
                cachedDrawable.set(BitmapDrawable(textView.resources, bitmap).apply {
                    setBounds(0, 0, width, height)
                })
                // draw has already returned without a drawable, so the redraw requested here calls
                // loadDrawable again and finds the cached one.
                textView.postInvalidate()
                loading = false
            }

            override fun onFailure(e: Throwable) {
                // Log the failure, deferring to the dispatcher when it is enabled
                val logTask = DslErrorTask("CanvasImageSpan", e) { "load network image fail" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                loading = false
            }
        }
        val imageSource = ImageFetcher(
                imageUrl,
                desiredWidth,
                desiredHeight
        )
        (Single.create(imageSource).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribe({ imageCallback.onSuccess(it) },
                        { imageCallback.onFailure(it) })

        // The result is delivered through the main-thread scheduler after this call returns, so a
        // first call normally returns null.
        return cachedDrawable.get()
    }

    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        // Nothing is drawn until the image has loaded; this call is also what starts the load.
        val drawable = loadDrawable() ?: return
        // save and restore keep the translate below from affecting later drawing on the shared
        // canvas.
        canvas.save()

        val drawableRect = drawable.bounds
        val drawableHeight = drawableRect.bottom - drawableRect.top
        // This first puts the drawable's bottom edge on the line's bottom; the branches below only
        // move it up.
        var drawableY = bottom - drawableRect.bottom
        when (alignment) {
            VerticalAlignment.BASELINE -> {
                drawableY -= paint.fontMetricsInt.descent
            }
            VerticalAlignment.CENTER -> {
                // With a line height of 40 and a drawable height of 20, this gives 10, so the
                // drawable spans from 10 px below top to 10 px above bottom.
                val centerY = (bottom - top) / 2 - drawableHeight / 2
                drawableY -= centerY
            }
            // Bottom alignment is the starting drawableY.
            VerticalAlignment.BOTTOM -> {
            }
        }

        canvas.translate(x + leadingPadding, drawableY.toFloat())

        drawable.draw(canvas)

        canvas.restore()
    }

    override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
    ): Int {
        var drawable = loadDrawable()

        // Before the image arrives, the width and height fields stand in for the bounds, so layout
        // reserves the same space the loaded drawable will take.
        val bounds = drawable?.bounds ?: Rect(0, 0, width, height)

        fm?.let {
            val fontBounds = paint.fontMetricsInt
            when (alignment) {
                VerticalAlignment.CENTER -> {
                    val textHeight = fontBounds.ascent.absoluteValue
                    // The extra room is split above and below the text. An image of 60 px with an
                    // ascent of -40 gives addH 10, which moves top up and bottom down by 10 while
                    // ascent and descent keep the font's values. An image no taller than the
                    // ascent leaves fm unchanged.
                    val addH = (bounds.height() - textHeight) / 2
                    if (addH > 0) {
                        fm.ascent = fontBounds.ascent
                        fm.descent = fontBounds.descent
                        fm.top = fontBounds.top - addH
                        fm.bottom = fontBounds.bottom + addH
                    }
                }
                VerticalAlignment.BASELINE -> {
                    // FontMetricsInt：字体的参考线，基准线为0，ascent是负数
                    fm.ascent = -bounds.bottom
                    fm.top = fm.ascent
                    fm.bottom = 0

                    fm.descent = 0
                }
                VerticalAlignment.BOTTOM -> {
                    // FontMetricsInt：字体的参考线，基准线为0，ascent是负数；descent下方，正数
                    fm.ascent = -bounds.bottom + fm.descent
                    fm.top = fm.ascent
                    fm.bottom = 0

                    fm.descent = 0
                }
                else -> {
                }
            }
        }

        // The width is bounds.right plus both paddings, e.g. 48 + 4 + 4 = 56; draw leaves the
        // trailing part empty.
        return bounds.right + leadingPadding + trailingPadding
    }
}
