/*
 * Holds the list of connectable apps that a page shows. gotoAll and gotoGetConnectedAppList start
 * a load through fetchConnectedApps. gotoGetAllAppList and updateAppList set the list straight
 * from data they are given. The companion factory builds each dependency from the application
 * context.
 */
package com.dorbevo.sigma.connect.viewmodel

import app.health.api.HealthClient
import app.connect2.fetchConnectedApps
import app.health.read.SamsungHealthDataSourceImpl
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.connect.bean.args.AllAppArgs
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthConnectionPolicy
import com.dorbevo.sigma.connect.state.AppInfoState
import com.lorvodex.utils.XYUtilsCenter
import feature.connect.ConnectAuthProvider
import kotlinx.coroutines.launch

class ConnectAppViewModel(state: AppInfoState, val repository: ConnectAuthProvider, val samsungHelper: SamsungHealthConnectionPolicy, val deviceProvider: HealthClient): MavericksViewModel<AppInfoState>(state) {

    /** Loads the app list with its connection flags from the server. */
    fun gotoAll() {
        // Inside launch, this would be the CoroutineScope, so the view model itself is passed. The
        // load runs in viewModelScope and ends when the view model is cleared.
        viewModelScope.launch { fetchConnectedApps(this@ConnectAppViewModel) }
    }

    /** Reloads the list after a connection changed (RefreshConnectedListEvent). */
    fun gotoGetConnectedAppList() = gotoAll()

    /** Shows the apps the caller passed in instead of loading them. */
    fun gotoGetAllAppList(args: AllAppArgs) = updateAppList(args.allApps)

    /**
     * Replaces the whole list, so an empty list clears what the page shows.
     */
    fun updateAppList(appList: List<AppVo>) = setState { copy(appList = appList) }
    companion object : MavericksViewModelFactory<ConnectAppViewModel, AppInfoState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: AppInfoState
        ): ConnectAppViewModel {
            // The application context outlives any single page, so the helpers built from it can
            // live as long as the view model.
            val applicationContext = XYUtilsCenter.getApplication().applicationContext
            val repository = ConnectAuthProvider()
            val samsungHelper = SamsungHealthConnectionPolicy.Factory.create(applicationContext)
            val deviceProvider = SamsungHealthDataSourceImpl(applicationContext)
            return ConnectAppViewModel(state, repository, samsungHelper, deviceProvider)
        }

        override fun initialState(viewModelContext: ViewModelContext): AppInfoState {
            return AppInfoState()
        }
    }
}
