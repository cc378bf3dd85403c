/*
 * Mavericks state holding the selectable GenderVo options, initially an empty list.
 */
package com.dorbevo.sigma.account.state

import com.airbnb.mvrx.MavericksState

import com.dorbevo.sigma.account.vo.GenderVo

data class SelectGenderState(
    val genderList: List<GenderVo> = emptyList()
) : MavericksState
