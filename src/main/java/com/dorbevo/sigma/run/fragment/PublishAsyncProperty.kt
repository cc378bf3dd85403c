/*
 * Holds a reference to RunningNoteState.publishAsync, widened to Async<*> and visible only inside
 * this file.
 */
package com.dorbevo.sigma.run.fragment

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.run.state.RunningNoteState
import kotlin.reflect.KProperty1

private val publishAsyncProperty: KProperty1<RunningNoteState, Async<*>> = RunningNoteState::publishAsync
