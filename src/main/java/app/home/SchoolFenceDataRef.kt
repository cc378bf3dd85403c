/*
 * Property reference to SchoolLuckyHomeState.schoolFenceData, usable as a getter function.
 */
package app.home

import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState

internal val SchoolFenceDataRef = SchoolLuckyHomeState::schoolFenceData
