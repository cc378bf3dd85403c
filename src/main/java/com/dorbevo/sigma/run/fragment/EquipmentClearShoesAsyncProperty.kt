/*
 * Exposes an EquipmentState's clearShoesAsync value through one stateless getter.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.run.state.EquipmentState

object EquipmentClearShoesAsyncProperty {
    fun get(receiver: EquipmentState) = receiver.clearShoesAsync
}
