/*
 * Inflates a button layout into this frame, pulls its icon and label into a binding, and lets
 * callers set the icon from a URI string or a drawable resource and set the label text. The init
 * block fills the binding that every setter reads, so it must finish before any setter runs.
 */
package com.dorbevo.sigma.trail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.WidgetEquipButtonBinding
import com.ruffian.library.widget.RConstraintLayout
import me.simple.fwtv.FontWeightTextView

class EquipmentButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val equipmentBinding: WidgetEquipButtonBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_equip_button, this, false)
        addView(view)
        // Builds the exception for a view the inflated layout lacks, naming it by its resource
        // name.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val icon = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.iv_icon)
            ?: throw missingView(R.id.iv_icon)
        val labelText = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_message)
            ?: throw missingView(R.id.tv_message)
        // the layout root has to be an RConstraintLayout
        view as RConstraintLayout
        equipmentBinding = WidgetEquipButtonBinding(icon, labelText)
    }

    fun setShoesImg(img: String) {
        equipmentBinding.icon.setImageURI(img)
    }

    fun setShoesImg(img: Int) {
        equipmentBinding.icon.setImageResource(img)
    }

    fun setMessage(msg: String) {
        equipmentBinding.labelText.text = msg
    }

}
