/*
 * Shows the "text" argument in a full-screen dialog with the system bars hidden. Tapping either
 * the text or the root closes the dialog. If the argument is missing, the dialog closes as soon as
 * its view is created. The layout is passed to the constructor, and the delegate builds the
 * binding from the fragment's view when it is first used.
 */
package com.dorbevo.sigma.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.MessageReferPreviewDialogBinding
import me.simple.fwtv.FontWeightTextView
import by.kirich1409.viewbindingdelegate.viewBinding

class ReferPreviewDialog : DialogFragment(R.layout.message_refer_preview_dialog) {

    companion object {}

    /**
     * Null when there are no arguments or no "text" entry; read once, on first access.
     */
    private val text: String? by lazy { arguments?.getString("text") }

    /**
     * Throws NullPointerException naming preview_text when that view is absent, and casts the root
     * to FrameLayout.
     */
    private val binding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        val previewTextId = R.id.preview_text
        val previewText = ViewBindings.findChildViewById<FontWeightTextView>(view, previewTextId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(previewTextId)
            )
        MessageReferPreviewDialogBinding(view as FrameLayout, previewText)
    }

    override fun getTheme() = R.style.Theme_FullScreenDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // System bars are hidden before init() is called.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.init()

        binding.run {
            val text2 = text
            // Without text the dialog asks to close; the click listeners below are still
            // installed.
            text2?.let {
                previewText.text = it
            } ?: run {
                dismissAllowingStateLoss()
            }

            previewText.setOnClickListener {
                dismissAllowingStateLoss()
            }

            root.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }
}
