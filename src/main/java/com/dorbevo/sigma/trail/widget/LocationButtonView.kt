/*
 * Inflates a location button layout and keeps its root, icon and label in a binding. Setters
 * restyle these views at runtime. Radius, margin and size are given in dp and converted to whole
 * pixels with the system display metrics, while the label size is passed to the view in sp.
 */
package com.dorbevo.sigma.trail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.WidgetLocationButtonBinding
import com.ruffian.library.widget.RConstraintLayout
import me.simple.fwtv.FontWeightTextView

class LocationButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val locationBinding: WidgetLocationButtonBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_location_button, this, false)
        addView(view)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon)
            ?: throw missingView(R.id.iv_icon)
        val labelText = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_message)
            ?: throw missingView(R.id.tv_message)
        // The cast root is stored in the binding so that setCornerRadius can reach its helper; a
        // root of another type throws ClassCastException here.
        locationBinding = WidgetLocationButtonBinding(view as RConstraintLayout, icon, labelText)
    }

    /**
     * icon 圆角 dp
     */
    fun setCornerRadius(radiusDp: Int) {
        locationBinding.root.helper.apply {
            // applyDimension gives a float that toInt truncates, so 5 dp at density 2.75 gives
            // 13.75 and is stored as 13 px; the system metrics are used, not this view's context.
            radius = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, radiusDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
            initDispose()
            clear()
        }
    }

    /**
     * icon 边距 dp
     */
    fun setIconMargin(marginDp: Int) {
        val margin = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, marginDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        val layoutParams = locationBinding.icon.layoutParams
        // If the icon's params carry no margins, the method returns without changing anything.
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        marginLayoutParams.setMargins(margin, margin, margin, margin)
        // Assigning the params back makes the icon pick up the new margins on the next layout
        // pass.
        locationBinding.icon.layoutParams = marginLayoutParams
    }

    /**
     * icon 尺寸  dp
     */
    fun setIconSize(sizeDp: Int) {
        val size = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()
        val layoutParams = locationBinding.icon.layoutParams
        // Width and height get the same pixel value, so the icon ends up square whatever size the
        // layout gave it.
        layoutParams.width = size
        layoutParams.height = size
        locationBinding.icon.layoutParams = layoutParams
    }

    /**
     * labelText 字体大小 sp
     */
    fun setMessageTextSize(textSizeSp: Float) {
        locationBinding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    }

    /**
     * labelText 显示
     */
    fun setMessageVisible(show: Boolean) {
        // GONE, unlike INVISIBLE, also frees the label's space in the layout.
        locationBinding.labelText.visibility = if (show) View.VISIBLE else View.GONE
    }
}
