/*
 * Adapts the saveCoverToStorage step of a share into a flow body. Invoking
 * SaveBitmapToLocalSuspend with a FlowCollector runs the store call and emits its returned path
 * once.
 */
package app.share.viewmodel

import android.app.Activity
import com.sellafen.slytherin.share.viewmodel.ShareViewModel
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector

private suspend fun saveBitmapToLocalSuspend(
    owner: FlowCollector<String?>,
    viewModel: ShareViewModel,
    activity: Activity,
    shareBean: ShareBean
) {
    // The result is emitted unchanged, null included; an exception from the store reaches the
    // flow's collector instead.
    val p = viewModel.store.saveCoverToStorage(activity, shareBean)
    owner.emit(p)
}

/**
 * The flow body callers pass to flow { }: runs saveBitmapToLocalSuspend for this share.
 */
class SaveBitmapToLocalSuspend(
    private val activity: Activity,
    private val viewModel: ShareViewModel,
    private val shareBean: ShareBean
) : suspend (FlowCollector<String?>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<String?>) = saveBitmapToLocalSuspend(owner, viewModel, activity, shareBean)
}
