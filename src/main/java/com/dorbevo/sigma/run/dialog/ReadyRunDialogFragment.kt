/*
 * Runs the pre-run countdown dialog, a full-screen, non-cancelable window that plays a PAG
 * countdown animation and fades in a direct-start button. A start can come from that button or
 * from a ScreenOffReceiver given this fragment, and both paths go through triggerDirectStart. That
 * method cancels the countdown and vibration jobs and invokes startClickListener at most once per
 * view. speakAndVibrate is a suspend helper that sends text to the TTS engine and then vibrates.
 * Everything acquired in onViewCreated (receiver, PAG composition and listener, fade animator) is
 * released in onDestroyView, which also clears the start flag.
 */
package com.dorbevo.sigma.run.dialog

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentReadyRunBinding
import dialog.PagViewListener
import dialog.ScreenOffReceiver
import kotlinx.coroutines.delay
import app.log.AppLog
import org.libpag.PAGFile
import org.libpag.PAGView
import app.recovery2.PageReadyReporter
import app.voice3.VoiceManager

/**
 * 备跑倒计时弹窗
 * 使用 PAGView 播放 PAG 动画
 */
class ReadyRunDialogFragment : BaseDialogFragment(R.layout.dialog_fragment_ready_run) {
    /**
     * Receives this fragment once a start is triggered; if it is null, a trigger still cancels the
     * jobs and sets the flag but notifies no one.
     */
    var startClickListener: ((DialogFragment) -> Unit)? = null

    private lateinit var countDownView: PAGView
    private lateinit var animationListener: PagViewListener
    @JvmField internal val logTag: String = "ReadyRunDialogFragment"
    private var pulseAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null

    private val viewBinding: DialogFragmentReadyRunBinding by viewBinding(DialogFragmentReadyRunBinding::bind)

    /** The binding of the current view; throws IllegalStateException while no view exists. */
    fun requireBinding(): DialogFragmentReadyRunBinding = viewBinding

    /**
     * Public so other code can hold the running countdown coroutine; this class only cancels it,
     * in triggerDirectStart and onDestroyView.
     */
    @JvmField var countdownJob: kotlinx.coroutines.Job? = null
    private var vibrator: Vibrator? = null
    var vibrateJob: kotlinx.coroutines.Job? = null

    /** 息屏一键开跑 Receiver，关闭弹窗时反注册避免泄漏 */
    private var screenOffReceiver: ScreenOffReceiver? = null

    /**
     * 防止 [triggerDirectStart] 被重复调用
     */
    @Volatile
    @JvmField var startTriggered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must come before the dialog is created, hence onCreate.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logDebug(logTag, "onViewCreated: ")

        // 设置沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.barParams.fullScreen = true
        immersionBar.init()
        // 设置全屏尺寸
        dialog?.window?.let {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height =ViewGroup.LayoutParams.MATCH_PARENT
            it.setLayout(width, height)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            isCancelable = false // 禁止点击外部关闭
        }

        // API 31 及以上用 getDefaultVibrator()；更早用 getSystemService
        vibrator = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            (context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as android.os.VibratorManager)
                .defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        // 手动点击"直接开跑"按钮
        ClickUtils.applySingleDebouncing(viewBinding.tvDirectStart, 500L) {
            triggerDirectStart(fromScene = "button_click")
        }

        // 注册息屏广播接收器
        screenOffReceiver = ScreenOffReceiver(this).also { receiver ->
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            // Undone in onDestroyView, where the unregister is wrapped in try/catch because
            // unregistering a receiver that is not registered throws IllegalArgumentException.
            context?.registerReceiver(receiver, filter)
        }

        // 初始化 PAG 播放器
        countDownView = viewBinding.pagCountDown
        // The composition is cleared again in onDestroyView.
        countDownView.setComposition(PAGFile.Load(this.context?.assets, "start_run_counting_down.pag"))

        // 配置倒计时动画监听器
        animationListener = PagViewListener(this)
        // The listener is attached before play(), so it observes the animation from its start.
        countDownView.addListener(animationListener)

