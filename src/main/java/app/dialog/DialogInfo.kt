/*
 * Describes a dialog's icon (View.NO_ID when unset), its nullable title and message, and its
 * optional list of ButtonInfo buttons.
 */
package app.dialog

import android.view.View

data class DialogInfo(
    val icon: Int = View.NO_ID,
    val title: String? = "",
    val message: String? = "",
    // 底部按钮列表，默认为空
    val buttons: List<ButtonInfo>? = emptyList()
)
