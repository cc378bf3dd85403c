/*
 * Shows a frameless, non-cancelable dialog with two settings shortcuts and a close button, and
 * reports the user's choice after dismissal. Each shortcut sets its own result to 1 before
 * dismissing, and onDismiss hands both results to dismissCallback.
 */
package com.dorbevo.sigma.run.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogGuideOpenMorePermissionBinding

class GuideOpenMorePermissionDialogFragment : DialogFragment(R.layout.dialog_guide_open_more_permission) {

    /**
     * Stays 0 unless the app-launch-management control is tapped; nothing here resets it.
     */
    var resultFirst: Int = 0
    @JvmField var resultSecond : Int = 0

    var dismissCallback: ((Int,Int) -> Unit)? = null

    private val binding: DialogGuideOpenMorePermissionBinding by viewBinding(DialogGuideOpenMorePermissionBinding::bind)

    fun getViewBinding(): DialogGuideOpenMorePermissionBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, so the close button yields (0, 0) and each shortcut yields a 1
        // in its own slot.
        dismissCallback?.invoke(resultFirst, resultSecond)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.barParams.fullScreen = true
        immersionBar.init()
        dialog?.window?.let {
            // Width is 80% of the value from ScreenUtils.getScreenWidth(), e.g. 1080 gives 864.
            val width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setLayout(width, height)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // Back presses and outside taps no longer dismiss, so the user can end the dialog only
            // through the three controls below.
            isCancelable = false
        }
        ClickUtils.applySingleDebouncing(binding.ivClose, 500L) { dismiss() }
        ClickUtils.applySingleDebouncing(binding.tvAppLaunchManageSetting, 500L) {
            resultFirst = 1
            dismiss()
        }
        ClickUtils.applySingleDebouncing(binding.tvPowerSetting, 500L) {
            resultSecond = 1
            dismiss()
        }
    }

    companion object
}
