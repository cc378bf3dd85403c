package com.dorbevo.sigma.run.pk.state

import com.airbnb.mvrx.MavericksState

// 己方学校与 PK 学校的彩蛋列表及加载状态
data class SchoolEasterEggState(
    val mySchoolEasterEggList: List<Any> = emptyList(),
    val pkSchoolEasterEggList: List<Any> = emptyList(),
    val isMySchoolLoading: Boolean = false,
    val isPkSchoolLoading: Boolean = false,
    val mySchoolErrorMessage: String? = null,
    val pkSchoolErrorMessage: String? = null,
    val isMySchoolLoaded: Boolean = false,
    val isPkSchoolLoaded: Boolean = false,
) : MavericksState {

}
