/*
 * Mavericks view model for the splash screen. Its factory takes the nickname from optional
 * SplashArgs passed to the screen, so the nickname is null when no args arrive.
 */
package com.dorbevo.sigma.account.viewmodel

import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.dorbevo.sigma.account.state.SplashState
import com.dorbevo.sigma.run.bean.args.SplashArgs

class SplashViewModel(state: SplashState) : MavericksViewModel<SplashState>(state) {
    companion object : MavericksViewModelFactory<SplashViewModel, SplashState> {
        override fun initialState(viewModelContext: ViewModelContext): SplashState {
            val args = viewModelContext.args<SplashArgs?>()
            return SplashState(args?.nickName)
        }

        override fun create(
            viewModelContext: ViewModelContext,
            state: SplashState
        ): SplashViewModel {
            return SplashViewModel(state)
        }
    }
}
