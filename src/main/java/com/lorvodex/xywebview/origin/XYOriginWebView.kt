/*
 * Implements IXYWebView around one OriginScrollWebView. Every constructor runs initSettings, which
 * makes the wrapper and inner view fill their parent, enables JavaScript, DOM storage, database
 * storage, wide viewport, multiple windows and pinch zoom without on-screen controls, and removes
 * three named script interfaces. attachWebView adds the inner view as a child and notifies the
 * registered provider, and destroyWebView tears the inner view down and nulls the field. All other
 * overrides forward through safe calls, so after destruction they do nothing and the getters
 * return DEFAULT_VALUE, null or an empty string.
 */
package com.lorvodex.xywebview.origin

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import bridge.ChipPalette
import app.payload2.TypedPayload
import provider.DefaultProvider
import provider.ProviderHolder
import webscroll.ContentSize
import webscroll.ScrollListener
import com.lorvodex.xywebview.IXYWebView
import com.lorvodex.xywebview.scroll.OriginScrollWebView
import kotlin.jvm.functions.Function1
import webclient.ChromeClient
import webclient.WebClient

class XYOriginWebView : IXYWebView {

    companion object {
        val DEFAULT_VALUE = 0
    }

    /**
     * This property initializer runs before any constructor body, so webView already exists when
     * initSettings runs.
     */
    var webView: OriginScrollWebView? = OriginScrollWebView(context)

    constructor(context: Context) : super(context) {
        initSettings()
    }

    override fun destroyWebView() {
        // The steps run in order: hide, stop loading, detach from the parent, drop children and
        // the client, destroy, then null the field. A second call finds null and does nothing.
        webView?.let {
            it.visibility=View.GONE
            it.stopLoading()
            if (webView?.parent != null) {
                (webView?.parent as ViewGroup).removeView(webView)
            }
            it.removeAllViews()
            it.webViewClient=null
            it.destroy()
            webView = null
        }
    }

    override fun attachWebView() {
        // This must come after construction and before destroyWebView, because it adds the current
        // inner view.
        addView(webView)
        // Fall back to the default provider when none has been registered
        if (ProviderHolder.provider == null) {
            ProviderHolder.provider = DefaultProvider
        }
        // The !! cannot fail here, because the fallback just above guarantees a provider.
        ProviderHolder.provider!!.onWebViewAttached()
    }


    fun initSettings() {
        // The same params object is applied to this wrapper now and to the inner view at the end
        // of this method.
        var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.layoutParams = params
        this.setBackgroundColor(Color.WHITE)
        webView?.settings?.run {
            builtInZoomControls = true
            displayZoomControls = false
            this.pluginState = WebSettings.PluginState.ON
            webView?.removeJavascriptInterface("searchBoxJavaBridge_")
            webView?.removeJavascriptInterface("accessibility")
            webView?.removeJavascriptInterface("accessibilityTraversal")
            setAppCacheEnabled(true)
            databaseEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            setSupportMultipleWindows(true)
            setJavaScriptCanOpenWindowsAutomatically(true)
        }
        requestFocusFromTouch()
    	requestFocus()
        webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView?.settings?.javaScriptEnabled = true

        // This is a process-wide static setting, so it affects every WebView in the app, not just
        // this one. It lets drawing capture the whole document instead of only the visible part.
        WebView.enableSlowWholeDocumentDraw()

        webView?.layoutParams = params
    }

    override fun getHeightArg(): ContentSize {
         // Measuring with UNSPECIFIED lets the view report its unconstrained size. After
         // destroyWebView, both values fall back to 0, giving ContentSize(0, 0).
         webView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
         return ContentSize(webView?.contentHeight ?: DEFAULT_VALUE, webView?.height ?: DEFAULT_VALUE)
    }

    override fun setBackground(color: Int) {
        this.setBackgroundColor(color)
        // Colors both layers, so the white set in initSettings does not show around the page.
        webView?.setBackgroundColor(color)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initSettings()
    }

    @SuppressLint("JavascriptInterface")
    override fun addJsBridge(obj: ChipPalette?, interfaceName: String) {
        // A null bridge is ignored, and nothing is registered.
        if (obj != null) {
            webView?.addJavascriptInterface(obj, interfaceName)
        }
    }

    /**
     * Parents deciding on nested scrolling see the page's own scroll state. This returns false
     * once the view is destroyed.
     */
    override fun canScrollVertically(direction: Int): Boolean = webView?.canScrollVertically(direction) ?: false

    override fun computeHorizontalScrollRange(): Int = webView?.computeHorizontalScrollRange() ?: DEFAULT_VALUE

    override fun loadData(data: String, mimeType: String, encoding: String) {
        // Passes null for both the base URL and the history URL.
        webView?.loadDataWithBaseURL(null, data, mimeType, encoding, null)
    }

    override fun getWebViewContext(): Context? {
        return webView?.context
    }

    override fun getHitTestResult(): TypedPayload {
        // The hit-test result is read twice. If it is missing, the result is type 0 with an empty
        // extra string.
        return TypedPayload(webView?.hitTestResult?.type ?: DEFAULT_VALUE, webView?.hitTestResult?.extra ?: "")
    }

    override fun getProgress(): Int {
        return webView?.progress ?: DEFAULT_VALUE
    }

    override fun getWebViewUrl(): String? {
        return webView?.url
    }

    override fun setAcceptThirdPartyCookies(accept: Boolean) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)
    }

    override fun setChromeClient(webChromeClient: ChromeClient) {
        webView?.webChromeClient = webChromeClient
    }

    override fun setWebViewClient(webViewClient: WebClient) {
        webView?.webViewClient = webViewClient
    }

    override fun setUserAgent(ua: String) {
        webView?.settings?.userAgentString = ua
    }

    override fun setMediaAutoPlay(mediaAutoPlay: Boolean) {
        webView?.settings?.let {
            // The flag is inverted: autoplay true means playback does not require a user gesture.
            it.mediaPlaybackRequiresUserGesture = !mediaAutoPlay
        }
    }

    override fun setScrollListener(l: ScrollListener) {
        webView?.scrollListener = l
    }

    override fun setWebViewOverScrollMode(overScrollMode: Int) {
        webView?.setOverScrollMode(overScrollMode)
    }

    override fun setInitialScale(initialScale: Int) {
        webView?.setInitialScale(initialScale)
    }

    override fun setLongClickListener(l: Function1<TypedPayload, Boolean>) {
        // The hit test is taken fresh at the moment of the long press. The listener's Boolean
        // result decides whether the event is consumed.
        webView?.setOnLongClickListener { l(getHitTestResult()) }
    }

}
