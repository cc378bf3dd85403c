package app.rungame.school

import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState
import toast.ToastUtils

/**
 * Id 0 puts the withdraw state into loading; any other id handles a report error with a toast.
 */
class WithdrawSchoolAction(val id: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // Id 0 expects a WithdrawSchoolState and other ids expect a Throwable. Any other input,
        // including null, makes the cast throw.
        return when (this.id) {
            0 -> {
                val state = input as WithdrawSchoolState
                state.copy(isLoading = true, errorMessage = null, isWithdrawSuccess = false)
            }
            else -> {
                val exception = input as Throwable
                ToastUtils.showText("Report error")
                false
            }
        }
    }
}
