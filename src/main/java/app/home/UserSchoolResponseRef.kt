/*
 * Property reference to UserSchoolState.userSchoolResponse, usable as a getter function.
 */
package app.home

import com.dorbevo.sigma.run.rungame.state.UserSchoolState

internal val UserSchoolResponseRef = UserSchoolState::userSchoolResponse
