/*
 * A reusable row view that inflates its own layout into itself and exposes its title, icon and dot
 * children for callers to configure, either directly or through the static bindTitle helper, which
 * also hides the icon.
 */
package com.dorbevo.sigma.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.training.AppUtils
import com.dorbevo.sigma.account.R
import com.lorvodex.ui.roudview.RoundView

class ProfileItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int=0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    val titleView: TextView
    val iconView: ImageView
    val dotView: RoundView

    init {
        // Passing this as parent with attachToRoot true puts the layout's children inside this
        // view, so the findViewById calls below must run after this line.
        LayoutInflater.from(context).inflate(R.layout.activity_profile_item, this, true)
        titleView = findViewById(R.id.textView)
        iconView = findViewById(R.id.mainIcon)
        dotView = findViewById(R.id.dot)
    }

    /**
     * Shows or hides the dot through AppUtils; the title and icon are left untouched.
     */
    fun setDot(visible: Boolean) {
        AppUtils.setVisible(dotView, visible)
    }

    companion object {
        @JvmStatic
        fun bindTitle(item: ProfileItem, title: String) {
            item.titleView.text = title
            item.iconView.visibility = GONE
        }
    }
}
