/*
 * Hosts a web page in a WebView whose title bar, background, loading animation and full-screen
 * state come from Intent extras, several of them written by start. onCreate inflates the binding,
 * resets the shared PelsaNixBridge state and applies those options. It then loads the URL and
 * wires the chrome client, a PelsaNixClient, two JavaScript interfaces and a keyboard watcher.
 * performRequest runs POST or GET calls in coroutines tied to this activity's lifecycle. When the
 * stored privacy flag is set, onDestroy saves pending bridge requests through an
 * application-scoped GlobalViewModel, then tears the WebView down.
 */
package com.sellafen.slytherin.biz_common.webivew

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.airbnb.lottie.LottieDrawable
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.databinding.ActivitySlyWebviewBinding
import com.sellafen.slytherin.biz_common.global.GlobalViewModel
import com.sellafen.slytherin.biz_common.webivew.viewmodel.WebViewModel
import com.gyf.immersionbar.ImmersionBar

import app.webbridge.PelsaNixClient
import app.webbridge.WebViewChromeClient
import app.webbridge.WebViewActivityCallback
import app.webbridge.WebViewHostCallback
import app.webbridge.WebViewJsBridge
import app.webbridge.LoadingAnimationListener
import app.webbridge.RequestApiExCoroutine
import app.webbridge.RequestApiGetCoroutine
import webbridge.WebViewKeyboardListener

import app.keyboard.SoftKeyboardWatcher
import pelsanix.PelsaNixBridge
import app.storage.KeyValueStore
import app.log.AppLog
import app.webstate.SaveWebStateCoroutine
import devicecompat.hide
import com.lorvodex.utils.XYUtilsCenter

import kotlinx.coroutines.launch

/**
 * 通用 WebView 宿主页面（BaseActivity 子类）。
 */
class WebViewActivity : BaseActivity(null) {
    /**
     * Set at the end of onCreate. onDestroy uses it to detach the global layout listener, so it
     * stays null if onCreate never reaches that point.
     */
    var globalLayoutHelper: SoftKeyboardWatcher? = null
    lateinit var binding: ActivitySlyWebviewBinding
    /**
     * Holds the naviHidden query parameter of the loaded URL, or null when the URL or the
     * parameter is absent.
     */
    var naviHiddenParam: String? = null
    /**
     * Read from PARAMS_TRANSPARENT_TOOLBAR in onCreate; it stays false unless a caller passes that
     * extra.
     */
    var transparentToolbar = false
    val webViewModel: WebViewModel by viewModels()
    /**
     * Comes from PARAMS_SHOW_PROGRESS and defaults to true. When false, the progress bar is hidden
     * and a Lottie animation may take its place.
     */
    var showProgress = true;


