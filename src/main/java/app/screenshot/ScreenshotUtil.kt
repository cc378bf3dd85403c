/*
 * Turns Retrofit HTTP failures into NetworkException values with a user-facing message, captures a
 * view into a Bitmap, and, as an RxJava Function, unwraps a BaseResponse to its data.
 * captureScreenshot chooses among three capture paths from its type argument, the API level and
 * the shared useWindowCopy flag. Two of those paths block the caller on a CountDownLatch until
 * another thread fills the bitmap.
 */
package app.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import app.response.BaseResponse
import app.network.toFlow
import app.url.DrawingCacheTask
import app.url.PixelCopyCallback
import com.blankj.utilcode.util.NetworkUtils
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.ixrara.slytherin.core.net.exception.NetworkException
import com.lorvodex.utils.core.ThreadUtils
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref
import retrofit2.HttpException
import io.reactivex.functions.Function

object ScreenshotUtil : Function<BaseResponse<*>, Any?> {

    /**
     * Read on every capture, but it only matters when type is not 1 on API 26 or later.
     */
    var useWindowCopy = false // enables the PixelCopy capture path on API 26+

    fun HttpException.toNetworkException(): NetworkException {
        // NetworkUtils.isConnected() picks between a status-code message and one fixed message. Codes 100-101,
        // 300-307 and 400 keep the server's own message. Unlisted codes such as 412 or 416 fall to
        // the last branch, and the code goes in brackets, e.g. "[412]".
        val msg = if (NetworkUtils.isConnected()) {
            val code = this.code()
            when (code) {
                in 100..101 -> this.message()
                in 300..307 -> this.message()
                400 -> this.message()
                // Several codes share one message: 401 with 407, 403 with 405-406, 404 with 410,
                // and 411 with 413-415 and 417.
                401 -> "身份验证失败[${this.code()}]"
                403 -> "请求被服务器拒绝[${this.code()}]"
                404 -> "请求资源未找到[${this.code()}]"
                in 405..406 -> "请求被服务器拒绝[${this.code()}]"
                407 -> "身份验证失败[${this.code()}]"
                408 -> "网络环境较差，请求超时[${this.code()}]"
                409 -> "服务器处理请求冲突[${this.code()}]"
                410 -> "请求资源未找到[${this.code()}]"
                411 -> "服务器无法处理请求[${this.code()}]"
                in 413..415 -> "服务器无法处理请求[${this.code()}]"
                417 -> "服务器无法处理请求[${this.code()}]"
                in 500..504 -> "服务器开小差了，请稍后重试[${this.code()}]"
                505 -> "当前协议版本服务器不支持[${this.code()}]"
                else -> "未知错误[${this.code()}]"
            }
        } else {
            "网络未连接，请检查网络设置"
        }
        return NetworkException(this, msg)
    }

    /**
     * Type 1 draws the view onto a new canvas. Other types use PixelCopy when it is enabled and
     * supported, and the drawing cache otherwise. The canvas and cache results come back at half
     * size, the PixelCopy one at full size in RGB_565.
     */
    fun captureScreenshot(activity: Activity?, view: View?, type: Int): Bitmap? {
        if (view == null) {
            return null
        }
        try {
            var result: Bitmap? = null
            if (type == 1) {
                // A view that is not yet laid out has width or height 0, which makes createBitmap
                // throw; the catch below turns that into null.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(bitmap)
                view.draw(c)
                // Integer halving without filtering: 1080x1921 becomes 540x960.
                result = Bitmap.createScaledBitmap(bitmap, view.width / 2, view.height / 2, false)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useWindowCopy) {
                if (activity == null) {
                    return null
                }
                val window = activity.window
                val width = if (view.width > 0) view.width else view.context.resources.displayMetrics.widthPixels
                val height = if (view.height > 0) view.height else view.context.resources.displayMetrics.heightPixels
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                val latch = CountDownLatch(1)
                val result = Ref.BooleanRef()
                result.element = true
                val locations = IntArray(2)
                view.getLocationInWindow(locations)
                val srcL = locations[0]
                val srcT = locations[1]
                // The source rectangle is in window coordinates: a 1080x1848 view at (0, 72) gives
                // Rect(0, 72, 1080, 1920).
                val srcRect = Rect(srcL, srcT, srcL + width, srcT + height)
                // The callback is delivered on this separate thread, so it can still run while the
                // caller, possibly the main thread, waits on the latch.
                val thread = HandlerThread("PixelCopy").apply { start() }
                try {
                    PixelCopy.request(
                        window,
                        srcRect,
                        bitmap,
                        PixelCopyCallback(result, latch, thread),
                        Handler(thread.looper)
                    )
                } catch (e: Exception) {
                    // If the request itself throws, no callback will stop the thread, so it is
                    // stopped here before the exception reaches the outer catch.
                    thread.quitSafely()
                    throw e
                }
                // Waits with no timeout until the callback counts the latch down.
                latch.await()
                return if (result.element) bitmap else null
            } else {
                view.isDrawingCacheEnabled = true
                val ref = Ref.ObjectRef<Bitmap?>()
                // Off the main thread, DrawingCacheTask reads the cache on the UI thread while this
                // thread waits on the latch.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    val latch = CountDownLatch(1)
                    ThreadUtils.runOnUiThread(DrawingCacheTask(ref, view, latch))
                    latch.await()
                } else {
                    ref.element = view.drawingCache
                }
                ref.element?.let {
                    result = Bitmap.createScaledBitmap(it, it.width / 2, it.height / 2, false)
                }
                view.isDrawingCacheEnabled = false
            }
            // result is assigned inside the let lambda above, so it is copied to a val for the
            // null check to smart-cast.
            val bitmap = result
            if (bitmap != null) {
                return bitmap
            }
        } catch (e: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; both
            // handlers only log and fall through to null.
            ComparisonHelper.v("ScreenshotUtil", "getFullScreenshotByActivity", e)
        } catch (e: Exception) {
            ComparisonHelper.v("ScreenshotUtil", "getFullScreenshotByActivity", e)
        }
        return null
    }

    /** The request flow as callers collect it; see [app.network.toFlow]. */
    @JvmStatic
    fun <T> toFlow(flow: Flow<T>): Flow<T> = flow.toFlow()

    override fun apply(envelope: BaseResponse<*>): Any? {
        return envelope.data
    }
}
