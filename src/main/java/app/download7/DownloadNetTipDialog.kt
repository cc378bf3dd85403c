package app.download7

import android.app.Activity
import app.dialog.ButtonInfo
import app.dialog.DialogInfo
import app.dialog.VerticalButtonDialog
import com.lorvodex.rn.bridge.R

/**
 * Asks before a download on mobile data: cancel runs [onCancel], OK hands the flag to [onConfirm].
 * The same dialog as the R8-merged lambda androidx.camera.core.PostedTargetTask's default case.
 */
object DownloadNetTipDialog {
    @JvmStatic
    fun show(activity: Activity?, onCancel: (() -> Unit)?, onConfirm: ((String) -> Unit)?, flag: String) {
        if (activity == null) return
        val message = activity.getString(R.string.react_bridge_download_use_mobile_net)
        val buttons = listOf(
            ButtonInfo(com.lorvodex.widgets.R.string.widgets_dialog_btn_cancel, RunCallback(onCancel)),
            ButtonInfo(R.string.react_bridge_widgets_dialog_btn_ok, StringCallback(flag, onConfirm))
        )
        VerticalButtonDialog(activity, DialogInfo(title = message, buttons = buttons)).show()
    }
}
