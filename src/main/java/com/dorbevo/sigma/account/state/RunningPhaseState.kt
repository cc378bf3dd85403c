/*
 * Mavericks state holding the list of PlanEntry phases, initially empty.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

import model.PlanEntry

data class RunningPhaseState(
    val phaseList: List<PlanEntry> = emptyList()
) : MavericksState
