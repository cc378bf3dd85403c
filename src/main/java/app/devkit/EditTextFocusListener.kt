/*
 * Wires a debug row's button so that a click moves focus into the row's text field. It scans only
 * the direct children of the given view and keeps the last EditText and the last other TextView it
 * finds.
 */
package app.devkit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lorvodex.devkit.ActionChangedListener
import androidx.core.view.children

/**
 * [ActionChangedListener]，点击按钮后聚焦到输入框
 */
class EditTextFocusListener : ActionChangedListener {
    override fun onActionChanged(view: View) {
        var editText: EditText? = null
        var button: TextView? = null
        // 获取行为布局中的输入框和按钮控件实例
        val children: Iterator<View> =
            if (view is ViewGroup) view.children.iterator() else emptySequence<View>().iterator()
        children.forEach {
            // EditText is a subclass of TextView, so the EditText branch must come first;
            // otherwise the input field would be taken as the button.
            when (it) {
                is EditText -> editText = it
                is TextView -> button = it
            }
        }
        // If no TextView was found, no click handler is set. If no EditText was found, the handler
        // does nothing.
        button?.setOnClickListener {
            editText?.run {
                requestFocus()
            }
        }
    }
}
