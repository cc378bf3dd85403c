package app.connect2

import app.network.toFlow
import com.sellafen.slytherin.biz_common.fragment.collection.flowOnDispatcher
import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch

/**
 * Errors become a short toast and end the flow, so the collector is not called for them.
 */
private suspend fun fetchConnectedApps(viewModel: ConnectAppViewModel) {
    viewModel.repository.api.getAppStatus().toFlow()
        .flowOnDispatcher(Dispatchers.b)
        .catch { Toaster.showShort(it.message) }
        .collect(ConnectAppsCollector(viewModel))
}
