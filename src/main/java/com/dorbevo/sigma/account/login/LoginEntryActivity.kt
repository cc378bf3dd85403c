package com.dorbevo.sigma.account.login

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import audio.AudioPlayer
import com.blankj.utilcode.util.SpanUtils
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityLoginEntryBinding
import com.dorbevo.sigma.account.dialog.PrivateDialog
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import com.dorbevo.sigma.account.viewmodel.WechatViewModel
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import com.lorvodex.utils.XYUtilsCenter
import raltefen.catchError
import app.homeconfig.HomeConfigManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.locale.LanguageHelper
import app.widget.LoadingDialog
import app.resources.LanguageManager
import app.log.AppLog
import app.dispatch5.AgreementCheckListener
import app.dispatch5.LoginLayoutListener
import app.dispatch5.PhoneNumberFormatter
import app.user.LoginWithSnsResponse
import app.user.LoginWithThirdResponse
import org.libpag.PAGFile
import quicklogin.CarrierType
import quicklogin.FailureReason
import quicklogin.PhoneAvailability
import quicklogin.QuickLoginManager
import app.router2.FlooRouter
import toast.ToastUtils
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.training.AppUtils
import androidx.core.widget.doAfterTextChanged
import wechat.WeChatAuthCallback
import wechat.WechatLogin
import wechat.WeChatLoginHelper

/**
 * Login entry screen offering three ways in: one-key carrier login, phone number with SMS code,
 * and WeChat. onCreate starts the carrier prefetch, awaitQuickLoginAvailability waits for its
 * outcome, and renderLoginBlock shows the matching card. Every action button except "other phone"
 * passes through requireAgreementThen. WeChat results arrive through a local broadcast receiver
 * that hands them to wechatLoginManager.
 */
class LoginEntryActivity : BaseActivity(null) {

    /**
     * Assigned in onCreate before any other view work, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginEntryBinding
        private set

    val logTag = LoginEntryActivity::class.simpleName
    /**
     * Non-null only while the one-key card is shown. renderLoginBlock sets it, PrivateDialog
     * receives it, and onResume treats null as meaning the phone-code card is showing.
     */
    @JvmField var selectedIsp: CarrierType? = null
    /**
     * Becomes true on the first renderLoginBlock call. Until then onResume will not swap cards, so
     * the first choice of card is left to whatever awaits the prefetch.
     */
    private var hasRenderedLoginBlock = false
    /**
     * The card now on screen. lastReportedPageType is the card whose page-show event was last
     * sent; comparing the two keeps reportLoginPageShow from sending the same card twice in a row.
     */
    private var currentPageType: LoginTracker.LoginPath? = null
    private var lastReportedPageType: LoginTracker.LoginPath? = null
    /**
     * Only set when the layout root is a MotionLayout. onDestroy removes it from the same view
     * tree observer and clears it.
     */
    var globalLayoutListener: LoginLayoutListener? = null
    /**
     * Kept so onDestroy can unregister the exact receiver instance registered in onCreate.
     */
    private var loginStateReceiver: WechatLogin.LoginReceiver? = null
    var isInitialized = false
    /** Set once the one-key login has been started from the entry's quick-login action (LoginEntryInitAction). */
    var quickLoginRequested = false
    val loadingDialog by lazy { LoadingDialog(this) }

    private val wechatViewModel: WechatViewModel by viewModels()
    val snsLoginViewModel: SnsLoginViewModel by viewModels()

    /** 入口来源 */
    private val entranceSource by lazy { intent?.getStringExtra("page_source") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written through the companion's @Volatile field, so other threads see the write once
        // onCreate runs.
        isLoginEntryVisible = false
        binding = ActivityLoginEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the navigation bar colour is changed here; init() applies the settings to this
        // activity.
        ImmersionBar.with(this).apply {
            navigationBarColor("#08080A")
            init()
        }

        // 加载 PAG 动画
        val file = PAGFile.Load(assets, "pag/pag_login_entry.pag")
        // For PAGView a repeat count of 0 loops the animation indefinitely. Playback starts in
        // onResume and pauses in onPause, not here.
        binding.pagViewTop.apply {
            setComposition(file)
            setRepeatCount(0)
        }

        // 扩大复选框点击区域
        val expandSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            Resources.getSystem().displayMetrics
        ).toInt()
        // 20dp is converted with the system display metrics, so at density 3.0 each side of the
        // checkbox gains 60px of touch area.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(binding.cbAgreement, expandSize, expandSize, expandSize, expandSize)

