/*
 * Implements IXYWebView as a container that builds one RedScrollWebView per instance, configures
 * it in initWebView, and forwards most interface calls to it. Each constructor creates and
 * configures the inner view, but it joins the layout only when attachWebView adds it and notifies
 * the current provider. destroyWebView tears the inner view down and clears the field, after which
 * most forwarding methods do nothing or return 0, null or empty defaults. The scroll listener and
 * the chrome and web clients passed in are not used, and fixed defaults are installed instead.
 */
package com.lorvodex.xywebview.webview.redcore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import bridge.ChipPalette
import com.xiaohongshu.web.sdk.R1SdkManager
import com.xiaohongshu.web.sdk.webkit.CookieManager
import com.xiaohongshu.web.sdk.webkit.WebSettings
import com.xiaohongshu.web.sdk.webkit.WebView
import com.xiaohongshu.web.sdk.webkit.WebViewClient
import com.lorvodex.xywebview.IXYWebView
import com.lorvodex.xywebview.scroll.RedScrollWebView
import app.payload2.TypedPayload
import app.diary.timeline.TimeLineClickWrapper
import provider.DefaultProvider
import provider.ProviderHolder
import webclient.ChromeClient
import webclient.WebClient
import webclient.DefaultChromeClient
import webclient.DefaultWebViewClient
import webscroll.ContentSize
import webscroll.ScrollListener
import kotlin.jvm.functions.Function1

class XYR1WebView : IXYWebView {

    /**
     * Set by each constructor and cleared by destroyWebView or the webview setter; callers go
     * through the nullable field, so work after teardown is skipped.
     */
    private var redWebView: RedScrollWebView? = null
    var webview: RedScrollWebView?
        get() = redWebView
        set(value) {
            redWebView = value
        }

    constructor(context: Context) : super(context) {
        // this.context is the context the parent View kept from super, so the inner view shares
        // it.
        redWebView = RedScrollWebView(this.context)
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        redWebView = RedScrollWebView(this.context)
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        redWebView = RedScrollWebView(this.context)
        initWebView()
    }

    override fun attachWebView() {
        // The inner view carries the match-parent params set at the end of initWebView.
        addView(redWebView)
        // The default provider is installed only when none is registered, so an earlier choice is
        // kept and the hook always hears the attach.
        if (ProviderHolder.provider == null) {
            ProviderHolder.provider = DefaultProvider
        }
        ProviderHolder.provider!!.onWebViewAttached()
    }

    override fun destroyWebView() {
        // Loading stops and children are removed before a plain WebViewClient replaces the default
        // one. The view leaves its parent before destroy, and the field is cleared last so later
        // calls see null.
        redWebView?.visibility = View.GONE
        redWebView?.stopLoading()
        redWebView?.removeAllViewsInLayout()
        redWebView?.removeAllViews()
        redWebView?.webViewClient = WebViewClient()
        (redWebView?.parent as? ViewGroup)?.removeView(redWebView)
        redWebView?.destroy()
        redWebView = null
    }

    fun initWebView() {
        // One params object is given to this container now and to the inner view at the end, so
        // both fill their parent.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.layoutParams = layoutParams
        this.setBackgroundColor(Color.WHITE)
        redWebView?.settings?.setBuiltInZoomControls(true)
        redWebView?.settings?.setDisplayZoomControls(false)
        redWebView?.settings?.setPluginState(WebSettings.PluginState.ON)
        // 禁止系统辅助服务
        redWebView?.removeJavascriptInterface("searchBoxJavaBridge_")
        redWebView?.removeJavascriptInterface("accessibility")
        redWebView?.removeJavascriptInterface("accessibilityTraversal")
        redWebView?.settings?.setAppCacheEnabled(true)
        redWebView?.settings?.setDatabaseEnabled(true)
        redWebView?.settings?.setDomStorageEnabled(true)
        redWebView?.settings?.useWideViewPort = true


        // 支持webview多窗口
        redWebView?.settings?.setSupportMultipleWindows(true)
        redWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)

        // Focus is requested on the container, not on the inner view.
        requestFocusFromTouch()
        requestFocus()

        // 2：兼容模式，允许图片、媒体等混合内容，不加载脚本等主动混合内容
        redWebView?.settings?.setMixedContentMode(2)

