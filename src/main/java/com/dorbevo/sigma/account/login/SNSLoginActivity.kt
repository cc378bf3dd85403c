/*
 * Runs the phone-number and SMS-code screen used for login, binding a phone or changing it, with
 * the mode chosen by the "scene" extra. The page has two states. In the send-code layout, typing
 * triggers a view-model check whose result enables the send button. The verify layout is reached
 * after a successful send, or directly when a "phone_number" extra is given. isCodeSent,
 * initialPhone and timerJob are shared by onCreate's listeners, startTimer and resetOrFinish,
 * which decides whether back returns to the first state or closes the page. A successful login
 * goes through resultCollector and failures through handleBindResult; the page finishes after
 * either, except on error code 100006.
 */
package com.dorbevo.sigma.account.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivitySnsLoginBinding
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import app.user.sendVerificationCode
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SELoginEventModel
import com.reyun.solar.engine.infos.SERegisterEventModel
import app.widget.LoadingDialog
import flowutil.catchApiError
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.log.AppLog
import app.dispatch5.LoginPageMode
import app.dispatch5.KeyboardInsetsListener
import app.dispatch5.PhoneNumberFormatter
import org.libpag.PAGFile
import app.user.LoginWithSnsResponse
import res.ResUtils
import app.router2.FlooRouter
import app.tracking.TrackEvent
import app.tracking.TrackerManager
import app.zalnoren.proto.EventType
import androidx.core.widget.doAfterTextChanged
import viewext.gone
import viewext.visible
import app.keyboard2.KeyboardDetector
import app.dispatch5.observeBindingResult

class SNSLoginActivity : BaseActivity(null) {

    /**
     * Set in onCreate before any listener is attached; handleBindResult also reads it through the
     * activity it is passed.
     */
    lateinit var binding: ActivitySnsLoginBinding
    /**
     * Created in onCreate, shown once the root is laid out and dismissed in onDestroy.
     */
    private var helper: KeyboardDetector? = null
    /**
     * True once the verify layout is showing; resetOrFinish reads it to choose between stepping
     * back and finishing.
     */
    private var isCodeSent = false
    /**
     * The single running countdown; startTimer cancels it before starting another, and
     * resetOrFinish and onDestroy cancel it too.
     */
    private var timerJob: Job? = null

    val snsLoginViewModel: SnsLoginViewModel by viewModels()
    val bindingViewModel: AccountBindingViewModel by viewModels()
    /**
     * Built on first use; onDestroy dismisses it, which builds it even if it was never shown.
     */
    val loadingDialog by lazy { LoadingDialog(this@SNSLoginActivity) }

    val loginType: LoginPageMode by lazy {
        // Falls back to LOGIN when the "scene" extra is missing or is not a LoginPageMode.
        intent.getSerializableExtra("scene") as? LoginPageMode ?: LoginPageMode.LOGIN
    }
    /**
     * When present, onCreate fills the field and opens the verify layout with the timer running,
     * without sending a code from this page.
     */
    private val initialPhone: String? by lazy {
        intent.getStringExtra("phone_number")
    }

    override fun getPageId(): String = "onboarding_page"

    override fun getPageName(): String = "onboarding_phone_login"

    override fun getPageIndex(): Int = 84240

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySnsLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        helper = KeyboardDetector(this, KeyboardInsetsListener(this))

        // The detector's popup needs the window token, which the root has once laid out.
        binding.root.post { helper?.show() }
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(binding.llToolBar).init()

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The when covers every mode; LOGIN and BIND_PHONE share one prompt.
        val loginPageTitle = when (loginType) {
            LoginPageMode.LOGIN -> ResUtils.getString(R.string.login_enterPhone)
            LoginPageMode.BIND_PHONE -> ResUtils.getString(R.string.login_enterPhone)
            LoginPageMode.CHANGE_PHONE -> ResUtils.getString(R.string.account_enter_new_phone)
        }
        binding.tvPhoneTitle.text = loginPageTitle

