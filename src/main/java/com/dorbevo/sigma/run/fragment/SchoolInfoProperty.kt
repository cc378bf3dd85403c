/*
 * Holds a reference to JoinSchoolState.schoolInfo, a nullable SchoolInfo, visible across the
 * module.
 */
package com.dorbevo.sigma.run.fragment

import app.school.SchoolInfo
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import kotlin.reflect.KProperty1

internal val schoolInfoProperty: KProperty1<JoinSchoolState, SchoolInfo?> = JoinSchoolState::schoolInfo
