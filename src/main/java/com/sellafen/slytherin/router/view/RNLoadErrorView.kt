/*
 * Shows a page-load error panel with an image, a text and a clickable label inside a FrameLayout.
 * Every constructor ends in the three-argument one, which inflates the layout, adds it as the only
 * child and binds its views. It throws if any required id is absent. Afterwards, setMode writes
 * the texts for reloading or for going back, and setActionListener attaches the caller's action to
 * the clickable label.
 */
package com.sellafen.slytherin.router.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.databinding.LayoutRnLoadErrorBinding
import me.simple.fwtv.FontWeightTextView

class RNLoadErrorView : FrameLayout {

    /**
     * Assigned by bindViews during construction, so it is set before any public method can run.
     */
    lateinit var binding: LayoutRnLoadErrorBinding

    private lateinit var mode: ViewMode

    fun interface ActionListener {
        fun onAction()
    }

    enum class ViewMode {
        RELOAD, GO_BACK
    }

    companion object {
        /**
         * Passed as defStyleAttr, where 0 means no default style attribute is applied.
         */
        const val defaultMode = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, defaultMode)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this as parent and attachToRoot false gives the root FrameLayout layout
        // params; addView then attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_rn_load_error, this, false)
        addView(view)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        // missingId always holds the id being checked, so the exception names the first absent
        // view. If action_btn exists but error_img does not, the message names error_img.
        var missingId = R.id.action_btn
        val actionBtn = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
        if (actionBtn != null) {
            missingId = R.id.error_img
            if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
                missingId = R.id.error_text
                val errorText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                if (errorText != null) {
                    view as ConstraintLayout
                    binding = LayoutRnLoadErrorBinding(actionBtn, errorText)
                    // Only records RELOAD; no text is written until setMode is called.
                    mode = ViewMode.RELOAD
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun setMode(mode: ViewMode) {
        this.mode = mode
        when (this.mode) {
            ViewMode.RELOAD -> {
                binding.run {
                    actionText.text = "你访问的页面不见了"
                    titleText.text = "重新加载"
                }
            }

            ViewMode.GO_BACK -> {
                binding.run {
                    actionText.text = "抱歉，你访问的页面不见了，可返回上一页"
                    titleText.text = "确认返回"
                }
            }
        }
    }

    fun setActionListener(actionListener: ActionListener) {
        // Replaces any earlier click listener on titleText, so only the latest ActionListener
        // runs.
        binding.titleText.setOnClickListener {
            actionListener.onAction()
        }
    }
}
