package com.dorbevo.sigma.run.diary.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.run.diary.state.AchievementState
import diary.AchievementRepository

class AchievementViewModel(
    state: AchievementState,
    val repository: AchievementRepository = AchievementRepository()
) : MavericksViewModel<AchievementState>(state) {

    /**
     * Mavericks creates the view model through this companion object. Each call builds its own
     * AchievementRepository, matching the constructor default.
     */
    companion object : MavericksViewModelFactory<AchievementViewModel, AchievementState> {
        override fun create(viewModelContext: ViewModelContext, state: AchievementState): AchievementViewModel {
            return AchievementViewModel(state, AchievementRepository())
        }
    }
}
