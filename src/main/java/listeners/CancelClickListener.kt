package listeners

import android.content.DialogInterface

/** A dialog's cancel button: closes the dialog and does nothing else. kind is the caller's slot (0). */
class CancelClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
