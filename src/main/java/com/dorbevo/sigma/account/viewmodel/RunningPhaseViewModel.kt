/*
 * Supplies the running-phase picker's state. Mavericks asks the companion factory for the starting
 * state, a fixed list of four phases, and then builds the view model around it.
 */
package com.dorbevo.sigma.account.viewmodel

import app.network.Hasher
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.state.RunningPhaseState
import model.PlanEntry
import mvi.AgeSettingStore
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory

class RunningPhaseViewModel(state: RunningPhaseState) :
  AgeSettingStore<RunningPhaseState>(initialState = state) {

  companion object : MavericksViewModelFactory<RunningPhaseViewModel, RunningPhaseState> {
    override fun initialState(viewModelContext: ViewModelContext): RunningPhaseState {
      // The entries run from beginner to serious racing. Each has its icon, a hard-coded Chinese
      // title and description, false, 1f, and a number from 1 to 4 in list order; the spread array
      // only fills listOf.
      return RunningPhaseState(
        listOf(
          *arrayOf(
            PlanEntry(
              Hasher.hashToLong(null),
              R.drawable.icon_phase_beginner,
              "入门尝试",
              "刚开始尝试跑步，2 公里内跑走结合",
              false,
              1f,
              1
            ),
            PlanEntry(
              Hasher.hashToLong(null),
              R.drawable.icon_phase_regular,
              "规律运动",
              "每周跑步 2-3 次，每次 3-5 公里内",
              false,
              1f,
              2
            ),
            PlanEntry(
              Hasher.hashToLong(null),
              R.drawable.icon_phase_endurance,
              "耐力进阶",
              "周跑量 20 公里以上，单次可连续跑 10 公里",
              false,
              1f,
              3
            ),
            PlanEntry(
              Hasher.hashToLong(null),
              R.drawable.icon_phase_speed,
              "严肃竞速",
              "周跑量 40 公里以上，能完成半马，追求 PB 突破",
              false,
              1f,
              4
            )
          )
        )
      )
    }

    override fun create(
      viewModelContext: ViewModelContext,
      state: RunningPhaseState
    ): RunningPhaseViewModel {
      // The state arrives as given, and the view model changes nothing in it.
      return RunningPhaseViewModel(state)
    }
  }

}
