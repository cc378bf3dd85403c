/*
 * A bottom-sheet confirmation dialog. The caller sets its public text, flags and callbacks before
 * it is shown, and onViewCreated reads them once to fill the message and set up the confirm and
 * cancel rows, so changes made after that do not reach the views. onCreateView stops touches
 * outside the sheet from closing it. onStart waits for layout, then lifts both buttons above the
 * system bars. Each shown button runs its callback and then dismisses the dialog.
 */
package com.dorbevo.sigma.connect.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.BottomDeleteDialogFragmentBinding
import com.ruffian.library.widget.RConstraintLayout
import com.ruffian.library.widget.RFrameLayout
import me.simple.fwtv.FontWeightTextView
import app.resources.LanguageManager

/**
 * 删除弹窗
 *
 */
class DeleteDialog: BottomSheetDialogFragment(R.layout.bottom_delete_dialog_fragment) {

    /**
     * Set as the message text in onViewCreated; null leaves the message empty.
     */
    var title: String? = null
    /**
     * A null value falls back to the localized common_confirm string; cancelText falls back the
     * same way to common_cancel.
     */
    var confirmText: String? = null
    var cancelText: String? = null
    /**
     * Each callback runs before dismiss(); a null callback only closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * With these defaults only the confirm row is shown.
     */
    var showConfirm: Boolean = true
    var showCancel: Boolean = false
    /**
     * Passed to setCancelable in onCreateView; as a val it stays true.
     */
    val cancelable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate, before the dialog is built, so the sheet is created
        // with BottomSheetDialogStyle.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    // Binds the views by id; a missing view throws with its resource name.
    private val viewBinding: BottomDeleteDialogFragmentBinding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        // id always holds the last id looked up, so the exception below names the first view that
        // was not found. fl_message is only checked for presence and is not kept in the binding.
        var id = R.id.fl_message
        if (ViewBindings.findChildViewById<RFrameLayout>(view, id) != null) {
            id = R.id.horizontal_divider
            val horizontalDivider = ViewBindings.findChildViewById<View>(view, id)
            if (horizontalDivider != null) {
                id = R.id.rl_cancel
                val rlCancel = ViewBindings.findChildViewById<RFrameLayout>(view, id)
                if (rlCancel != null) {
                    id = R.id.rl_confirm
                    val rlConfirm = ViewBindings.findChildViewById<RFrameLayout>(view, id)
                    if (rlConfirm != null) {
                        id = R.id.tv_cancel
                        val tvCancel = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                        if (tvCancel != null) {
                            id = R.id.tv_confirm
                            val tvConfirm = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                            if (tvConfirm != null) {
                                id = R.id.tv_message
                                val tvMessage = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                                if (tvMessage != null) {
                                    return@viewBinding BottomDeleteDialogFragmentBinding(
                                        view as RConstraintLayout, horizontalDivider,
                                        rlCancel, rlConfirm, tvCancel, tvConfirm, tvMessage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The calls are null-safe on dialog; back-press cancelling follows cancelable, while
        // outside touches are always blocked by the next line.
        dialog?.setCancelable(cancelable)

        dialog?.setCanceledOnTouchOutside(false)

        // The base class inflates the layout passed to the constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Posting defers the work until the root is attached and laid out; before that the root
        // window insets are not available.
        viewBinding.root.post {
            val bottomSheet =
                dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // If the insets are missing, both margins keep their layout values. Otherwise, for
                // example, a 48px bottom system bar gives tvConfirm and tvCancel a 48px bottom
                // margin each.
                ViewCompat.getRootWindowInsets(bottomSheet)
                    ?.getInsets(WindowInsetsCompat.Type.systemBars())?.let { systemBars ->

                        viewBinding.tvConfirm.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            bottomMargin = if (systemBars.bottom != 0) systemBars.bottom else 0
                        }

                        viewBinding.tvCancel.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            bottomMargin = if (systemBars.bottom != 0) systemBars.bottom else 0
                        }
                    }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.tvMessage.text = title

        val rlConfirm = viewBinding.rlConfirm
        // Hiding the confirm row also hides the horizontal divider. The divider is not touched
        // when only the cancel row is hidden.
        if (showConfirm) {
            viewBinding.tvConfirm.text = confirmText ?: LanguageManager.getLocalizedString(R.string.common_confirm)
            rlConfirm.visibility = View.VISIBLE
            rlConfirm.setOnClickListener {
                onConfirm?.invoke()
                dismiss()
            }
        } else {
            rlConfirm.visibility = View.GONE
            viewBinding.horizontalDivider.visibility = View.GONE
        }

        val rlCancel = viewBinding.rlCancel
        if (showCancel) {
            viewBinding.tvCancel.text = cancelText ?: LanguageManager.getLocalizedString(R.string.common_cancel)
            rlCancel.visibility = View.VISIBLE
            rlCancel.setOnClickListener {
                onCancel?.invoke()
                dismiss()
            }
        } else {
            rlCancel.visibility = View.GONE
        }
    }
}
