/*
 * Holds a reference to CallaRenState.mapViewStatus, a nullable MapViewStatus, visible only inside
 * this file.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.diary.state.CallaRenState
import track.model.MapViewStatus
import kotlin.reflect.KProperty1

private val mapViewStatusProperty: KProperty1<CallaRenState, MapViewStatus?> = CallaRenState::mapViewStatus
