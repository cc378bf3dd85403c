/*
 * Immutable Mavericks state holding a guide's title, content, type and equipment list, all empty
 * by default.
 */
package com.dorbevo.sigma.connect.state

import com.airbnb.mvrx.MavericksState

data class GuideState(
    val title: String = "",
    val content: String = "",
    val type: String = "",
    val equipmentsListVo: List<String> = emptyList()
) : MavericksState
