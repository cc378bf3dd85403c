/*
 * Wraps shareToQzone on the view model's store as a flow body. Invoking ShareQzoneSuspend runs
 * that call, then emits one placeholder Any() as a completion signal.
 */
package app.share.viewmodel

import android.app.Activity
import com.sellafen.slytherin.share.viewmodel.ShareViewModel
import com.ixrara.slytherin.data.bean.share.ShareBean
import kotlinx.coroutines.flow.FlowCollector

private suspend fun shareQzoneSuspend(
    owner: FlowCollector<Any?>,
    viewModel: ShareViewModel,
    activity: Activity,
    shareBean: ShareBean
) {
    viewModel.store.shareToQzone(activity, shareBean)
    // The value carries no data; collectors only wait for it, and an exception from shareToQzone
    // skips it.
    owner.emit(Any())
}

/**
 * The flow body callers pass to flow { }: runs shareQzoneSuspend for this share.
 */
class ShareQzoneSuspend(
    private val activity: Activity,
    private val viewModel: ShareViewModel,
    private val shareBean: ShareBean
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(owner: FlowCollector<Any?>) = shareQzoneSuspend(owner, viewModel, activity, shareBean)
}