        // init must run before prefetch. The application context is passed rather than the
        // activity.
        QuickLoginManager.init(applicationContext)

        // 后台预取号
        QuickLoginManager.prefetch()

        // Must run after binding is set, because it wires listeners on the included login layouts
        // and observes snsLoginViewModel.
        initXMLView()

        // The channel name matches the one posted in finishLoginWithResult, so this page finishes
        // when any login success on that bus is posted, including its own.
        LittleBus.getEventBus<Any>("NOTIFY_CLOSE_LOGIN_ENTRY_PAGE").register(this) {
            finish()
        }

        // 初始化协议勾选监听器
        binding.cbAgreement.setOnCheckedChangeListener(AgreementCheckListener(0))

        // 注册广播以接收微信授权结果
        val receiver = WechatLogin.LoginReceiver(wechatLoginManager)
        // Reading wechatLoginManager here creates the lazy callback, so the receiver is ready
        // before the WeChat button can be tapped.
        WechatLogin.localBroadcastManager.registerReceiver(receiver, WechatLogin.loginFilter)
        loginStateReceiver = receiver

        // Safe cast. If the root layout is not a MotionLayout, no global layout listener is added
        // and onDestroy has nothing to remove.
        val root = binding.root as? MotionLayout
        if (root != null) {
            val listener = LoginLayoutListener(this, root)
            globalLayoutListener = listener
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        HomeConfigManager.preload()
    }

    /**
     * Wires the click handlers of both cards and the WeChat button, and draws the agreement text
     * without carrier terms. It does not choose which card is visible.
     */
    private fun initXMLView() {
        // 一键登录按钮
        AudioPlayer.setOnClick(binding.layoutQuickLogin.tvQuickLogin) {
            // The one-key login runs only after the agreement checkbox is ticked, either already
            // or through the dialog's confirm callback.
            requireAgreementThen {
                snsLoginViewModel.quickLogin(this@LoginEntryActivity)
            }
        }

        // "其他手机号登录"：切回手机号验证码登录块
        AudioPlayer.setOnClick(binding.layoutQuickLogin.tvOtherPhoneLogin) {
            // Passing null with shouldTrack false shows the phone card without a prefetch event.
            // Because selectedIsp becomes null, a later onResume can still switch back to one-key
            // if the field is empty and unfocused.
            renderLoginBlock(null, false)
        }

        with(binding.layoutPhoneLogin) {
            // 设置手机号输入框
            etPhone.addTextChangedListener(PhoneNumberFormatter(etPhone))
            // Enables sending only while the field holds text. Before the first edit, the button
            // keeps the enabled state set by the layout.
            etPhone.doAfterTextChanged {
                tvSendCode.isEnabled = !etPhone.text.isNullOrEmpty()
            }

            // The button label comes entirely from the view model and is observed with this
            // activity's lifecycle.
            snsLoginViewModel.sendCodeText.observe(this@LoginEntryActivity) {
                tvSendCode.text = it
            }

            // 设置发送验证码点击事件
            AudioPlayer.setOnClick(tvSendCode) {
                requireAgreementThen {
                    // Spaces are stripped before sending, so "138 0013 8000" is sent as
                    // "13800138000" whatever spacing the formatter inserted.
                    snsLoginViewModel.sendCode(this@LoginEntryActivity, etPhone.text.toString().replace(" ", "").trim())
                }
            }
        }

        // 渲染协议文字（先用默认，等 availability 回调后更新运营商信息）
        renderAgreementText(carrier = null)

        // 微信登录
        AudioPlayer.setOnClick(binding.flWeixinContainer) {
            requireAgreementThen {
                // Only starts the authorization. The outcome comes back through the broadcast
                // receiver into wechatLoginManager.onAuthResult.
                WeChatLoginHelper.login()
            }
        }
    }

    // ─────────────────────────── View ───────────────────────────

