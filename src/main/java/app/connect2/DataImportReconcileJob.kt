/*
 * Reconciles the server-connected state for userId against the view model's device store, ignoring
 * anything thrown.
 */
package app.connect2

import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel

internal suspend fun reconcileSamsungHealthCrossDeviceBinding(
    viewModel: DataImportViewModel,
    userId: String,
) {
    try {
        viewModel.samsungHelper.reconcileServerConnected(userId, viewModel.deviceStore)
    } catch (e: Throwable) {
    }
}
