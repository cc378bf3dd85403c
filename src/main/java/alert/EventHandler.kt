package alert

import android.content.DialogInterface
import io.reactivex.functions.Consumer

/**
 * Acts on an alert dialog's button presses: the positive and negative buttons call their
 * listeners; confirm, negative and (unless the controller keeps the dialog open) positive dismiss
 * the dialog, cancel cancels it.
 */
class EventHandler(private val controller: AlertController) : Consumer<AlertEvent> {

    override fun accept(event: AlertEvent) {
        val dialog = controller.dialog
        when (event) {
            AlertEvent.CONFIRM -> dialog.dismiss()
            AlertEvent.CANCEL -> dialog.cancel()
            AlertEvent.POSITIVE -> {
                controller.positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                if (controller.dismissOnPositive) dialog.dismiss()
            }
            AlertEvent.NEGATIVE -> {
                controller.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                dialog.dismiss()
            }
        }
    }
}
