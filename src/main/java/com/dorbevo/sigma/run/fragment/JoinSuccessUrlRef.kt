package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.JoinSchoolState

/**
 * Property reference reading joinSuccessActivityPageUrl from a given JoinSchoolState instance.
 */
val JoinSuccessUrlRef = JoinSchoolState::joinSuccessActivityPageUrl
