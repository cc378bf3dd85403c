/*
 * Shows the share dialog for a ShareBean from any thread, and wraps the caller's callback so that
 * its result is discarded.
 */
package app.share2

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.share.ShareManager
import app.sharing.ShareService
import app.tasks3.DispatchTask
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareType
import com.lorvodex.utils.core.ThreadUtils

class ShareDialogLauncher : ShareService {
    override fun share(
        context: AppCompatActivity,
        shareBean: ShareBean,
        onShared: (Dialog, ShareType) -> Any?
    ) {
        val onShareClick: (Dialog, ShareType) -> Unit = { dialog, type -> onShared(dialog, type) }
        val shareManager = ShareManager
        // Dialogs are shown on the main thread, so calls from other threads post a DispatchTask to
        // the UI thread instead of creating the dialog directly.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnUiThread(DispatchTask(4, context, shareBean, onShareClick))
        } else {
            ShareDialog(context as AppCompatActivity, shareBean, onShareClick).show()
        }
    }
}
