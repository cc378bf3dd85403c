/*
 * Wraps shareToXhs on the view model's store as a flow body. Invoking ShareBitmapXhsSuspend runs
 * that call, then emits one placeholder Any() as a completion signal.
 */
package app.share.viewmodel

import android.app.Activity
import com.sellafen.slytherin.share.viewmodel.ShareViewModel
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector

private suspend fun shareBitmapXhsSuspend(
    owner: FlowCollector<Any?>,
    viewModel: ShareViewModel,
    activity: Activity,
    shareBean: ShareBean
) {
    viewModel.store.shareToXhs(activity, shareBean)
    // The emitted value carries no data; only its arrival after shareToXhs returns matters. An
    // exception skips the emit.
    owner.emit(Any())
}

/**
 * The flow body callers pass to flow { }: runs shareBitmapXhsSuspend for this share.
 */
class ShareBitmapXhsSuspend(
    private val activity: Activity,
    private val viewModel: ShareViewModel,
    private val shareBean: ShareBean
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<Any?>) = shareBitmapXhsSuspend(owner, viewModel, activity, shareBean)
}
