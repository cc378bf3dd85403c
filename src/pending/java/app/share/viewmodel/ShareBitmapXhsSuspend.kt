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
    // The emitted object only signals completion. Its value carries nothing.
    owner.emit(Any())
}