        // Loaded from assets on each onCreate; onDestroy stops the view and clears the
        // composition.
        val pagFile = PAGFile.Load(assets, "pag/pag_phone_login.pag")
        binding.pagViewTop.apply {
            composition = pagFile
            setRepeatCount(0)
        }

        val phoneNumber = binding.phoneNumber
        val sendCode = binding.nextStep
        // The number is set before the formatter and the check listener are attached, so neither
        // of them sees this initial text.
        if (initialPhone != null) {
            phoneNumber.setText(initialPhone)
        }
        phoneNumber.addTextChangedListener(
            PhoneNumberFormatter(
                phoneNumber
            )
        )

        // Send is enabled only when the check result's isBound is true; a null result disables it.
        snsLoginViewModel.phoneBindResultFlow.observe(this) { sendCode.isEnabled = it?.isBound == true }

        phoneNumber.doAfterTextChanged {
            // Strips the spaces the formatter inserts, so "123 4567" is checked as "1234567".
            snsLoginViewModel.checkPhoneNumber(phoneNumber.text.toString().replace(" ", "").trim())
        }

        // 发送验证码
        sendCode.setOnClickListener {
            lifecycleScope.launch {
                val trimmed = phoneNumber.text.toString().replace(" ", "").trim()
                // On success the page switches to the verify layout, focuses the code field and
                // starts the countdown. The keyboard request is posted so it runs after the field
                // has become visible.
                snsLoginViewModel.snsAuthService.sendVerificationCode(86, trimmed)
                    .onStart { loadingDialog.show() }
                    .catchApiError(null)
                    .onCompletion { loadingDialog.dismiss() }
                    .collect { result ->
                        AppLog.logInfo("SNSLoginActivity", "sendSms \u7f51\u7edc\u8bf7\u6c42\u6210\u529f, result = $result")
                        binding.sendCodeLayout.gone()
                        binding.verifyLayout.visible()
                        binding.passWord.requestFocus()
                        binding.passWord.post {
                            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                                .showSoftInput(binding.passWord, 0)
                        }
                        isCodeSent = true
                        startTimer()
                        TrackerManager.get().track(TrackEvent.Builder().apply {
                            eventId = 84568
                            pageName = "onboarding_phone_login"
                            eventName = "onboarding_send_sms_result"
                            eventType = EventType.IMPRESSION
                        })
                    }
                // Runs in the same coroutine after the send flow completes, so on a successful
                // send this click event is recorded after the result event.
                TrackerManager.get().track(TrackEvent.Builder().apply {
                    eventId = 84860
                    pageName = "onboarding_phone_login"
                    eventName = "onboarding_send_sms_click"
                    eventType = EventType.CLICK
                })
            }
        }

        // The login button is enabled only while the code field has text.
        binding.passWord.setOnTextChangeListener { _, _ ->
            binding.btnLogin.isEnabled = !binding.passWord.text.isNullOrEmpty()
        }

        // The same loadingDialog is also shown and dismissed by the send and login flows.
        snsLoginViewModel.loadingState.observe(this) {
            if (it == true) loadingDialog.show() else loadingDialog.dismiss()
        }
        lifecycleScope.launch {
            // Every failed bind result goes through handleBindResult, so any code other than
            // 100006 closes the page.
            observeBindingResult(this@SNSLoginActivity)
        }

        // 有初始手机号时直接进入验证码输入状态并开始倒计时
        if (initialPhone != null) {
            binding.sendCodeLayout.gone()
            binding.verifyLayout.visible()
            binding.passWord.requestFocus()
            binding.passWord.post {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(binding.passWord, 0)
            }
            // Back still closes the page here, because resetOrFinish also requires initialPhone to
            // be null before stepping back.
            isCodeSent = true
            startTimer()
        }

