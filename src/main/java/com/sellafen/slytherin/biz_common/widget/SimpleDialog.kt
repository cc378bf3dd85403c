/*
 * Shows a fixed-layout confirmation dialog whose title, message and two text buttons are styled
 * from a Builder. Callers fill the Builder's fields or call its setters. build() then passes the
 * Builder itself into the constructor. Its init inflates the layout and copies every text, size,
 * weight and color into the views once, so later changes to those fields do not reach an existing
 * dialog. The two click listeners, however, are read from the Builder at click time. Each button
 * click runs its listener, if one is set, and then dismisses the dialog.
 */
package com.sellafen.slytherin.biz_common.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellafen.slytherin.biz_common.R
import com.ruffian.library.widget.RConstraintLayout
import me.simple.fwtv.FontWeightTextView

class SimpleDialog(
    context: Context, themeResId: Int, val builder: Builder
) : Dialog(context, themeResId), DialogInterface {

    /**
     * Mutable settings holder: text sizes are in sp, buttonPadding and messageMarginTop are in dp,
     * and colors are ARGB ints.
     */
    class Builder(
        val context: Context
    ) {

        var title: CharSequence? = null

        var titleSize: Float = 16f

        /**
         * This field, titleColor, messageFontWeight and messageGravity are declared val, so every
         * dialog uses these defaults.
         */
        val titleFontWeight: Int = 500

        val titleColor: Int = Color.parseColor("#CCFFFFFF")

        var message: CharSequence? = null

        var messageSize: Float = 16f

        /**
         * Applied in dp as both the top and the bottom padding of each button, so 20 dp at density
         * 2 gives 40 px above and 40 px below the text.
         */
        var buttonPadding: Int = 20

        val messageFontWeight: Int = 500

        var messageColor: Int = Color.parseColor("#CCFFFFFF")

        // Space above the message in dp; 12 is the layout's own margin.
        var messageMarginTop: Int = 12

        val messageGravity: Int = Gravity.CENTER

        var negativeText: CharSequence? = null

        var negativeTextSize: Float = 16f

        var negativeFontWeight: Int = 400

        var negativeColor: Int = Color.parseColor("#CCFFFFFF")

        var negativeListener: DialogInterface.OnClickListener? = null

        var positiveText: CharSequence? = null

        var positiveTextSize: Float = 16f

        var positiveFontWeight: Int = 400

        var positiveColor: Int = Color.parseColor("#FF07E882")

        var positiveListener: DialogInterface.OnClickListener? = null

        var cancelable: Boolean = true

        /**
         * Also resets size, weight and color to their defaults, so any custom values for them must
         * be assigned after this call, not before it.
         */
        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
            negativeText = text
            negativeTextSize = 16f
            negativeFontWeight = 400
            negativeColor = Color.parseColor("#CCFFFFFF")
            negativeListener = listener
        }

        /**
         * Does the same reset as setNegativeButton, restoring the green default color.
         */
        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
            positiveText = text
            positiveTextSize = 16f
            positiveFontWeight = 400
            positiveColor = Color.parseColor("#FF07E882")
            positiveListener = listener
        }

        fun build(): SimpleDialog {
            // Hands over this Builder rather than a copy, so the dialog keeps reading its
            // listeners from it after construction.
            return SimpleDialog(context, R.style.DialogTheme, this)
        }
    }

    init {
        inflateContent()
    }

    /**
     * Runs once, from init. If the layout lacks any id looked up below, construction throws before
     * anything is shown, and the exception names the missing resource.
     */
    private fun inflateContent() {
        val root = layoutInflater.inflate(R.layout.layout_dialog_simple, null, false)

        // Looks up a required child view, failing like a generated view binding
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Looked up only so that construction fails when the layout lacks this id.
        requireView<ConstraintLayout>(R.id.cl_btn_container)
        val tvMessage = requireView<FontWeightTextView>(R.id.tv_message)
        val tvNegative = requireView<FontWeightTextView>(R.id.tv_negative)
        val tvPositive = requireView<FontWeightTextView>(R.id.tv_positive)
        val tvTitle = requireView<FontWeightTextView>(R.id.tv_title)
        requireView<View>(R.id.view_divider_h)
        val viewDividerV = requireView<View>(R.id.view_divider_v)

        // The cast throws ClassCastException if the layout root is of another type.
        setContentView(root as RConstraintLayout)
        // 设置Width
        val mWindow: Window? = window
        val params: WindowManager.LayoutParams? = mWindow?.attributes
        // Width is 72% of the screen width, truncated: 1080 gives 777. The attributes are assigned back on
        // the next line so the window applies the change. With no window, all of this is skipped.
        params?.width = (ScreenUtils.getScreenWidth() * 0.72).toInt()
        mWindow?.attributes = params
        // Zero decor padding lets the content fill the computed width.
        mWindow?.decorView?.setPadding(0, 0, 0, 0)

        // Title
        tvTitle.run {
            text = builder.title
            textSize = builder.titleSize
            fontWeight = builder.titleFontWeight
            setTextColor(builder.titleColor)
            // A null or empty title sets the view to GONE so it takes no space.
            visibility = if (builder.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }


        // Message
        tvMessage.run {
            text = builder.message
            textSize = builder.messageSize
            gravity = builder.messageGravity
            fontWeight = builder.messageFontWeight
            // After the color, the top margin is converted from dp to px and set on the view's
            // existing layout params, so 12 dp at density 3 gives 36 px.
            setTextColor(builder.messageColor)
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = SizeUtils.dp2px(builder.messageMarginTop.toFloat())
        }

        // negative button
        tvNegative.run {
            text = builder.negativeText
            textSize = builder.negativeTextSize
            setPadding(
                0,
                SizeUtils.dp2px(builder.buttonPadding.toFloat()),
                0,
                SizeUtils.dp2px(builder.buttonPadding.toFloat())
            )
            fontWeight = builder.negativeFontWeight
            setTextColor(builder.negativeColor)
            // Without negative text, the button is GONE, and the vertical divider below is hidden
            // by the same test.
            visibility = if (builder.negativeText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // positive button
        tvPositive.run {
            text = builder.positiveText
            textSize = builder.positiveTextSize
            setPadding(
                0,
                SizeUtils.dp2px(builder.buttonPadding.toFloat()),
                0,
                SizeUtils.dp2px(builder.buttonPadding.toFloat())
            )
            fontWeight = builder.positiveFontWeight
            setTextColor(builder.positiveColor)
        }

        // Uses the same test as the negative button, so the divider disappears together with it.
        viewDividerV.visibility = if (builder.negativeText.isNullOrEmpty()) View.GONE else View.VISIBLE

        // When cancelable is false, neither the back key nor an outside touch cancels the dialog;
        // when it is true, both do.
        setCancelable(builder.cancelable)
        if (builder.cancelable) {
            setCanceledOnTouchOutside(true)
        }

        tvNegative.setOnClickListener {
            // The listener receives this dialog and BUTTON_NEGATIVE and runs before dismiss. With
            // a null listener, the click only dismisses.
            builder.negativeListener?.onClick(this@SimpleDialog, DialogInterface.BUTTON_NEGATIVE)
            dismiss()
        }

        tvPositive.setOnClickListener {
            builder.positiveListener?.onClick(this@SimpleDialog, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
    }

    /**
     * Only delegates to Dialog's dismiss; both button handlers go through it.
     */
    override fun dismiss() {
        super<Dialog>.dismiss()
    }
}
