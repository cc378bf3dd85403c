/*
 * Describes one dialog button: an Int text value, an optional click action and a text colour that
 * defaults to white.
 */
package app.dialog

import android.graphics.Color

data class ButtonInfo(
    val text: Int,
    val clickListener: (() -> Unit)?,
    val textColor: Int = Color.WHITE,
)