        // 登录按钮
        binding.btnLogin.setOnClickListener {
            // Binding or changing the phone binds it to the account instead of logging in.
            if (loginType != LoginPageMode.LOGIN) return@setOnClickListener app.fragment.ClickDispatcher(2, this, phoneNumber).onClick(it)
            // Spaces are stripped from both fields, the same form used when the code was sent.
            val trimmed = phoneNumber.text.toString().replace(" ", "").trim()
            val trimmedPsw = binding.passWord.text.toString().replace(" ", "").trim()
            lifecycleScope.launch {
                // Any API error goes to handleBindResult, which keeps the page open only for code
                // 100006; a success goes to resultCollector.
                snsLoginViewModel.login(trimmed, trimmedPsw)
                    .onStart { loadingDialog.show() }
                    .catchApiError { code, message ->
                        handleBindResult(this@SNSLoginActivity, code, message)
                    }
                    .onCompletion { loadingDialog.dismiss() }
                    .collect { resultCollector(it) }
            }
        }
        // 重新发送验证码按钮
        binding.tvCountDown.setOnClickListener {
            lifecycleScope.launch {
                // onCompletion comes before catchApiError so it receives the upstream failure
                // cause before catchApiError handles it.
                val trimmed = phoneNumber.text.toString().replace(" ", "").trim()
                // Disabling the resend text on start blocks repeated taps. The timer reaching 0,
                // or a failed send, enables it again.
                snsLoginViewModel.snsAuthService.sendVerificationCode(86, trimmed)
                    .onStart { binding.tvCountDown.isEnabled = false }
                    .onCompletion { if (it != null) binding.tvCountDown.isEnabled = true }
                    .catchApiError(null)
                    .collect { startTimer() }
            }
        }

        // 没有初始手机号时弹出手机号输入键盘
        if (initialPhone == null) {
            phoneNumber.post {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(phoneNumber, 0)
            }
        }

