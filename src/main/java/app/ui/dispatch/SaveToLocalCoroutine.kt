package app.ui.dispatch

import androidx.fragment.app.FragmentActivity
import app.share.viewmodel.SaveBitmapToLocalSuspend
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEmpty

/**
 * Saves the share image to the album and reports the result with a toast.
 * Does nothing when the fragment has no view model.
 */
class SaveToLocalCoroutine(
    private val fragment: ShareDialogFragment,
    private val activity: FragmentActivity,
    private val bean: ShareBean,
) {
    suspend fun execute() {
        // Without a view model there is no save and no toast.
        val vm = fragment.viewModel ?: return
        // catch comes after onEmpty, so it also catches failures in the empty handler. Errors
        // thrown inside the collector are not caught.
        flow(SaveBitmapToLocalSuspend(activity, vm, bean))
            .onEmpty { SaveToLocalEmptyCoroutine().invoke(this) }
            .catch { e -> SaveToLocalErrorHandler(e).invoke(this) }
            .collect(SaveResultCollector)
    }
}
