/*
 * Shows a centered alert whose texts, buttons and callbacks come from public fields, which the
 * caller must set before the dialog is shown. onCreateView applies the cancel flags to the dialog.
 * onStart sizes the window to the screen width minus 50dp on each side, centers it and dims the
 * background. onViewCreated fills the texts and wires each visible button to run its action and
 * then dismiss. The string resolved from messageResId goes into tvTitle, and title goes into
 * tvMessage.
 */
package com.dorbevo.sigma.run.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogFragmentCommonAlertBinding

import by.kirich1409.viewbindingdelegate.viewBinding
import app.resources.LanguageManager
import app.utils.CheckedMath

class CommonAlertDialogFragment : DialogFragment(R.layout.dialog_fragment_common_alert) {
    /**
     * Shown in tvMessage, not in tvTitle.
     */
    @JvmField var title: String? = null

    /**
     * Resolved through LanguageManager into tvTitle; null or 0 hides tvTitle and enlarges the
     * message's top padding.
     */
    @JvmField var messageResId: Int? = null
    @JvmField var confirmText: String? = null
    @JvmField var cancelText: String? = null
    /**
     * Runs before dismiss() when the confirm button is clicked.
     */
    @JvmField var confirmAction: (() -> Unit)? = null
    @JvmField var cancelAction: (() -> Unit)? = null
    @JvmField var showConfirmButton: Boolean = true
    @JvmField var showCancelButton: Boolean = false
    /**
     * Applied to the dialog in onCreateView, so later changes have no effect on a view that
     * already exists.
     */
    @JvmField var cancelable: Boolean = true
    @JvmField var canceledOnTouchOutside: Boolean = false
    /**
     * Centers tvMessage, which holds the title text.
     */
    @JvmField var titleCentered: Boolean = false
    /**
     * Called from onCancel only, for example on back press or an outside touch when allowed.
     * Button clicks dismiss without going through onCancel.
     */
    @JvmField var dismissAction: (()->Unit)? = null

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissAction?.invoke()
    }

    /**
     * The factory binds to requireView(), so binding is only usable between view creation and view
     * destruction.
     */
    private val binding by viewBinding(BindingFactory())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCancelable(cancelable)  // 设置全局是否可取消
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 计算宽度：屏幕宽度 - 50dp * 2
            val widthPixels = CheckedMath.appContext?.let {
                val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
            widthPixels?.let {
                val margin = 50 * context.resources.displayMetrics.density
                // Example: 1080px wide at density 3 gives a margin of 150px, so the width is 1080
                // - 300 = 780px.
                val width = it.first - margin.toInt() * 2
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            //设置弹窗水平垂直居中
            setGravity(Gravity.CENTER)
            // 弹窗背后变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            //设置弹窗背景，透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //设定弹窗背景变暗的程度，值为0.0f到1.0f
            //0.0f代表完全不变暗，1.0f代表完全变暗
            setDimAmount(0.5f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置标题，无标题时隐藏并调整消息内容的边距
        val messageText = messageResId?.takeIf { it != 0 }?.let { LanguageManager.getLocalizedString(it) }
        // A missing or empty string hides tvTitle and gives the message 20dp top padding;
        // otherwise the top padding is 8dp, so it sits under the title.
        if (messageText == null || messageText.isEmpty()) {
            binding.tvTitle.visibility = View.GONE
            binding.tvMessage.setPadding(
                (24 * requireContext().resources.displayMetrics.density).toInt(),
                (20 * requireContext().resources.displayMetrics.density).toInt(),
                (24 * requireContext().resources.displayMetrics.density).toInt(),
                (20 * requireContext().resources.displayMetrics.density).toInt()
            )
        } else {
            binding.tvTitle.text = messageText
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvMessage.setPadding(
                (24 * requireContext().resources.displayMetrics.density).toInt(),
                (8 * requireContext().resources.displayMetrics.density).toInt(),
                (24 * requireContext().resources.displayMetrics.density).toInt(),
                (20 * requireContext().resources.displayMetrics.density).toInt()
            )
        }

        // 设置消息内容
        binding.tvMessage.text = title
        if (titleCentered) {
            binding.tvMessage.gravity = Gravity.CENTER
        }

        // 配置确认按钮
        val confirmButton = binding.rlConfirm
        if (showConfirmButton) {
            binding.tvConfirm.text = confirmText
                ?: LanguageManager.getLocalizedString(R.string.common_confirm)
            confirmButton.visibility = View.VISIBLE
            confirmButton.setOnClickListener {
                confirmAction?.invoke()
                dismiss()
            }
        } else {
            confirmButton.visibility = View.GONE
            // Hiding either button also hides the divider between them.
            binding.verticalDivider.visibility = View.GONE
        }

        // 配置取消按钮
        val cancelButton = binding.rlCancel
        if (showCancelButton) {
            binding.tvCancel.text = cancelText
                ?: LanguageManager.getLocalizedString(R.string.common_cancel)
            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener {
                cancelAction?.invoke()
                dismiss()
            }
        } else {
            cancelButton.visibility = View.GONE
            binding.verticalDivider.visibility = View.GONE
        }
    }

    private class BindingFactory : (Fragment) -> DialogFragmentCommonAlertBinding  {
        override fun invoke(fragment: Fragment): DialogFragmentCommonAlertBinding {
            return DialogFragmentCommonAlertBinding.bind(fragment.requireView())
        }
    }
}
