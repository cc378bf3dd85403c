/*
 * A two-button confirm dialog fragment that reports its outcome through onResult: true for the
 * right button and false for the left. Launcher.show fills the optional texts on a new instance.
 * It then removes any fragment already held under the class's simple-name tag and shows the new
 * one under that same tag, so only one stays attached. The texts are kept in plain fields and read
 * in onViewCreated to bind the views. A null title or content leaves that view at its layout
 * visibility.
 */
package com.sellafen.slytherin.biz_common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.CommonDoubleButtonDialogLayoutBinding
import app.resources.LanguageManager

/**
 * 支持返回值的通用弹框
 */
class CommonDoubleButtonDialog : DialogFragment() {

    private lateinit var binding: CommonDoubleButtonDialogLayoutBinding
    /**
     * The shown code invokes this only from the two button listeners, after dismiss.
     */
    @JvmField var onResult: ((Boolean) -> Unit)? = null

    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null


    object Launcher {
        fun show(
            manager: FragmentManager,
            title: String? = null,
            content: String? = null,
            cancelText: String? = null,
            confirmText: String? = null,
            onResult: ((Boolean) -> Unit)? = null
        ) {
            CommonDoubleButtonDialog().also {
                it.title = title
                it.content = content
                it.cancelText = cancelText
                it.confirmText = confirmText
                it.onResult = onResult
            }.also {
                // commitAllowingStateLoss lets the removal go through even if the manager's state
                // is already saved.
                manager.findFragmentByTag(CommonDoubleButtonDialog::class.java.simpleName)?.let {
                    manager.beginTransaction().remove(it).commitAllowingStateLoss()
                }
            }.show(manager, CommonDoubleButtonDialog::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommonDoubleButtonDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val width = resources.displayMetrics.widthPixels
            // The width is 70% of the screen width, so 1080 px gives 756 px, and the height wraps
            // the content; the dialog window is available by onStart.
            it.setLayout(width.times(0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getTheme(): Int = R.style.CommonDoubleButtonDialogTheme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.let {
            binding.title.visibility = View.VISIBLE
            binding.title.text = it
        }

        content?.let {
            binding.content.visibility = View.VISIBLE
            binding.content.text = it
        }

        // Missing button texts fall back to the localized cancel and OK strings.
        binding.leftBtn.text = cancelText ?: LanguageManager.getLocalizedString(R.string.common_cancel)
        binding.rightBtn.text = confirmText ?: LanguageManager.getLocalizedString(R.string.common_ok)

        binding.leftBtn.setOnClickListener {
            // dismiss runs before the callback, so the dialog is already being dismissed when the
            // callback runs.
            dismiss()
            onResult?.invoke(false)
        }

        binding.rightBtn.setOnClickListener {
            dismiss()
            onResult?.invoke(true)
        }
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
