/*
 * Runs ShareToWechatFlow with the dialog's view model and the bean, showing any failure as a toast
 * and discarding every value it emits.
 */
package app.ui.dispatch

import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import app.share.viewmodel.ShareToWechatFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class ShareToWechatFriendTask(
    private val fragment: ShareDialogFragment,
    private val bean: ShareBean) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    // When the view model is null, nothing is built or collected.
    fragment.viewModel
        ?.let {
          // This task passes 0 where ShareToWechatMomentsTask passes 1, and it needs no activity.
          flow(ShareToWechatFlow(it, bean, 0))
              .onStart(ShareToWechatFriendSource())
              .catch(ShareToWechatFriendErrorHandler())
              .collect(ShareToWechatFriendCollector)
        }
  }
}
