/*
 * Holds a reference to EquipmentState.selectShoesAsync, widened to Async<*> and visible across the
 * module.
 */
package com.dorbevo.sigma.run.fragment

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.run.state.EquipmentState
import kotlin.reflect.KProperty1

internal val selectShoesAsyncProperty: KProperty1<EquipmentState, Async<*>> = EquipmentState::selectShoesAsync