    /**
     * 渲染协议文字内容。
     *
     * @param carrier 非 null 表示一键登录路径，需要追加对应运营商授权协议；
     *                null 表示手机号验证码路径。
     */
    private fun renderAgreementText(carrier: CarrierType?) {
        // ARGB strings. link colours the plain segments through setForegroundColor, while every
        // clickable segment is painted with linkWhite in updateDrawState.
        val link = "#8FFFFFFF"
        val linkWhite = "#D6FFFFFF"
        binding.tvAgreement.apply {
            // Removes the coloured background that a TextView draws behind a tapped span.
            highlightColor = Color.TRANSPARENT
            // 使用 SpanUtils 动态拼接
            with(SpanUtils.with(this)) {
                // 协议1
                append("${LanguageManager.getLocalizedString(R.string.agreement_iHaveReadAgree)} ")
                setForegroundColor(Color.parseColor(link))
                append(LanguageManager.getLocalizedString(R.string.login_userAgreement))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The page language follows the app's language code at click time, not
                            // when the text was built. The click event is tracked after the page
                            // is opened.
                            WebViewActivity.start(
                                context = widget.context,
                                url = "https://www.app.example/terms?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                                title = "",
                                pageName = "onboarding_html_page",
                                pageModule = "onboarding_page",
                                pageViewPointId = 84238,
                                onboardingHtmlPageType = "1"
                            )
                            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                                eventId = 84562
                                pageName = "onboarding_choose_login"
                                eventName = "onboarding_agree_click"
                                eventType = EventType.CLICK
                            })
                        }

