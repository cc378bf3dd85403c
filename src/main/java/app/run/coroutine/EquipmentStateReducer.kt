/*
 * Stores an async result into one of two EquipmentState fields, chosen by a variant fixed at
 * construction.
 */
package app.run.coroutine

import app.response.BaseResponse
import com.airbnb.mvrx.Async
import com.dorbevo.sigma.run.state.EquipmentState

internal class EquipmentStateReducer(
    private val variant: Int,
) : (EquipmentState, Async<BaseResponse<Any>>) -> EquipmentState {
    override fun invoke(currentState: EquipmentState, result: Async<BaseResponse<Any>>): EquipmentState {
        // Only variant 1 writes selectShoesAsync; any other value, such as 0 or 2, writes
        // clearShoesAsync.
        return if (variant == 1) {
            currentState.copy(selectShoesAsync = result)
        } else {
            currentState.copy(clearShoesAsync = result)
        }
    }
}
