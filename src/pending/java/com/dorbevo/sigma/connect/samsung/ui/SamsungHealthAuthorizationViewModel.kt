package com.dorbevo.sigma.connect.samsung.ui

import android.content.Context
import app.health.api.DataCategory
import app.health.api.HealthClient
import app.health.read.SamsungHealthDataSourceImpl
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import connect.samsung.auth.AuthCallback
import connect.samsung.auth.SamsungHealthAuthorizationEvent
import com.lorvodex.utils.XYUtilsCenter

class SamsungHealthAuthorizationViewModel(
    initialState: SamsungHealthAuthorizationState,
    private val context: Context,
    val healthClient: HealthClient,
    val healthManager: SamsungHealthConnectionPolicy,
) : MavericksViewModel<SamsungHealthAuthorizationState>(initialState) {

    private var requestCount = 0L

    companion object : MavericksViewModelFactory<SamsungHealthAuthorizationViewModel, SamsungHealthAuthorizationState> {
        /**
         * Every DataCategory entry; the auth-required event needs all of them granted, not a
         * subset.
         */
        val ALL_PERMISSIONS = DataCategory.entries.toSet()

        override fun create(
            viewModelContext: ViewModelContext,
            state: SamsungHealthAuthorizationState
        ): SamsungHealthAuthorizationViewModel {
            // Application context rather than the caller's, since the view model can outlive the
            // screen.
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
     * Connects to Samsung Health, reports the outcome through callback, then sets event from the
     * permission check.
     */
    fun postEvent(callback: AuthCallback, tip: String) {
        requestCount += 1
        withState {
            suspend {
                // Each outcome calls the callback once; failures carry a separate code per result
                // type.
                when (val result = healthClient.connect()) {
                    is ConnectResult.Connected -> {
                        callback.connectSuc()
                    } is ConnectResult.NotInstalled -> {
                        callback.connectFail("300", tip)
                    } is ConnectResult.NeedsUpdate -> {
                        callback.connectFail("301", tip)
                    } is ConnectResult.Disabled -> {
                        callback.connectFail("302", tip)
                    } is ConnectResult.Error -> {
                        callback.connectFail("303", result.throwable.message ?: "", tip)
                    }
                }
                callback
            }.execute {
                // execute runs this reducer while loading and again on success or failure;
                // complete covers both ends, so event is null while pending.
                val value = if (it.complete && healthManager.isHealthPermissionAcquired(ALL_PERMISSIONS)) {
                    SamsungHealthAuthorizationEvent.SamsungHealthAuthRequired
                } else {
                    null
                }
                copy(isLoading = false, event = value)
            }
        }
    }
}
