package layout

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat

/**
 * Builds the React Native developer menu: a list dialog of [items] with [title] and a cancel button
 * in [accentColor] (a color resource); item clicks go to [itemClickListener]. The dialog shown
 * last is kept in [dialog].
 */
class DevMenuDialogBuilder(private val context: Context, private val items: Array<String>) {
    var title: String? = null
    var accentColor: Int = 0
    var itemClickListener: DialogInterface.OnClickListener? = null
    var dialog: AlertDialog? = null

    fun show(): AlertDialog {
        val shown = AlertDialog.Builder(context)
            .setTitle(title)
            .setItems(items, itemClickListener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        if (accentColor != 0) {
            shown.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, accentColor))
        }
        dialog = shown
        return shown
    }
}
