package app.run.coroutine

import app.async.DataResult
import com.dorbevo.sigma.run.state.EquipmentState

internal class EquipmentStateReducer(
    private val variant: Int,
) : (EquipmentState, DataResult) -> EquipmentState {
    override fun invoke(currentState: EquipmentState, result: DataResult): EquipmentState {
        // Variant 1 stores the result as selectShoesAsync; any other value, including 0, goes to
        // clearShoesAsync.
        return if (variant == 1) {
            currentState.copy(selectShoesAsync = result)
        } else {
            currentState.copy(clearShoesAsync = result)
        }
    }
}
