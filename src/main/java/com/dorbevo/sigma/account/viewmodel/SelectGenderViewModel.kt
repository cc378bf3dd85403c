/*
 * Holds the gender picker's state. The companion factory builds two options, male then female, and
 * the view model adds one reducer, resetState.
 */
package com.dorbevo.sigma.account.viewmodel

import app.network.Hasher
import app.resources.LanguageManager
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.account.vo.GenderVo
import mvi.AgeSettingStore
import app.dispatch.CallbackDispatcher
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory

class SelectGenderViewModel(state: SelectGenderState):AgeSettingStore<SelectGenderState>(initialState = state) {
  /** Clears every option's selection and restores full opacity (CallbackDispatcher kind 7). */
  fun resetState() = dispatch { CallbackDispatcher(7)(this) }

  companion object : MavericksViewModelFactory<SelectGenderViewModel, SelectGenderState> {
    override fun create(
      viewModelContext: ViewModelContext,
      state: SelectGenderState
    ): SelectGenderViewModel {
      return SelectGenderViewModel(state)
    }

    override fun initialState(viewModelContext: ViewModelContext): SelectGenderState {
      // Labels come from LanguageManager when the state is built, so they stay in the language
      // current at that moment. The last argument, 1 or 2, is the type that OnboardingViewModel
      // keeps as genderType in its draft.
      return SelectGenderState(
        listOf(
          *arrayOf(
            GenderVo(
              Hasher.hashToLong(null),
              R.drawable.icon_gender_man,
              LanguageManager.getLocalizedString(R.string.onboarding_male),
              false,
              1f, 1
            ), GenderVo(
              Hasher.hashToLong(null),
              R.drawable.icon_gender_lady,
              LanguageManager.getLocalizedString(R.string.onboarding_female),
              false,
              1f, 2
            )
          )
        )
      )
    }
  }
}
