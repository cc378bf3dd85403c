/*
 * Every override below makes the same choice: with a callback client, such as
 * TbsWebViewCallbackClient, the kernel's call goes to it, and that client routes it on to the web
 * view's super_ handling. With none, the ProxyWebViewClientExtension base handles it. The choice
 * is fixed at construction, since callbackClient is read-only.
 */
package webscroll

import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * The X5 kernel's client extension of an XY X5 web view: the touch, scroll and over-scroll calls
 * the kernel makes are handed to the view's callback client; with none, the kernel's own handling runs.
 */
class WebViewClientExtension(private val callbackClient: WebViewCallbackClient?) : ProxyWebViewClientExtension() {
    override fun invalidate() {
        // A present client's call yields a non-null Unit, so super runs only when callbackClient
        // is null, never after the client.
        callbackClient?.invalidate() ?: super.invalidate()
    }

    /**
     * A false answer from the client is returned as it stands. The elvis reaches super only when
     * there is no client, since a present client's Boolean is never null.
     */
    override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean =
        callbackClient?.onInterceptTouchEvent(event, view) ?: super.onInterceptTouchEvent(event, view)

    override fun onTouchEvent(event: MotionEvent, view: View): Boolean =
        callbackClient?.onTouchEvent(event, view) ?: super.onTouchEvent(event, view)

    override fun dispatchTouchEvent(event: MotionEvent, view: View): Boolean =
        callbackClient?.dispatchTouchEvent(event, view) ?: super.dispatchTouchEvent(event, view)

    /**
     * The view argument is passed on unchanged to whichever side handles the call.
     */
    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View
    ): Boolean = callbackClient?.overScrollBy(
        deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view
    ) ?: super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
        callbackClient?.onScrollChanged(l, t, oldl, oldt, view) ?: super.onScrollChanged(l, t, oldl, oldt, view)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) {
        callbackClient?.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
            ?: super.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
    }

    override fun computeScroll(view: View) {
        callbackClient?.computeScroll(view) ?: super.computeScroll(view)
    }
}
