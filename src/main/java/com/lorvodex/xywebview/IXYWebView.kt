/*
 * Declares an abstract FrameLayout wrapper that puts a web view engine behind one set of calls for
 * loading content, installing clients and script bridges, cookies, scroll and long-click
 * callbacks, and for reading back progress, URL, hit-test data and content size. Subclasses create
 * the real view and forward each call to it, with attachWebView and destroyWebView marking the
 * start and end of its life. The scale value is kept here.
 */
package com.lorvodex.xywebview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bridge.ChipPalette
import app.payload2.TypedPayload
import webscroll.ContentSize
import webscroll.ScrollListener
import kotlin.jvm.functions.Function1
import webclient.ChromeClient
import webclient.ChromeClientDelegate
import webclient.WebClient

abstract class IXYWebView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Anyone can read this, but only this class can set it. Code in the same module writes it
     * through webviewScale.
     */
    var scale = 1f
        private set

    var webviewScale: Float
        get() = scale
        internal set(value) {
            scale = value
        }
    /**
     * Each view gets its own two ChipPalette instances at construction. Nothing here registers
     * them with a page. That only happens through addJsBridge.
     */
    var webViewBridgeV3 = ChipPalette()
    var webViewBridge = ChipPalette()

    // Nothing is stored here; reads always give null and writes are ignored.
    var chromeClient: ChromeClientDelegate?
        get() = null
        set(value) {}

    abstract fun attachWebView()

    abstract fun destroyWebView()

    /**
     * The base class reports no horizontal scroll range. A subclass that wraps a real engine
     * overrides this to forward the call.
     */
    public override fun computeHorizontalScrollRange(): Int = 0

    abstract fun setBackground(color: Int)

    abstract fun loadData(data: String, mimeType: String, encoding: String)

    abstract fun getWebViewContext(): Context?

    abstract fun addJsBridge(obj: ChipPalette?, interfaceName: String)

    abstract fun setChromeClient(webChromeClient: ChromeClient)

    abstract fun setAcceptThirdPartyCookies(accept: Boolean)

    abstract fun setWebViewClient(webViewClient: WebClient)

    abstract fun setUserAgent(ua: String)

    abstract fun setMediaAutoPlay(mediaAutoPlay: Boolean)

    abstract fun setScrollListener(l: ScrollListener)

    abstract fun setWebViewOverScrollMode(overScrollMode: Int)

    abstract fun setInitialScale(initialScale: Int)

    /**
     * The listener receives the hit-test payload for the pressed point. Its Boolean result tells
     * whether the long click was consumed.
     */
    abstract fun setLongClickListener(l: Function1<TypedPayload, Boolean>)

    abstract fun getHitTestResult(): TypedPayload

    abstract fun getProgress(): Int

    abstract fun getWebViewUrl(): String?

    internal fun setFromCache(fromCache: Boolean) {}

    /**
     * Returns the page content height paired with the view's own height.
     */
    abstract fun getHeightArg(): ContentSize
}
