/*
 * Measures what fraction of a view's width or height is on screen, taking the visible part from
 * getLocalVisibleRect and the full size from getHitRect. Off the main thread, the measurement is
 * posted to the main thread and the caller waits up to 5 s; a timeout or interrupt leaves the
 * result null, which returns 0.
 */
@file:JvmName("ViewExposureRatio")

package impression

import android.graphics.Rect
import android.view.View
import app.log.AppLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.canvas.support.MainThreadDispatcher

/**
 * Returns the visible share of the view's width, measured on the main thread.
 */
fun widthRatio(view: View): Float {
    // Example: a hit rect 200 px wide with 50 px visible gives 0.25; a view with no visible part
    // or zero width gives 0.
    val compute = {
        val rect = Rect()
        val visible = if (view.getLocalVisibleRect(rect)) rect.width() else 0
        view.getHitRect(rect)
        val width = rect.width()
        if (width == 0) 0f else visible.toFloat() / width
    }
    val ratio: Float?
    if (MainThreadDispatcher.isMainThread()) {
        ratio = compute()
    } else {
        var result: Float? = null
        val latch = CountDownLatch(1)
        // Posted with zero delay; the latch lets this thread block until compute has run on the
        // main thread.
        MainThreadDispatcher.postToMainThreadDelayed(Runnable {
            result = compute()
            latch.countDown()
        }, 0)
        try {
            latch.await(5000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            AppLog.logError("SellaVelImpression", e)
        }
        ratio = result
    }
    return ratio ?: 0f
}

/**
 * Returns the visible share of the view's height, measured on the main thread.
 */
fun heightRatio(view: View): Float {
    val compute = {
        val rect = Rect()
        val visible = if (view.getLocalVisibleRect(rect)) rect.height() else 0
        view.getHitRect(rect)
        val height = rect.height()
        if (height == 0) height.toFloat() else visible.toFloat() / height
    }
    val ratio: Float?
    if (MainThreadDispatcher.isMainThread()) {
        ratio = compute()
    } else {
        var result: Float? = null
        val latch = CountDownLatch(1)
        MainThreadDispatcher.postToMainThreadDelayed(Runnable {
            result = compute()
            latch.countDown()
        }, 0)
        try {
            latch.await(5000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            AppLog.logError("SellaVelImpression", e)
        }
        ratio = result
    }
    return ratio ?: 0f
}
