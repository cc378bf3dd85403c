/*
 * Runs the share-bitmap work for the dialog's view model as a flow and shows any thrown message as
 * a toast.
 */
package app.ui.dispatch

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import app.share.viewmodel.ShareBitmapXhsSuspend
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import toast.ToastUtils

class ShareToXhsAction(private val fragment: ShareDialogFragment, private val activity: FragmentActivity, private val shareBean: ShareBean) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Nothing happens when the dialog has no view model; the flow body runs only once collect
        // is called, and its values are ignored.
        val vm = fragment.viewModel ?: return
        flow(ShareBitmapXhsSuspend(activity, vm, shareBean))
            .onStart { }
            .catch { th -> ToastUtils.showText(th.message) }
            .collect { }
    }
}