    companion object {

        /**
         * Because this is 0, start writes false for both PARAMS_FULL_SCREEN and PARAMS_DARK_THEME,
         * since 0 == 1 and 0 == 2 are both false.
         */
        const val defaultFlags = 0

        /**
         * 启动 H5 页面（通用，带埋点）。
         *
         * @param context  上下文
         * @param url      目标 URL
         * @param title    标题
         * @param pageName 页面名称
         * @param pageModule 模块名称
         * @param pageViewPointId 关联的埋点 ID
         * @param onboardingHtmlPageType 引导页 H5 类型
         * @param bundle  可选的额外 Bundle
         */
        fun start(
            context: Context,
            url: String,
            title: String,
            pageName: String = "",
            pageModule: String = "",
            pageViewPointId: Int = 0,
            onboardingHtmlPageType: String = "",
            bundle: Bundle? = null,
        ) {
            // The extras from bundle are merged last, so any key they share with the extras above
            // replaces that value. Keys that onCreate reads but start does not set, such as
            // PARAMS_BACKGROUND_RES_ID or PARAMS_SHOW_PROGRESS, can only arrive through this
            // bundle.
            context.startActivity(
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra("PARAMS_TITLE", title)
                    putExtra("PARAMS_WEB_URL", url)
                    putExtra("PARAMS_FULL_SCREEN", defaultFlags == 1)
                    putExtra("PARAMS_DARK_THEME", defaultFlags == 2)
                    putExtra("PAGE_NAME", pageName)
                    putExtra("PAGE_MODULE", pageModule)
                    putExtra("PAGE_VIEW_POINTID", pageViewPointId)
                    putExtra("onboarding_html_page_type", onboardingHtmlPageType)
                    bundle?.let { putExtras(it) }
                }
            )
        }
    }


    // ==================== 埋点页面信息 ====================

    override fun getPageId(): String {
        // The page id is taken from PAGE_MODULE, not PAGE_NAME; a missing extra gives an empty
        // string.
        return intent.getStringExtra("PAGE_MODULE") ?: ""
    }

    override fun getPageName(): String {
        return intent.getStringExtra("PAGE_NAME") ?: ""
    }

    override fun getPageIndex(): Int {
        // Falls back to 0 when the extra is absent, which matches the default in start.
        return intent.getIntExtra("PAGE_VIEW_POINTID", 0)
    }


    override fun getExtras(): Map<String, Any>? {
        // An absent or empty type yields null rather than an empty map, so ordinary pages report
        // no extras.
        val type = intent.getStringExtra("onboarding_html_page_type") ?: ""
        return if (type.isNotEmpty()) {
            mapOf("onboarding_html_page_type" to type)
        } else {
            null
        }
    }
    /**
     * 处理来自H5的API请求
     */
    fun performRequest(
        method: String,
        apiPath: String,
        body: String,
        callbackId: String,
        header: Map<String, Any>?
    ) {
        // Method names are matched exactly and case-sensitively, so any method other than "POST"
        // or "GET" does nothing here. In both branches, header values are turned into strings and
        // a null header becomes an empty map.
        if (method == "POST") {
            // The request is launched in lifecycleScope, so it is cancelled if it is still running
            // when the activity is destroyed.
            lifecycleScope.launch {
                RequestApiExCoroutine(
                    this@WebViewActivity,
                    header.orEmpty().mapValues { it.value.toString() },
                    apiPath,
                    body,
                    callbackId
                ).run()
            }
        } else if (method == "GET") {
            lifecycleScope.launch {
                RequestApiGetCoroutine(this@WebViewActivity, header.orEmpty().mapValues { it.value.toString() }, apiPath, callbackId).run()
            }
        }
    }
    /**
     * 设置全屏模式
     *
     * @param fullScreen 是否全屏
     */
    fun setFullScreenMode(fullScreen: Boolean) {
        AppLog.logDebug("WebViewActivity", "设置全屏模式: $fullScreen")

        // This can run more than once: onCreate calls it with the intent flag, then again with
        // true for naviHidden=yes. The false branch only shows the title bar again. It leaves the
        // edge-to-edge window and transparent bar colours from an earlier true call in place.
        if (fullScreen) {
            // 让内容延伸到系统栏下方
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // 设置透明状态栏和导航栏
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            // 隐藏标题栏
            binding.titleLayout.visibility = View.GONE
            AppLog.logDebug("WebViewActivity", "全屏模式：隐藏标题栏")
        } else {
            // 显示标题栏
            binding.titleLayout.visibility = View.VISIBLE
            AppLog.logDebug("WebViewActivity", "普通模式：显示标题栏")
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView's own history. The activity finishes through the default
        // handling only when there is no web history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setFullScreenMode below, because that method touches
        // binding.titleLayout.
        binding = ActivitySlyWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this)
            .statusBarColor(R.color.main_black)
            .titleBar(binding.titleLayout).init()
        // 重置 PelsaNixBridge 的状态，清理之前的数据
        PelsaNixBridge.pendingRequests.clear()
        // PelsaNixBridge state is shared across instances, so each new page starts with no pending
        // requests, privacy not agreed and the bridge enabled. onDestroy later reads
        // pendingRequests.
        PelsaNixBridge.privacyAgreed = false
        PelsaNixBridge.enabled = true
        // 获取全屏模式参数
        val fullScreen = intent.getBooleanExtra("PARAMS_FULL_SCREEN", false)

        // 使用通用方法设置全屏模式
        setFullScreenMode(fullScreen)

        // The close icon goes through onBackPressed, so it steps back in web history before it
        // closes the page.
        binding.closeImage.setOnClickListener {
            this.onBackPressed()
        }


        // 获取并设置标题
        val title = intent.getStringExtra("PARAMS_TITLE") ?: ""
        AppLog.logDebug("WebViewActivity", "设置标题: '$title'")
        if (title.isNotEmpty()) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = title
            AppLog.logDebug("WebViewActivity", "标题已设置，visibility: ${binding.titleText.visibility}")
        } else {
            binding.titleText.visibility = View.GONE
            AppLog.logDebug("WebViewActivity", "标题为空，隐藏标题栏")
        }

        // 设置自定义背景图
        val backgroundResId = intent.getIntExtra("PARAMS_BACKGROUND_RES_ID", R.color.main_black)
        // The default is R.color.main_black, a nonzero id, so this branch runs unless a caller
        // passes 0 explicitly.
        if (backgroundResId != 0) {
            binding.mainBackground.setImageResource(backgroundResId)
            binding.webView.setBackgroundColor(Color.TRANSPARENT)
        }
        transparentToolbar = intent.getBooleanExtra("PARAMS_TRANSPARENT_TOOLBAR", false)
        if (transparentToolbar) {
            binding.titleLayout.setBackgroundColor(Color.TRANSPARENT)
            AppLog.logDebug("WebViewActivity", "设置透明标题栏")
            binding.titleText.visibility = View.GONE
            binding.topLine.visibility = View.GONE
            // With a transparent toolbar, the WebView is constrained top-to-top and
            // bottom-to-bottom of the parent, so its content runs under the title bar.
            val layoutParams = binding.webView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            binding.webView.layoutParams = layoutParams
        } else {
            AppLog.logDebug("WebViewActivity", "使用默认标题栏背景")
        }

        // 设置进度条显示
         showProgress =
            intent.getBooleanExtra("PARAMS_SHOW_PROGRESS", true)
        // The main background is kept and a Lottie animation chosen only when the progress bar is
        // off. A remote URL wins over a local file, and with neither the Lottie view is hidden.
        if (!showProgress) {
            binding.webLoadProcess.hide()

            // 从Intent获取lottie动画URL
            val lottieUrl =
                intent.getStringExtra("PARAMS_PROGRESS_LOTTIE_URL") ?: ""
            // 从Intent获取本地lottie文件
            val lottieUrlLocation =
                intent.getStringExtra("PARAMS_PROGRESS_LOTTIE_FILE") ?: ""

            if (lottieUrl.isNotEmpty()) {
                // 使用URL方式加载远程动画
                val loadingAnimationListener = LoadingAnimationListener(this)
                binding.lottieView.setFailureListener(loadingAnimationListener)
                binding.lottieView.setAnimationFromUrl(lottieUrl)
                binding.lottieView.repeatCount = LottieDrawable.INFINITE
            } else if (lottieUrlLocation.isNotEmpty()) {
                binding.lottieView.setAnimation(lottieUrlLocation)
                binding.lottieView.repeatCount = LottieDrawable.INFINITE
            } else {
                // 没有可用的动画时隐藏lottie视图
                binding.lottieView.hide()
            }

        } else {
            // With the progress bar on, neither the Lottie view nor the custom background is
            // shown.
            binding.lottieView.hide()
            // 隐藏主背景图
            binding.mainBackground.hide()
        }

        binding.webView.run {
            // 加载URL
            val url = intent.getStringExtra("PARAMS_WEB_URL")
            // A missing PARAMS_WEB_URL loads nothing and leaves naviHiddenParam null, but the
            // settings and bridges below are still applied.
            url?.let { urlString ->
                AppLog.logDebug("WebViewActivity", "加载URL: $urlString")
                loadUrl(urlString)

                // 解析URL中的naviHidden参数
                val uri = Uri.parse(urlString)
                // For example, a URL ending in ?naviHidden=yes hides the title bar even when
                // PARAMS_FULL_SCREEN was false. Any other value leaves the mode set earlier
                // unchanged.
                naviHiddenParam = uri.getQueryParameter("naviHidden")
                AppLog.logDebug("WebViewActivity", "URL参数 naviHidden: $naviHiddenParam")

                // 如果URL中有naviHidden=yes参数，隐藏导航栏
                if (naviHiddenParam == "yes") {
                    AppLog.logDebug("WebViewActivity", "URL参数要求隐藏导航栏")
                    setFullScreenMode(true)
                }
            }
            setBackgroundColor(ContextCompat.getColor(this@WebViewActivity, R.color.black))
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Keeps the default user agent and appends a suffix, rather than replacing the string.
            settings.userAgentString = settings.userAgentString + " AppName/slytherin"
            settings.javaScriptCanOpenWindowsAutomatically = true
            webChromeClient = WebViewChromeClient(this@WebViewActivity)
            val viewClient = PelsaNixClient()
            webViewClient = viewClient
            val jsCallback = WebViewActivityCallback(this@WebViewActivity)
            // Two interfaces are registered from the same bridge class, each with a different
            // callback. JavaScript names are case-sensitive, so the page sees "xhsbridge" and
            // "XHSBridge" as separate objects.
            addJavascriptInterface(WebViewJsBridge(this@WebViewActivity, binding.webView, jsCallback), "xhsbridge")
            
            // 注册 HOST与JS 桥接
            val bridgeCallback = WebViewHostCallback(this@WebViewActivity)
            addJavascriptInterface(WebViewJsBridge(this@WebViewActivity, binding.webView, bridgeCallback), "XHSBridge")

            // Inside run, this@run is the WebView, so the keyboard listener is built around the
            // web view rather than the activity.
            globalLayoutHelper = SoftKeyboardWatcher(this@WebViewActivity).apply {
                this.listener = WebViewKeyboardListener(this@run)
            }
        }

    }

    fun hideLoading() {
        // Hides both the loading animation and the background shown behind it while the page
        // loads.
        binding.lottieView.hide()
        binding.mainBackground.hide()
    }

    override fun onDestroy() {
        val data = PelsaNixBridge.pendingRequests
        // Pending requests are saved only when the stored privacy flag is true; otherwise they are
        // left untouched.
        val isAgreePrivacyCache = KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)
        if (isAgreePrivacyCache) {
            // The view model is created once, kept on PelsaNixBridge and scoped to the application
            // rather than this activity. Its viewModelScope therefore keeps the save coroutines
            // running after the activity is gone.
            if (PelsaNixBridge.globalViewModel == null) {
                PelsaNixBridge.globalViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(XYUtilsCenter.getApplication())
                    .create(GlobalViewModel::class.java)
            }
            // Each pending request tag gets its own coroutine; an empty list launches none.
            data.forEach { requestTag ->
                AppLog.logDebug("PelsaNixBridge", "data=$requestTag")
                PelsaNixBridge.globalViewModel?.let { viewModel ->
                    viewModel.viewModelScope.launch {
                        SaveWebStateCoroutine(viewModel, requestTag).run()
                    }
                }
            }
        }
        try {
            globalLayoutHelper?.apply {
                // The layout listener is removed only when the watcher has a listener set. If
                // rootView is null, nothing is removed.
                if (listener != null) {
                    rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                }
            }
            // JavaScript is turned off and history cleared before destroy(). Any exception during
            // teardown is caught and ignored, so super.onDestroy still runs.
            binding.webView.run {
                stopLoading()
                settings.javaScriptEnabled = false
                clearHistory()
                clearView()
                removeAllViews()
                destroy()
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

}