        // 设置验证码输入框不可选择
        binding.passWord.setTextIsSelectable(false)
        binding.passWord.setOnClickListener {
            // 点击时显示键盘
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(it, 0)
        }
    }

    /**
     * Steps back to phone entry only when a code was sent from this page, meaning isCodeSent is
     * set and there is no initialPhone; otherwise it closes. Stepping back cancels the countdown,
     * hides its text and clears the code. It also puts the cursor at the end of the number and
     * brings up the keyboard.
     */
    private fun resetOrFinish() {
        if (isCodeSent && initialPhone == null) {
            // 回退到手机号输入状态
            timerJob?.cancel()
            binding.tvCountDown.gone()
            binding.verifyLayout.gone()
            binding.sendCodeLayout.visible()
            binding.passWord.text?.clear()
            isCodeSent = false
            binding.phoneNumber.requestFocus()
            binding.phoneNumber.setSelection(binding.phoneNumber.text?.length ?: 0)
            binding.phoneNumber.post {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(binding.phoneNumber, 0)
            }
        } else {
            this@SNSLoginActivity.finish()
        }
    }

    /**
     * Hides the keyboard and posts 1 on NOTIFY_CLOSE_LOGIN_ENTRY_PAGE, then routes. A non-null
     * result with isOnboarding false goes to the onboarding route; every other result, null
     * included, goes to home. Tracking follows, and finishing the page is the last step.
     */
    private suspend fun resultCollector(result: LoginWithSnsResponse?) {
        AppLog.logInfo("SNSLoginActivity", "is onboarding = ${result?.isOnboarding}")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.passWord.windowToken, 0)
        LittleBus.getEventBus<Int>("NOTIFY_CLOSE_LOGIN_ENTRY_PAGE").post(1)

        // 跳转到目标url
        if (result != null && !result.isOnboarding) {
            FlooRouter.build("sigma://app/onboarding").navigate(false)
        } else {
            FlooRouter.build("sigma://home").navigate(false)
        }
        // 登录成功 上报Tracker
        AppLog.logInfo("LoginTracker", "manual login result: success")
        TrackerManager.get().track(TrackEvent.Builder().apply {
            eventId = 117563
            pageName = "onboarding_phone_login"
            eventName = "onboarding_login_manual_result"
            eventType = EventType.IMPRESSION
            addParam("login_result", "success")
        })
        TrackerManager.get().track(TrackEvent.Builder().apply {
            eventId = 85019
            pageName = "onboarding_sms_login"
            eventName = "onboarding_phone_succeed"
            eventType = EventType.IMPRESSION
        })
        // SolarEngine统计
        if (result != null && result.isNewUser) {
            SolarEngineManager.getInstance().trackAppRegister(SERegisterEventModel("Phone", "success", null))
            AppLog.logInfo("SolarEngineHelper", "trackRegister: " + "Phone")
        } else {
            SolarEngineManager.getInstance().trackAppLogin(SELoginEventModel("Phone", "success", null))
            AppLog.logInfo("SolarEngineHelper", "trackLogin: " + "Phone")
        }
        // 关闭登录页面
        this@SNSLoginActivity.finish()
    }

    /**
     * Sends the code again to the number typed in [mobile] (spaces stripped, as on send and
     * login). The resend text stays disabled until the restarted timer reaches 0 or the send
     * fails.
     */
    fun resendVerifyCode(mobile: EditText) {
        // Same flow as the tvCountDown click listener set up in onCreate.
        lifecycleScope.launch {
            val trimmed = mobile.text.toString().replace(" ", "").trim()
            snsLoginViewModel.snsAuthService.sendVerificationCode(86, trimmed)
                .onStart { binding.tvCountDown.isEnabled = false }
                .onCompletion { if (it != null) binding.tvCountDown.isEnabled = true }
                .catchApiError(null)
                .collect { startTimer() }
        }
    }

    private fun startTimer() {
        // Cancelling first keeps a single countdown writing to tvCountDown, since the send, resend
        // and initial-phone paths all call this.
        timerJob?.cancel()
        timerJob = lifecycleScope.launch {
            snsLoginViewModel.countDown()
                .catch { }
                .collect { remainTime ->
                    binding.tvCountDown.visible()
                    // At 0 the fixed resend text is shown bold and enabled. Any other value fills
                    // {currentRemainTime}, so 42 puts "42" into the string, which is shown dimmer
                    // and disabled.
                    if (remainTime == 0) {
                        binding.tvCountDown.text = "\u91cd\u65b0\u53d1\u9001"
                        // #D6FFFFFF is a more opaque white than the #8FFFFFFF used while counting.
                        binding.tvCountDown.setTextColor(Color.parseColor("#D6FFFFFF"))
                        binding.tvCountDown.fontWeight = 600
                        binding.tvCountDown.isEnabled = true
                    } else {
                        binding.tvCountDown.text = ResUtils.getString(R.string.login_resendInTime)
                            .replace("{currentRemainTime}", remainTime.toString())
                        binding.tvCountDown.setTextColor(Color.parseColor("#8FFFFFFF"))
                        binding.tvCountDown.fontWeight = 400
                        binding.tvCountDown.isEnabled = false
                    }
                }
        }
    }

    override fun onDestroy() {
        // Releases what onCreate set up: the dialog, the PAG composition, the keyboard detector
        // and the countdown.
        super.onDestroy()
        loadingDialog.dismiss()
        binding.pagViewTop.stop()
        binding.pagViewTop.composition = null
        helper?.dismiss()
        timerJob?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Paused while the page is hidden; onResume plays it again, which also starts it the first
        // time.
        if (binding.pagViewTop.isPlaying) {
            binding.pagViewTop.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!binding.pagViewTop.isPlaying) {
            binding.pagViewTop.play()
        }
    }

    /**
     * Acts on the passed activity. Code 100006 keeps the page, shows the message and re-enables
     * login. Any other code returns RESULT_OK with bind_error_code and bind_error_message extras
     * and finishes, so the caller has to read the extras to tell a failure apart.
     */
    fun handleBindResult(activity: SNSLoginActivity, code: Int, message: String?) {
        when (code) {
            100006 -> {
                // 显示toast提示
                Toaster.showShort(message)
                activity.binding.btnLogin.isEnabled = true
            }

            else -> {
                val intent = Intent().apply {
                    putExtra("bind_error_code", code)
                    putExtra("bind_error_message", message)
                }
                activity.setResult(RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun onBackPressed() {
        // Does not call super, so system back and btnBack both go only through resetOrFinish.
        resetOrFinish()
    }
}
