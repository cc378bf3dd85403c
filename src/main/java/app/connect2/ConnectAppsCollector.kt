/*
 * Consumes app-status responses. On code 0 it stores the app list in AppStatusRepository, maps the
 * entries to AppVo items, sorts them for the current user and hands them to the view model. It
 * then starts binding reconciliation in the view model's scope if the type 12 entry is connected.
 * Any other code shows the response message as a long toast.
 */
package app.connect2

import app.account3.AccountManager
import app.meta.AppMetaRegistry
import app.response.BaseResponse
import app.sort.AppListSorter
import com.hjq.toast.Toaster
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.repo.bean.dto.AppListDto
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import zenbefen.AppStatusRepository

internal class ConnectAppsCollector(
    private val viewModel: ConnectAppViewModel
) : FlowCollector<BaseResponse<AppListDto>> {

    override suspend fun emit(value: BaseResponse<AppListDto>) {
        if (value.code == 0) {
            // Null data or a null app list becomes an empty list, which still reaches the
            // repository and view model.
            val appList = value.data?.appList.orEmpty()
            AppStatusRepository.updateAppStatusList(appList)
            val list = appList.map {
                // Types with no registered meta fall back to the sport data icon.
                AppVo(
                    it.name,
                    AppMetaRegistry.APP_METAS[it.type]?.icon ?: R.drawable.connect_icon_sport_data,
                    it.type,
                    it.connected
                )
            }
            val result = AppListSorter.sortForUser(AccountManager.getUserId2(), list)
            viewModel.updateAppList(result)
            val samsungHealth = list.find { it.type == 12 }
            if (samsungHealth != null && samsungHealth.isConnect == true) {
                val currentUserId = AccountManager.getUserId2()
                if (!currentUserId.isBlank()) {
                    // The reconciliation is launched, so emit returns without waiting for it.
                    viewModel.viewModelScope.launch {
                        reconcileSamsungHealthCrossDeviceBinding(viewModel, currentUserId)
                    }
                }
            }
        } else {
            Toaster.showLong(value.msg)
        }
    }
}
