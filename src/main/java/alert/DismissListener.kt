package alert

import android.content.DialogInterface

/** Ends the alert's scope when its dialog is dismissed, then tells the caller's own listener. */
class DismissListener(private val controller: AlertController) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        controller.lifecycleEvents.onNext(AlertController.LifecycleEvent.DESTROY)
        controller.onDismissListener?.onDismiss(dialog)
    }
}
