package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.JoinSchoolState

/**
 * Property reference that reads isJoinSuccess from a given JoinSchoolState.
 */
val JoinSuccessRef = JoinSchoolState::isJoinSuccess
