/*
 * Wraps a Tencent X5 TbsScrollWebView inside a container view and implements IXYWebView by
 * forwarding settings, loading, scrolling, cookie and hit-test calls to that inner view. Every
 * constructor runs initWebView, which sizes the container and turns on the engine options.
 * attachWebView then adds the inner view and notifies the provider hook, and destroyWebView tears
 * it down. The only shared state is the nullable webview field: once it is cleared, each
 * forwarding method does nothing or returns a default such as 0, false, null or an empty string.
 */
package com.lorvodex.xywebview.webview.x5

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import provider.DefaultProvider
import provider.ProviderHolder

import webclient.ChromeClient
import webclient.WebClient

import app.payload2.TypedPayload

import webscroll.ContentSize
import webscroll.ScrollListener
import webscroll.WebViewClientExtension

import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.lorvodex.xywebview.IXYWebView
import com.lorvodex.xywebview.scroll.TbsScrollWebView

import f60.ChromeClientAdapter
import f60.ExtensionCallback
import f60.RendererContext

import bridge.ChipPalette
import kotlin.jvm.functions.Function1

class XYTbsWebView : IXYWebView {

    /**
     * Every method reaches the engine through this field, always with safe calls, because
     * destroyWebView sets it to null.
     */
    var webview: TbsScrollWebView? = TbsScrollWebView(context)

   override fun getWebViewUrl(): String? = webview?.url

    /**
     * The same instance as webview, typed as the plain X5 WebView.
     */
    val x5WebView : WebView?
        get() = webview

    override fun getWebViewContext(): Context? {
        return webview?.context
    }

