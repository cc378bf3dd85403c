package com.lorvodex.xhstheme.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar

/**
 * The app's action bar: a centred title, a left and a right button whose wanted looks are kept in
 * [leftState] and [rightState], and an optional custom content container. [refreshMenu] applies
 * [rightState] to the right menu item once the menu exists.
 */
class XYToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    /** What one side button shows: whether it shows, an icon, a title, or a custom view. */
    class ButtonState {
        var visible = false
        @DrawableRes
        var iconRes = 0
        var title: CharSequence? = null
        var customView: View? = null
    }

    val leftState = ButtonState()
    val rightState = ButtonState()

    /** Set by the activity when it shows its own view in the bar instead of the title. */
    var contentContainer: ViewGroup? = null

    private var centerTitle: TextView? = null

    /** The centred title. */
    val titleView: TextView
        get() = centerTitle!!

    init {
        val view = TextView(context)
        view.setSingleLine()
        view.text = super.getTitle()
        super.setTitle(null)
        addView(view, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        centerTitle = view
    }

    /** The right button: the first item of the bar's menu, null until the menu is inflated. */
    val rightMenuItem: MenuItem?
        get() = if (menu.size() > 0) menu.getItem(0) else null

    /** Shows the title in the centred title view (before it exists, in the toolbar's own title). */
    override fun setTitle(title: CharSequence?) {
        val view = centerTitle
        if (view == null) super.setTitle(title) else view.text = title
    }

    override fun getTitle(): CharSequence? = centerTitle?.text ?: super.getTitle()

    /** Applies [rightState] to the right menu item. */
    fun refreshMenu() {
        val item = rightMenuItem ?: return
        item.isVisible = rightState.visible
        if (rightState.iconRes != 0) {
            item.setIcon(rightState.iconRes)
        }
        rightState.title?.let { item.title = it }
        rightState.customView?.let { item.actionView = it }
    }
}