        enableJavaScript()
        // A static call, so it applies beyond this instance.
        WebView.enableSlowWholeDocumentDraw()

        redWebView?.layoutParams = layoutParams
    }

    /**
     * Returns 0 once the inner view has been destroyed.
     */
    override fun getProgress(): Int =
        if (redWebView != null) redWebView!!.progress else 0

    override fun setScrollListener(listener: ScrollListener) {}

    override fun canScrollVertically(direction: Int): Boolean {
        return redWebView != null && redWebView!!.canScrollVertically(direction)
    }

    override fun computeHorizontalScrollRange(): Int {
        return if (redWebView != null) redWebView!!.computeHorizontalScrollRange() else 0
    }

    override fun setWebViewOverScrollMode(mode: Int) {
        redWebView?.setOverScrollMode(mode)
    }

    override fun getHeightArg(): ContentSize {
            // Both MeasureSpecs are 0, that is UNSPECIFIED mode with size 0. Each size falls back
            // to 0 when the inner view is gone.
            redWebView?.measure(0, 0)
            return ContentSize(
                redWebView?.contentHeight ?: 0,
                redWebView?.height ?: ZERO
            )
        }

    companion object {
        const val ZERO = 0
    }

    override fun setBackground(color: Int) {
        this.setBackgroundColor(color)
        // Set on both layers so the white that initWebView gave the container does not show around
        // the page.
        redWebView?.setBackgroundColor(color)
    }

    /**
     * 是否允许媒体自动播放
     */
    override fun setMediaAutoPlay(free: Boolean) {
        // Inverted: free = true means playback no longer waits for a user gesture.
        redWebView?.settings?.setMediaPlaybackRequiresUserGesture(!free)
    }

    override fun setLongClickListener(listener: Function1<TypedPayload, Boolean>) {
        // A View holds one long-click listener, so this replaces any earlier one on the inner
        // view.
        redWebView?.setOnLongClickListener(
            TimeLineClickWrapper(
                1,
                listener,
                this
            )
        )
    }

    /**
     * 忽略传入的client，固定使用默认的ChromeClient
     */
    override fun setChromeClient(client: ChromeClient) {
        redWebView?.webChromeClient = DefaultChromeClient()
    }

    override fun getWebViewUrl(): String? = redWebView?.url
    override fun getWebViewContext(): Context? = redWebView?.context

    override fun setUserAgent(agent: String) {
        redWebView?.settings?.userAgentString = agent
    }

    /**
     * 设置是否允许第三方cookie写入
     */
    override fun setAcceptThirdPartyCookies(isOpen: Boolean) {
        // The setting is tied to the given view instance, not applied globally.
        CookieManager.getInstance().setAcceptThirdPartyCookies(redWebView, isOpen)
    }

    override fun setInitialScale(base: Int) {
        redWebView?.setInitialScale(base)
    }

    /**
     * 忽略传入的client，固定使用默认的WebViewClient
     */
    override fun setWebViewClient(client: WebClient) {
        redWebView?.webViewClient = DefaultWebViewClient()
    }

    /**
     * R1内核的默认代码缓存目录
     */
    private val mDefaultCodeCacheDir: String by lazy {
        R1SdkManager.getCodeCacheDir(webview?.context)
    }

    override fun loadData(url: String, mimeType: String, encoding: String) {
        // The string passed as url is the page data, not an address; it loads with no base or
        // history URL.
        redWebView?.loadDataWithBaseURL(null, url ?: "", mimeType, encoding, null)
    }

    override fun getHitTestResult(): TypedPayload {
        // Type falls back to 0 and extra to an empty string when the view or its hit result is
        // missing.
        return TypedPayload(redWebView?.hitTestResult?.type ?: 0, redWebView?.hitTestResult?.extra
            ?: "")
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun enableJavaScript() {
        // Called from initWebView, so every instance runs scripts.
        redWebView?.settings?.javaScriptEnabled = true
    }

    @SuppressLint("JavascriptInterface")
    override fun addJsBridge(jsBridge: ChipPalette?, name: String) {
        // A null bridge is ignored, and nothing is bound under the name.
        if (jsBridge == null) {
            return
        }
        redWebView?.addJavascriptInterface(jsBridge, name)
    }
}
