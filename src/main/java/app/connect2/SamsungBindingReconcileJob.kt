/*
 * ConnectAppsCollector uses this overload, which reconciles userId against the device provider and
 * ignores anything thrown.
 */
package app.connect2

import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel

internal suspend fun reconcileSamsungHealthCrossDeviceBinding(
    viewModel: ConnectAppViewModel,
    userId: String,
) {
    try {
        viewModel.samsungHelper.reconcileServerConnected(userId, viewModel.deviceProvider)
    } catch (e: Throwable) {
    }
}
