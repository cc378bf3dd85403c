/*
 * Runs ShareQzoneSuspend with the activity, the dialog's view model and the bean, showing any
 * failure as a toast and discarding every value it emits.
 */
package app.ui.dispatch

import androidx.fragment.app.FragmentActivity
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import app.share.viewmodel.ShareQzoneSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class ShareToQqZoneTask(
    private val fragment: ShareDialogFragment,
    private val activity: FragmentActivity,
    private val bean: ShareBean) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    // When the view model is null, nothing is built or collected.
    fragment.viewModel
        ?.let {
          flow(ShareQzoneSuspend(activity, it, bean))
              .onStart(ShareToQqZoneSource())
              .catch(ShareToQqZoneErrorHandler())
              .collect(ShareToQqZoneCollector)
        }
  }
}
