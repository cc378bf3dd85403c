/*
 * Holds a reference to SchoolSelectState.schoolListAsync, widened to Async<*> and visible across
 * the module.
 */
package com.dorbevo.sigma.run.fragment

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import kotlin.reflect.KProperty1

internal val schoolListAsyncProperty: KProperty1<SchoolSelectState, Async<*>> = SchoolSelectState::schoolListAsync
