/*
 * Shows a non-cancelable, full-screen dialog with a transparent background over a run, in one of
 * two layouts picked by mode. In CONFIRM mode it shows only the second button row with a confirm
 * button. In SETTLE mode it shows the first row with settle and continue buttons, and reports a
 * recovery impression to two trackers. All views are wired once in onCreateDialog from constructor
 * arguments, and onCreate drops any instance that is restored from saved state. Only the continue
 * button dismisses the dialog itself; confirm and settle just invoke their callbacks.
 */
package com.dorbevo.sigma.run.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

import com.dorbevo.sigma.run.R
import com.bellanor.google.protobuf.u_2
import trace.TraceIdHolder
import com.lorvodex.android.apm_core.TrackerEventDetail

import dialog.SettleChoice

import app.resources.LanguageManager

import app.log.AppLog

import app.zalnoren.proto.EventType

/**
 * 跑步中段弹窗（使用 [SettleChoice]）：
 * - [SettleChoice.CONFIRM] 确认弹窗：确定按钮 + 可选自定义确认文案
 * - [SettleChoice.SETTLE] 中断恢复弹窗：结算按钮 + 继续跑步按钮
 */
class RunSettleDialogFragment(
    private val titleText: String? = null,
    private val mode: SettleChoice = SettleChoice.CONFIRM,
    // CONFIRM 模式专用
    val onConfirm: (() -> Unit)? = null,
    private val confirmText: String? = null,
    // SETTLE 模式专用
    @JvmField val onSettle: (() -> Unit)? = null,
    private val onContinue: (() -> Unit)? = null,
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with setCancelable and setCanceledOnTouchOutside on the Dialog below, this
        // ignores back presses and outside taps, so the buttons are the only way out.
        isCancelable = false
        // Re-created from saved state it has lost its callbacks; the host shows a fresh one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.FullScreenDialog)
        // requestWindowFeature has to come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_run_settle)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // The transparent window background lets the layout's own shape and the content behind it
        // show through.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.also { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            window.navigationBarColor = Color.TRANSPARENT
            window.statusBarColor = Color.TRANSPARENT
        }

        // The views are looked up after setContentView. The ?. calls below leave a missing view
        // untouched instead of throwing.
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
        val btnRow1 = dialog.findViewById<View>(R.id.btnRow1)
        val btnRow2 = dialog.findViewById<View>(R.id.btnRow2)
        val btnConfirm = dialog.findViewById<TextView>(R.id.btnConfirm)
        // This is applied in both modes, although in SETTLE mode the row holding the confirm
        // button is hidden.
        confirmText?.let { btnConfirm.text = it }
        val btnSettle = dialog.findViewById<View>(R.id.btnSettle)
        val btnContinueRun = dialog.findViewById<View>(R.id.btnContinueRun)

        when (mode) {
            SettleChoice.CONFIRM -> {
                // 只显示确定按钮
                btnRow1?.isVisible = false
                btnRow2?.isVisible = true
                // The confirm click only runs onConfirm and does not dismiss the dialog here.
                btnConfirm?.setOnClickListener {
                    onConfirm?.invoke()
                }
                // The fallback text comes from LanguageManager here, but from getString in the
                // SETTLE branch.
                tvMessage?.text = titleText ?: LanguageManager.getLocalizedString(R.string.run_autoSavedLongInterval)
            }
            SettleChoice.SETTLE -> {
                // 显示结算和继续按钮
                // 埋点：恢复弹窗曝光
                TrackerFactory.getTracker().finishEvent(
                    TrackEvent2.EventBuilder().apply {
                        // This impression is sent every time the dialog is built in SETTLE mode,
                        // not just once per run.
                        eventId = 84623
                        pageName = "tab_page_map"
                        eventName = "appframe_run_recover"
                        put("run_session_id", u_2.d)
                        put("note_id", TraceIdHolder.traceId)
                        eventType = EventType.IMPRESSION
                    }
                )
                // APM 埋点：恢复弹窗曝光
                val traceId = TraceIdHolder.traceId
                // The same event name, page and ids go to the APM tracker. setSampleRate(1.0)
                // keeps every occurrence.
                com.lorvodex.android.apm_core.TrackerManager.track(
                    TrackerEventDetail.Builder().apply {
                        eventName = "appframe_run_recover"
                        setSampleRate(1.0)
                        putString("page_name", "tab_page_map")
                        putString("note_id", traceId)
                        putString("run_session_id", u_2.d)
                    }
                )
                AppLog.logDebug("run_core", "appframe_run_recover 恢复开跑弹窗")
                btnRow1?.isVisible = true
                btnRow2?.isVisible = false
                // Like confirm, the settle click only runs its callback and leaves the dialog
                // open.
                btnSettle?.setOnClickListener {
                    onSettle?.invoke()
                }
                btnContinueRun?.setOnClickListener {
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    onContinue?.invoke()
                    dismiss()
                }
                tvMessage.apply {
                    // Centering is applied only in SETTLE mode.
                    gravity = Gravity.CENTER
                    text = titleText ?: getString(R.string.run_incompleteAlertTitle)
                }
            }
        }
        return dialog
    }

    companion object {
        const val defaultFlag: Int = 0
    }
}
