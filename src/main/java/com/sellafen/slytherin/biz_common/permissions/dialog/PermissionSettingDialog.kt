/*
 * Shows a fixed-style permission prompt configured by a Builder. The constructor inflates the
 * layout, sizes the window, then copies the Builder's text, style, icon and listener settings onto
 * the views. The Builder is read only during init, so later changes to it do not reach the views.
 * Clicks are debounced for 500 ms and passed to the Builder's listeners with the dialog as the
 * DialogInterface.
 */
package com.sellafen.slytherin.biz_common.permissions.dialog

import android.util.TypedValue
import android.content.res.Resources

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sellafen.slytherin.biz_common.databinding.LayoutDialogPermissionSettingBinding

class PermissionSettingDialog(
    context: Context,
    themeResId: Int,
    val builder: Builder
) : Dialog(context, themeResId) {

    init {
        val binding = LayoutDialogPermissionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initWindow()
        with(binding) {
            tvTitle.run {
                text = builder.title
                textSize = builder.titleSize
                fontWeight = builder.titleWeight
                setTextColor(builder.titleColor)
                // The title view is hidden when the title is null or empty; the message view stays
                // visible either way.
                isVisible = builder.title.isNullOrEmpty().not()
            }

            tvMessage.run {
                text = builder.message
                textSize = builder.messageSize
                gravity = builder.messageGravity
                fontWeight = builder.messageWeight
                setTextColor(builder.messageColor)
            }

            if (builder.iconRes != null) {
                ivDesc.isVisible = true
                // The !! is needed because iconRes is a mutable property of another object, so
                // Kotlin cannot smart-cast it after the null check.
                ivDesc.setImageResource(builder.iconRes!!)
            } else {
                ivDesc.isVisible = false
            }

            // The negative button is always hidden here, though a debounced listener is still
            // attached to it below.
            tvNegative.isVisible = false

            tvPositive.run {
                text = builder.positiveText
                textSize = builder.positiveTextSize
                fontWeight = builder.positiveTextWeight
                setTextColor(builder.positiveTextColor)
            }

            // Converts 10 dp to pixels with system display metrics (10 dp at density 3.0 gives 30
            // px) and grows the close icon's touch area by that on each side.
            val inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            ClickUtils.expandClickArea(ivClose, inset, inset, inset, inset)

            // When not cancelable, back presses and outside touches are ignored; when cancelable,
            // an outside touch also closes it.
            setCancelable(builder.cancelable)
            if (builder.cancelable) {
                setCanceledOnTouchOutside(true)
            }

            // Neither button click dismisses the dialog here, so a listener must dismiss it if
            // that is wanted.
            ClickUtils.applySingleDebouncing(tvNegative, 500L) {
                builder.negativeListener?.onClick(this@PermissionSettingDialog, DialogInterface.BUTTON_NEGATIVE)
            }
            ClickUtils.applySingleDebouncing(tvPositive, 500L) {
                builder.positiveListener?.onClick(this@PermissionSettingDialog, DialogInterface.BUTTON_POSITIVE)
            }
            ClickUtils.applySingleDebouncing(ivClose, 500L) {
                // A close listener dismisses the dialog itself; without one the icon just closes it.
                val closeListener = builder.closeListener
                if (closeListener != null) {
                    closeListener.onClick(this@PermissionSettingDialog, DialogInterface.BUTTON_NEGATIVE)
                } else {
                    dismiss()
                }
            }
        }
    }

    private fun initWindow() {
        val lp = window?.attributes?.apply {
            // Width is 80% of the screen width, e.g. 1080 gives 864.
            width = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        }
        window?.setAttributes(lp)
        window?.decorView?.setPadding(0, 0, 0, 0)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Title and message styles are fixed vals; only the text, icon, listeners, cancelable flag and
     * positive button style can be set.
     */
    class Builder(val context: Context) {

        var title: CharSequence? = null
        val titleSize = 18f
        val titleWeight = 600
        val titleColor = Color.parseColor("#FFFFFFFF")

        var message: CharSequence? = null
        val messageSize = 14f
        val messageWeight = 500
        val messageColor = Color.parseColor("#D6FFFFFF")
        val messageGravity = Gravity.CENTER

        init {
            Color.parseColor("#FFFFFFFF")
        }

        var iconRes: Int? = null

        var positiveText: CharSequence? = null
        var positiveTextSize = 16f
        var positiveTextWeight = 600
        var positiveTextColor = Color.parseColor("#D9000000")
        var positiveListener: DialogInterface.OnClickListener? = null

        var negativeListener: DialogInterface.OnClickListener? = null

        @JvmField
        var closeListener: DialogInterface.OnClickListener? = null
        var cancelable = true

        companion object {
            /**
             * Declared as an extension inside the companion, so Kotlin callers must bring it into
             * scope. It also resets the button's size, weight and color to their defaults,
             * overwriting earlier changes.
             */
            fun Builder.setPositiveButton(
                text: CharSequence,
                listener: DialogInterface.OnClickListener
            ) {
                positiveText = text
                positiveTextSize = 16f
                positiveTextWeight = 600
                positiveTextColor = Color.parseColor("#D9000000")
                positiveListener = listener
            }
        }
    }
}
