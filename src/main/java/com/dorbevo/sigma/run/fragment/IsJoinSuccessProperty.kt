/*
 * Holds a reference to JoinSchoolState.isJoinSuccess as a Boolean property, visible across the
 * module.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import kotlin.reflect.KProperty1

internal val isJoinSuccessProperty: KProperty1<JoinSchoolState, Boolean> = JoinSchoolState::isJoinSuccess
