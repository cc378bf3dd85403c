/*
 * Keeps a Samsung Health authorization screen's state and turns each authorization outcome into a
 * numbered event. The companion factory builds the view model from the application context, with a
 * data source and a connection policy, and starts from an empty state. postEvent then raises the
 * counter and replaces the state's event, clearing the loading flag in the same update.
 */
package com.dorbevo.sigma.connect.samsung.ui

import android.content.Context
import app.health.api.DataCategory
import app.health.api.HealthClient
import app.health.read.SamsungHealthDataSourceImpl
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import connect.samsung.auth.AuthCallback
import connect.samsung.auth.SamsungHealthAuthorizationEvent
import com.lorvodex.utils.XYUtilsCenter
import mvi.AgeSettingStore

class SamsungHealthAuthorizationViewModel(
    initialState: SamsungHealthAuthorizationState,
    val context: Context,
    val healthClient: HealthClient,
    val healthManager: SamsungHealthConnectionPolicy,
) : AgeSettingStore<SamsungHealthAuthorizationState>(initialState) {

    /**
     * Source of event ids; it starts at zero, so the first posted event gets id 1.
     */
    var requestCount = 0L

    companion object : MavericksViewModelFactory<SamsungHealthAuthorizationViewModel, SamsungHealthAuthorizationState> {
        /**
         * Every DataCategory entry gathered into one set.
         */
        val ALL_PERMISSIONS = DataCategory.entries.toSet()

        override fun create(
            viewModelContext: ViewModelContext,
            state: SamsungHealthAuthorizationState
        ): SamsungHealthAuthorizationViewModel {
            // The application context is taken instead of one from viewModelContext, so the stored
            // context is never an activity.
            val ctx = XYUtilsCenter.getApplication().applicationContext
            return SamsungHealthAuthorizationViewModel(
                initialState = state,
                context = ctx,
                healthClient = SamsungHealthDataSourceImpl(ctx),
                healthManager = SamsungHealthConnectionPolicy.Factory.create(ctx)
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): SamsungHealthAuthorizationState {
            return SamsungHealthAuthorizationState()
        }
    }

    /**
     * Publishes one authorization outcome as the state's event; each event gets the next id, so the page
     * handles every outcome once, even two equal ones in a row.
     */
    fun postEvent(type: AuthCallback, warnMsg: String?) {
        // Raised before the event is built, so ids run 1, 2, 3 and no two events share one.
        requestCount += 1
        val event = SamsungHealthAuthorizationEvent(requestCount, type, warnMsg)
        setState { copy(isLoading = false, event = event) }
    }
}