    constructor(context: Context):super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet):super(context, attrs) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initWebView()
    }

    /**
     * The view is hidden, its loading stopped, and its children and client released before
     * destroy() is called. Clearing the field afterwards makes later calls no-ops.
     */
    override fun destroyWebView() {
        webview?.apply {
            visibility = View.GONE
            stopLoading()
            removeAllViewsInLayout()
            removeAllViews()
            setWebViewClient(null)
            destroy()
        }
        webview = null
    }

    override fun setWebViewOverScrollMode(mode: Int) {
        webview?.apply {
            overScrollMode = mode
        }
    }

    /**
     * This must run after construction so that initWebView has already configured the view being
     * added.
     */
    override fun attachWebView() {
        addView(webview)
        // Falls back to the default provider when none has been registered; the hook hears every
        // attach.
        if (ProviderHolder.provider == null) {
            ProviderHolder.provider = DefaultProvider
        }
        ProviderHolder.provider!!.onWebViewAttached()
    }

    /**
     * The flag is inverted: autoPlay true means no user gesture is required. initWebView already
     * sets that requirement to false, so playback starts automatically until this is called with
     * false.
     */
    override fun setMediaAutoPlay(autoPlay: Boolean) {
        webview?.settings?.apply {
            setMediaPlaybackRequiresUserGesture(autoPlay.not())
        }
    }

    override fun setAcceptThirdPartyCookies(accept: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, accept)
    }

    /**
     * Called from each constructor. The same MATCH_PARENT params object is set on both the
     * container and the inner view, so both fill their parent.
     */
    fun initWebView() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        setLayoutParams(layoutParams)
        setBackgroundColor(Color.WHITE)

        webview?.settings?.setBuiltInZoomControls(true)
        webview?.settings?.displayZoomControls = false
        webview?.settings?.pluginState = WebSettings.PluginState.ON
        webview?.removeJavascriptInterface("searchBoxJavaBridge_");      //Remove JS interface
        webview?.removeJavascriptInterface("accessibility")
        webview?.removeJavascriptInterface("accessibilityTraversal")
        webview?.settings?.setAppCacheEnabled(true)
        webview?.settings?.setDatabaseEnabled(true)
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.useWideViewPort = true

        //音频自动播放
        webview?.settings?.mediaPlaybackRequiresUserGesture = false

        //使滚动的滑条消失不见
        webview?.x5WebViewExtension?.setVerticalTrackDrawable(null)
        webview?.settings?.setSupportMultipleWindows(true)
        webview?.settings?.javaScriptCanOpenWindowsAutomatically = true

        //全屏播放
        val videoPlugin = Bundle()
        videoPlugin.putBoolean("standardFullScreen", true)
        webview?.x5WebViewExtension?.invokeMiscMethod("setVideoParams", videoPlugin)

        // Focus is requested on the container, so keyboard and touch input reach the page without
        // an initial tap.
        requestFocusFromTouch()
        requestFocus()
        // Uses the platform android.webkit constant, so a secure page may load some insecure
        // subresources.
        webview?.settings?.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        webview?.settings?.javaScriptEnabled = true

        //扩展callback
        webview?.webViewClientExtension = WebViewClientExtension(webview?.tbsWebViewCallbackClient)
        webview?.layoutParams = layoutParams
    }

    /**
     * At press time the listener receives the current hit-test result, and the Boolean it returns
     * becomes the long-click result, where true marks the event as consumed.
     */
    override fun setLongClickListener(function: Function1<TypedPayload, Boolean>) {
        //长按事件
        webview?.setOnLongClickListener { function(getHitTestResult()) }
    }

    override fun setWebViewClient(client: WebClient) {
        this.webview?.setWebViewClient(RendererContext(this))
    }

    override fun setChromeClient(chromeClient: ChromeClient) {
        webview?.setWebChromeClient(ChromeClientAdapter(this))
    }

    override fun setScrollListener(listener: ScrollListener) {
        webview?.scrollListener = listener
    }

    fun setExtensionCallback(callback: ExtensionCallback) {
        webview?.tbsWebViewCallbackClient
    }

    /**
     * The view is measured with unspecified specs before its sizes are read. The result holds the
     * content height and the view height, and each is 0 after destroy.
     */
    override fun getHeightArg(): ContentSize {
        webview?.measure(0, 0)
        return ContentSize(webview?.contentHeight ?: 0,webview?.height ?: 0)
    }

    override fun setInitialScale(scale: Int) {
        webview?.setInitialScale(scale)
    }

    override fun setUserAgent(value:String) {
        webview?.settings?.userAgentString = value
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return webview?.canScrollVertically(direction) ?: false
    }

    public override fun computeHorizontalScrollRange(): Int {
        return webview?.computeHorizontalScrollRange() ?: 0
    }

    /**
     * Both the container and the inner view are painted, so neither layer shows a different colour
     * through the other.
     */
    override fun setBackground(color: Int) {
        setBackgroundColor(color)
        webview?.setBackgroundColor(color)
    }

    override fun loadData(data: String, mimeType: String, encodedType: String) {
        webview?.apply {
            // Both the base URL and the history URL are null, so the loaded data has no origin of
            // its own.
            loadDataWithBaseURL(null, data ?: "", mimeType, encodedType, null)
        }
    }

    /**
     * If the view is destroyed or has no hit result, this yields TypedPayload(0, ""). Otherwise it
     * yields the engine's type code and extra string, for example a link or image URL.
     */
    override fun getHitTestResult(): TypedPayload {
        val kind = webview?.hitTestResult?.takeIf { webview != null }?.type ?: 0
        val payload = webview?.hitTestResult?.takeIf { webview != null }?.extra.orEmpty()
        return TypedPayload(kind, payload)
    }

    @SuppressLint("JavascriptInterface")
    override fun addJsBridge(bridge: ChipPalette?, bridgeName: String) {
        // A null bridge registers nothing and leaves earlier interfaces in place.
        bridge?.also { bridges -> webview?.addJavascriptInterface(bridges, bridgeName) }
    }

    override fun getProgress(): Int {
        return webview?.getProgress() ?: 0
    }

}
