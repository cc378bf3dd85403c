/*
 * Immutable Mavericks state holding a nickname and five counters, each defaulting to zero.
 */
package com.dorbevo.sigma.run.diary.state

import com.airbnb.mvrx.MavericksState

data class AchievementState(
    val nickname: String = "",
    val monthCount: Int = 0,
    val sportCount: Int = 0,
    val trackCount: Int = 0,
    val cityCount: Int = 0,
    val photoCount: Int = 0
) : MavericksState