                        // Overriding without calling super replaces ClickableSpan's default link
                        // colour and underline, so the span draws in linkWhite with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor(linkWhite)
                        }
                    })
                // 协议2
                append("${LanguageManager.getLocalizedString(R.string.clientCommon_privacyPolicy_and)}")
                setForegroundColor(Color.parseColor(link))
                append(LanguageManager.getLocalizedString(R.string.login_privacyPolicy))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewActivity.start(
                                context = widget.context,
                                url = "https://www.app.example/privacy?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                                title = "",
                                pageName = "onboarding_html_page",
                                pageModule = "onboarding_page",
                                pageViewPointId = 84238,
                                onboardingHtmlPageType = "2"
                            )
                            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                                eventId = 84563
                                pageName = "onboarding_choose_login"
                                eventName = "onboarding_privacy_click"
                                eventType = EventType.CLICK
                            })
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor(linkWhite)
                        }
                    })
                // 协议3：未成年人隐私
                append("\n")
                setForegroundColor(Color.parseColor(link))
                append(LanguageManager.getLocalizedString(R.string.login_minorPrivacy))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebViewActivity.start(
                                context = widget.context,
                                url = "https://www.app.example/introduction/child-safety?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                                title = "",
                                pageName = "onboarding_html_page",
                                pageModule = "onboarding_page",
                                pageViewPointId = 84238,
                                onboardingHtmlPageType = "3"
                            )
                            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                                eventId = 84564
                                pageName = "onboarding_choose_login"
                                eventName = "onboarding_teens_agree_click"
                                eventType = EventType.CLICK
                            })
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = Color.parseColor(linkWhite)
                        }
                    })
                // 运营商协议（一键登录路径）
                if (carrier != null) {
                    append("\n")
                    setForegroundColor(Color.parseColor(link))
                    // Used as an expression, so it must cover every CarrierType. Adding a constant
                    // breaks compilation here and in the URL when below until a branch is added.
                    val titleRes = when (carrier) {
                        CarrierType.CMCC -> R.string.china_mobile_auth_terms
                        CarrierType.CUCC -> R.string.china_unicom_auth_terms
                        CarrierType.CTCC -> R.string.china_telecom_auth_terms
                    }
                    val title = LanguageManager.getLocalizedString(titleRes)
                    append(title)
                        .setClickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                val url = when (carrier) {
                                    CarrierType.CMCC -> "https://wap.cmpassport.com/resources/html/contract.html"
                                    CarrierType.CUCC -> "https://msv6.wosms.cn/html/oauth/protocol2.html"
                                    CarrierType.CTCC -> "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                                }
                                // Unlike the three agreement links, carrier terms open without
                                // page tracking parameters and send no click event.
                                WebViewActivity.start(
                                    context = widget.context,
                                    url = url,
                                    title = "",
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = Color.parseColor(linkWhite)
                            }
                        })
                }
                // Builds the whole spannable and puts it on tvAgreement. Each call replaces the
                // previous text, which is how switching carrier or falling back drops the carrier
                // line.
                create()
            }
        }
    }

    // ─────────────────────────── Quick-login availability ───────────────────────────

    /**
     * 等待预取号结果（最长 3500ms），按结果打日志；超时时上报预取超时埋点。
     */
    suspend fun awaitQuickLoginAvailability(): PhoneAvailability? {
        // elapsedRealtime is monotonic, so the measured wait is not affected by wall-clock
        // changes.
        val start = SystemClock.elapsedRealtime()
        // Waits for the first non-null availability. withTimeoutOrNull returns null once 3500ms
        // pass, and it cancels only this wait, not the prefetch.
        val result = withTimeoutOrNull(3500L) {
            QuickLoginManager.availability.first { it != null }
        }
        val elapsed = SystemClock.elapsedRealtime() - start
        // Only the exact page_source value "page_source_app_launcher" is labelled launcher. A
        // missing extra counts as other.
        val entrance = if (entranceSource == "page_source_app_launcher") "launcher" else "other"
        // A non-null result of any other PhoneAvailability subtype is returned without a log line
        // or event.
        if (result is PhoneAvailability.Available) {
            AppLog.logInfo(
                logTag,
                "quick login wait done: got prefetch in ${elapsed}ms, entrance = $entrance -> 展示一键登录"
            )
        } else if (result is PhoneAvailability.Unavailable) {
            AppLog.logInfo(
                logTag,
                "quick login wait done: unavailable(${result.reason}) in ${elapsed}ms, entrance = $entrance -> 展示手机号验证码登录"
            )
        } else if (result == null) {
            AppLog.logInfo(
                logTag,
                "quick login wait timeout: ${elapsed}ms >= 3500ms, entrance = $entrance -> 展示手机号验证码登录（后台预取号继续跑，结果留给下次）"
            )
            TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
                eventId = 117569
                pageName = "onboarding_phone_login"
                eventName = "onboarding_login_prefetch_timeout"
                eventType = EventType.IMPRESSION
            })
        }
        return result
    }

    /**
     * 把 [result] 渲染到登录按钮块；[shouldTrack] 为 true 时上报一键登录结果。
     *
     * - [PhoneAvailability.Available]：切到一键登录卡片（含运营商协议）。
     * - 其他：fallback 到手机号验证码登录卡片。
     */
    fun renderLoginBlock(result: PhoneAvailability?, shouldTrack: Boolean) {
        hasRenderedLoginBlock = true
        // The safe cast yields null both for a null result and for Unavailable, so both fall
        // through to the phone-code card.
        val available = result as? PhoneAvailability.Available
        if (shouldTrack) {
            if (available != null) {
                LoginTracker.INSTANCE.trackPrefetch(true, null, null, null)
            } else {
                val unavailable = result as? PhoneAvailability.Unavailable
                // A null result is tracked as a timeout. renderLoginBlock(null, true) sends
                // trackPrefetch(false, TIMEOUT, null, null).
                val reason = unavailable?.reason ?: FailureReason.TIMEOUT
                LoginTracker.INSTANCE.trackPrefetch(false, reason, unavailable?.sdkCode, unavailable?.sdkMessage)
            }
        }
        if (available == null) {
            AppLog.logInfo(logTag, "render: phone code login block (availability = $result)")
            AppUtils.hide(binding.layoutQuickLogin.root)
            AppUtils.show(binding.layoutPhoneLogin.root)
            // Cleared before the agreement text is redrawn, so a PrivateDialog opened from the
            // phone card gets no carrier.
            selectedIsp = null
            renderAgreementText(carrier = null)
            currentPageType = LoginTracker.LoginPath.FALLBACK
            reportLoginPageShow()
            return
        }
        val isp = available.ispType
        AppLog.logInfo(logTag, "render: quick login block, isp = ${isp.name}")
        // The masked number comes straight from the availability, and the field is never cleared
        // when falling back.
        binding.layoutQuickLogin.tvMaskedPhone.text = available.maskedPhone
        AppUtils.show(binding.layoutQuickLogin.root)
        AppUtils.hide(binding.layoutPhoneLogin.root)
        selectedIsp = isp
        renderAgreementText(carrier = isp)
        currentPageType = LoginTracker.LoginPath.ONE_KEY
        reportLoginPageShow()
    }

    /**
     * 当前登录方式的页面展现埋点；同一路径不重复上报，onPause 时重置去重 key。
     */
    private fun reportLoginPageShow() {
        // Before any card has been rendered there is nothing to report, so onResume's call on
        // first launch sends nothing.
        val currentPage = currentPageType ?: return
        // For example, FALLBACK shown, then onResume sends nothing new, then onPause resets
        // lastReportedPageType, and the next onResume sends FALLBACK again.
        if (currentPage == lastReportedPageType) return
        lastReportedPageType = currentPage
        when (currentPage) {
            LoginTracker.LoginPath.ONE_KEY -> LoginTracker.trackPhoneLogin(117567, "onboarding_login_onekey_page_show")
            LoginTracker.LoginPath.FALLBACK -> LoginTracker.trackPhoneLogin(117566, "onboarding_login_fallback_show")
        }
    }

    /**
     * 手机号登录成功：关闭其他登录入口页，按是否完成 onboarding 跳转，上报注册/登录事件后结束页面。
     */
    suspend fun finishLoginWithResult(response: LoginWithSnsResponse?) {
        // Every registered listener on this channel name finishes, this activity included.
        LittleBus.getEventBus<Int>("NOTIFY_CLOSE_LOGIN_ENTRY_PAGE").post(1)
        // A non-null response with isOnboarding false goes to the onboarding route. A null
        // response or isOnboarding true goes home.
        if (response != null && !response.isOnboarding) {
            FlooRouter.build("sigma://app/onboarding").navigate(false)
        } else {
            FlooRouter.build("sigma://home").navigate(false)
        }
        // Only a non-null response with isNewUser true counts as a registration. A null response
        // is reported as a login.
        if (response != null && response.isNewUser) {
            SolarEngineManager.getInstance().trackAppRegister(SERegisterEventModel("Phone", "success", null))
            AppLog.logInfo("SolarEngineHelper", "trackRegister: Phone")
        } else {
            SolarEngineManager.getInstance().trackAppLogin(SELoginEventModel("Phone", "success", null))
            AppLog.logInfo("SolarEngineHelper", "trackLogin: Phone")
        }
        finish()
    }

    /**
     * 已勾选协议时直接执行 [action]，否则先弹出隐私协议弹框。
     */
    fun requireAgreementThen(action: () -> Any?) {
        // With the box already ticked, the action runs at once and no dialog appears.
        if (binding.cbAgreement.isChecked) {
            action()
            return
        }
        // The first callback ticks the box and then runs the action. The second callback finishes
        // the whole activity.
        PrivateDialog(
            this,
            {
                binding.cbAgreement.isChecked = true
                action()
            },
            { finish() },
            {},
            {},
            selectedIsp,
            {},
        ).show()
    }

    // ─────────────────────────── Initialization ───────────────────────────

    /**
     * Handles the actual WeChat authorization callback.
     */
    private val wechatLoginManager by lazy {
        // errorCode 0 starts the server login with the returned code. Any other code is tracked
        // and shown as a toast without calling the view model.
        object : WeChatAuthCallback {
            override fun onAuthResult(errorCode: Int, code: String?, errorMsg: String?) {
                if (errorCode == 0) { // Authorization successful
                    // Runs in lifecycleScope, so the request and the result handling stop if the
                    // activity is destroyed first.
                    lifecycleScope.launch {
                        var isSuccess = false
                        var error: Throwable? = null
                        // The loading dialog shows when collection starts and hides on completion,
                        // whether or not an error occurs. catchError stores the error instead of
                        // letting it reach the coroutine.
                        wechatViewModel.login(code)
                            .onStart { loadingDialog.show() }
                            .catchError { error = it }
                            .onCompletion { loadingDialog.dismiss() }
                            .collect { response: LoginWithThirdResponse? ->
                                isSuccess = true
                                // This runs only when the flow emits a value, which is what sets
                                // isSuccess.
                                LoginTracker.trackWechatLoginResult(null, true)
                                AppLog.logInfo(logTag, "is onboarding = ${response?.isOnboarding}")
                                if (response != null && !response.isOnboarding) {
                                    FlooRouter.build("sigma://app/onboarding").navigate(false)
                                } else {
                                    FlooRouter.build("sigma://home").navigate(false)
                                }
                                // Comparing with true treats a null response or a null flag as a
                                // login rather than a registration.
                                if (response?.isNewUser == true) {
                                    SolarEngineManager.getInstance()
                                        .trackAppRegister(SERegisterEventModel("WeChat", "success", null))
                                    AppLog.logInfo("SolarEngineHelper", "trackRegister: WeChat")
                                } else {
                                    SolarEngineManager.getInstance()
                                        .trackAppLogin(SELoginEventModel("WeChat", "success", null))
                                    AppLog.logInfo("SolarEngineHelper", "trackLogin: WeChat")
                                }
                                finish()
                            }
                        // Reached when the flow failed or completed without emitting. In the
                        // second case error stays null and describeError receives null.
                        if (!isSuccess) {
                            LoginTracker.trackWechatLoginResult(LoginTracker.describeError(error), false)
                        }
                    }
                } else { // User denied/cancelled or authorization failed
                    // Codes -4 and -2 are reported as user_deny; every other non-zero code is
                    // reported as other.
                    val resultStr = when (errorCode) {
                        -4, -2 -> "user_deny"
                        else -> "other"
                    }
                    LoginTracker.trackWechatLoginResult(resultStr, false)
                    ToastUtils.showText(errorMsg)
                }
            }
        }
    }

    // ─────────────────────────── Lifecycle ───────────────────────────

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug("LoginEntryActivity", "解除了 wechat 鉴权")
        globalLayoutListener?.let {
            // Removes the same listener object that was added, then clears the field so it cannot
            // be removed twice.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
            globalLayoutListener = null
        }
        loginStateReceiver?.let {
            AppLog.logDebug("wx", "==>unRegister")
            // The field is not cleared afterwards. Registration happens only once in onCreate, so
            // this runs once per instance.
            WechatLogin.localBroadcastManager.unregisterReceiver(it)
        }
        // Dismisses the lazy loading dialog if it is still up, so the window is not leaked after
        // the activity ends.
        loadingDialog.dismiss()
        // Stops playback and detaches the composition so the view no longer holds the loaded PAG
        // file.
        binding.pagViewTop.stop()
        binding.pagViewTop.setComposition(null)
    }

    override fun onPause() {
        super.onPause()
        // Pauses only while playing, so the animation runs only while the page is in the
        // foreground.
        if (binding.pagViewTop.isPlaying) binding.pagViewTop.pause()
        // 重置 page_show 去重 key：下一次 onResume 的 page_show 可以再次上报
        lastReportedPageType = null
    }

    override fun onResume() {
        super.onResume()
        AppLog.logDebug("LoginEntryActivity", "注册了 wechat 鉴权")
        // Resumes the animation that onPause stopped.
        if (!binding.pagViewTop.isPlaying) binding.pagViewTop.play()
        // 当前展示手机号块且输入框为空、未聚焦时，若预取号已可用则升级到一键登录
        if (hasRenderedLoginBlock && selectedIsp == null) {
            val phoneEt = binding.layoutPhoneLogin.etPhone
            // Despite its name, typed is true when the field is empty. The upgrade needs an empty
            // field that is not focused, so text the user is typing is never replaced.
            val typed = phoneEt.text.isNullOrEmpty()
            val editing = phoneEt.hasFocus()
            if (typed && !editing) {
                // Reads the current availability without waiting. Unavailable or null leaves the
                // phone card in place.
                val pending = QuickLoginManager.availability.value
                if (pending is PhoneAvailability.Available) {
                    AppLog.logInfo(logTag, "onResume: prefetch became available, upgrade to quick login")
                    // shouldTrack is true, so the late success is tracked as a prefetch success
                    // before the card switches.
                    renderLoginBlock(pending, true)
                }
            }
        }
        // Sent on every resume with no de-duplication, unlike the card-specific event sent by
        // reportLoginPageShow below.
        TrackerFactory.getTracker().track(TrackEvent2.EventBuilder().apply {
            eventId = 117565
            pageName = "onboarding_phone_login"
            eventName = "onboarding_login_page_show"
            eventType = EventType.IMPRESSION
        })
        reportLoginPageShow()
    }

    override fun onStart() {
        super.onStart()
        // 入口带有 toast 提示时展示一次
        val toastMsg = intent?.getStringExtra("toast_msg")
        // The extra is removed from the intent after showing, so a later onStart on the same
        // intent does not toast again.
        if (!toastMsg.isNullOrEmpty()) {
            intent?.removeExtra("toast_msg")
            ToastUtils.showText(toastMsg)
        }
    }

    override fun getPageId(): String {
        return "onboarding_page"
    }

    override fun getPageName(): String {
        // Matches the pageName used in the agreement click events above.
        return "onboarding_choose_login"
    }

    override fun getPageIndex(): Int {
        return 84234
    }

    companion object {
        @Volatile
        @JvmField
        var isLoginEntryVisible = false
    }
}
