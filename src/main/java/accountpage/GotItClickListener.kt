package accountpage

import android.content.DialogInterface

/** The "got it" button of the account page's bind-failure dialog: it only closes the dialog. */
class GotItClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
