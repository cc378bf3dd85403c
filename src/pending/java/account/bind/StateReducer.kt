package account.bind

import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import k1.b_2

// kind selects the state type and the property that receives the async result
class StateReducer(val kind: Int) : (Any, Any) -> Any {

    /**
     * Any kind outside 0..3 goes to the else branch, so the state must then be a
     * SchoolWinnerAddressState or the cast throws.
     */
    override fun invoke(state: Any, result: Any): Any = when (kind) {
        0 -> {
            val s = state as StepFourState
            // Only the b_2 class is checked at runtime here; its type argument is erased.
            val r = result as b_2<Nothing>
            s.copy(bindingResult = r)
        }
        1 -> {
            val s = state as CommonConnectState
            val r = result as b_2<Nothing>
            s.copy(accountInfo = r)
        }
        2 -> {
            val s = state as DataImportState
            val r = result as b_2<Nothing>
            s.copy(checkTokenResult = r)
        }
        3 -> {
            val s = state as GarminConnectState
            val r = result as b_2<Nothing>
            s.copy(accountInfo = r)
        }
        else -> {
            val s = state as SchoolWinnerAddressState
            val r = result as b_2<Nothing>
            s.copy(commitAsync = r)
        }
    }
}
