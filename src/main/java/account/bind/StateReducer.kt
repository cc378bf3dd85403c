package account.bind

import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import com.airbnb.mvrx.Async

// kind selects the state type and the property that receives the async result
class StateReducer(val kind: Int) : (Any, Any) -> Any {

    /**
     * Any kind outside 0..3 goes to the else branch, so the state must then be a
     * SchoolWinnerAddressState or the cast throws.
     */
    override fun invoke(state: Any, result: Any): Any = when (kind) {
        0 -> {
            val s = state as StepFourState
            // Only the Async class is checked at runtime here; its type argument is erased.
            val r = result as Async<Nothing>
            s.copy(commitAsync = r)
        }
        1 -> {
            val s = state as CommonConnectState
            val r = result as Async<Nothing>
            s.copy(accountInfo = r)
        }
        2 -> {
            val s = state as DataImportState
            val r = result as Async<Nothing>
            s.copy(checkTokenResult = r)
        }
        3 -> {
            val s = state as GarminConnectState
            val r = result as Async<Nothing>
            s.copy(disConnectAsync = r)
        }
        else -> {
            val s = state as SchoolWinnerAddressState
            val r = result as Async<Nothing>
            s.copy(commitAsync = r)
        }
    }
}
