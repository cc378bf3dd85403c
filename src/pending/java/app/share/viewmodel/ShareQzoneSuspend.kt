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
    // The emitted value is a bare completion signal, the same as for the other share targets.
    owner.emit(Any())
}
