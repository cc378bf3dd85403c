/*
 * Waits two seconds, then starts the country fence fetch for the home activity in its business
 * view model's scope.
 */
package com.dorbevo.sigma.home

import androidx.lifecycle.viewModelScope
import app.home.viewmodel.CountryFenceFetchWorker
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedMapInitTask(private val activity: HomeActivity) {
    suspend fun run() {
        delay(2000.toDuration(DurationUnit.MILLISECONDS))
        val model = activity.homeBizViewModel
        // run returns as soon as the fetch is launched; because the fetch is tied to
        // viewModelScope, clearing the view model cancels it.
        model.viewModelScope.launch {
            CountryFenceFetchWorker(
                model
            ).fetchCountryFence(activity)
        }
    }
}
