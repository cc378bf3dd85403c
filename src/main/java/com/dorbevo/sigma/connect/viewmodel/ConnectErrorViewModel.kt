/*
 * Holds the connection error that a page shows. uploadFlightErrorData copies the status and
 * message from the page's ErrorDataArgs into ConnectErrorState. The companion factory starts each
 * page from that state's defaults.
 */
package com.dorbevo.sigma.connect.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.connect.bean.args.ErrorDataArgs
import com.dorbevo.sigma.connect.state.ConnectErrorState
import feature.connect.ConnectAuthProvider

class ConnectErrorViewModel(state: ConnectErrorState, connectAuthProvider: ConnectAuthProvider): MavericksViewModel<ConnectErrorState>(state) {

    // The error the page was opened with becomes the state it shows.
    fun uploadFlightErrorData(data: ErrorDataArgs) = setState { copy(connectStatus = data.connectStatus, message = data.message) }

    companion object : MavericksViewModelFactory<ConnectErrorViewModel, ConnectErrorState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: ConnectErrorState
        ): ConnectErrorViewModel {
            return ConnectErrorViewModel(state, ConnectAuthProvider())
        }

        override fun initialState(viewModelContext: ViewModelContext): ConnectErrorState {
            // viewModelContext is ignored, so the fields keep their defaults until
            // uploadFlightErrorData runs.
            return ConnectErrorState()
        }
    }
}