        // 播放倒计时动画
        countDownView.play()

        val directStart = viewBinding.flDirectStart
        // Posting defers the fade until the view is attached and laid out; the animator is kept so
        // onDestroyView can cancel a fade still running.
        directStart.post {
            // 直接开跑按钮淡入
            fadeAnimator = ObjectAnimator.ofFloat(directStart, View.ALPHA, 0f, 1f).also { it.start() }
        }
    }

    /**
     * countDownView and animationListener are lateinit, so this relies on onViewCreated having run
     * for the same view.
     */
    override fun onDestroyView() {
        AppLog.logDebug(logTag, "onDestroyView: ")
        // 释放 PAG 相关资源，避免内存泄漏
        countDownView.stop()
        countDownView.setComposition(null)
        countDownView.removeListener(animationListener)
        // 取消所有协程和系统资源
        vibrator?.cancel()
        countdownJob?.cancel()
        vibrateJob?.cancel()
        screenOffReceiver?.let { receiver ->
            try {
                context?.unregisterReceiver(receiver)
            } catch (e: Exception) {
                AppLog.logWarn(logTag, "Failed to unregister screenOffReceiver", e)
            }
        }
        pulseAnimator?.cancel()
        fadeAnimator?.cancel()
        // 重置启动触发标记，防止 View 重建后残留状态
        startTriggered = false
        super.onDestroyView()
    }

    override fun onStop() {
        AppLog.logDebug(logTag, "onStop: ")
        super.onStop()
    }
    /**
     * 只有在 Dialog 未销毁时才触发 startClickListener
     * 由 [startTriggered] 保证只触发一次
     */
    fun triggerDirectStart(fromScene: String) {
        // Checked first, so a late trigger, such as a broadcast arriving after the fragment was
        // removed, does nothing.
        if (isDetached || !isAdded) {
            AppLog.logDebug(logTag, "invokeDirectStartClickListener Dialog已销毁，忽略调用 fromscene=$fromScene")
            return
        }
        if (startTriggered) {
            AppLog.logDebug(logTag, "invokeDirectStartClickListener重复不回调 fromscene=${fromScene}")
            return
        }
        countdownJob?.cancel()
        vibrateJob?.cancel()
        // The flag is set before the listener runs, so a nested call from inside
        // startClickListener returns at the duplicate check.
        startTriggered = true
        startClickListener?.invoke(this)
        AppLog.logDebug(logTag, "invokeDirectStartClickListener scene=$fromScene")
    }

    /**
     * 播放人声 + 震动 300ms
     * 播放顺序：人声 → 震动
     * API 26+ 使用 VibrationEffect 震动
     */
    suspend fun speakAndVibrate(text: String) {
        // Voice is requested at about 400 ms and vibration starts at about 1000 ms, plus however
        // long resolveAudio takes to return; if the calling coroutine is cancelled during either
        // delay, the remaining steps are skipped.
        delay(400) // 人声滞后
        // 播放人声
        VoiceManager.ttsSdk.resolveAudio(text, PageReadyReporter(text, 1).let { reporter -> { path: String, ok: Boolean -> reporter.invoke(path, ok); Unit } })
        delay(600)
        // 震动 300ms
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val v = vibrator as? android.os.Vibrator
            if (v != null && v.hasAmplitudeControl()) {
                // 设备支持幅度控制 → 用 VibrationEffect 精确控制
                val effect = android.os.VibrationEffect.createOneShot(
                    300L,
                    50
                )
                v.vibrate(effect)
            } else {
                // 不支持幅度控制 → 用 createOneShot 固定持续时间
                v?.vibrate(
                    android.os.VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            }
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(300L)
        }
    }

    /**
     * These three overrides return constants supplied to BaseDialogFragment and do not depend on
     * any state.
     */
    override fun getPageName(): String {
        return  "run_start_anim_page";
    }

    override fun getPageId(): String = "running_page"

    override fun getPageIndex(): Int {
        return 84407
    }

    companion object
}
