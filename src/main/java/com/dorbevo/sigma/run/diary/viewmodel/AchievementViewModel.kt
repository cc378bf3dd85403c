package com.dorbevo.sigma.run.diary.viewmodel

import mvi.AgeSettingStore
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.diary.state.AchievementState
import storage.CacheHolder

class AchievementViewModel(
    state: AchievementState,
    val repository: CacheHolder = CacheHolder()
) : AgeSettingStore<AchievementState>(state) {

    /**
     * Mavericks creates the view model through this companion object. Each call builds its own
     * CacheHolder, matching the constructor default.
     */
    companion object : MavericksViewModelFactory<AchievementViewModel, AchievementState> {
        override fun create(viewModelContext: ViewModelContext, state: AchievementState): AchievementViewModel {
            return AchievementViewModel(state, CacheHolder())
        }
    }
}
