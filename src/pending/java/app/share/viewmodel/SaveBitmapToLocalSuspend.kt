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
    // A null path from a failed save is emitted unchanged to the collector.
    val p = viewModel.store.saveCoverToStorage(activity, shareBean)
    owner.emit(p)
}
