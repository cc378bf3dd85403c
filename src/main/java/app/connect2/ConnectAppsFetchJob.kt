/*
 * Fetches app statuses on the IO dispatcher, shows upstream errors as a short toast, and passes
 * each response to ConnectAppsCollector.
 */
package app.connect2

import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal suspend fun fetchConnectedApps(viewModel: ConnectAppViewModel) {
    viewModel.repository.connectAuthApi.getAppStatus()
        .flowOn(Dispatchers.IO)
        .catch { Toaster.showShort(it.message) }
        .collect(ConnectAppsCollector(viewModel))
}
