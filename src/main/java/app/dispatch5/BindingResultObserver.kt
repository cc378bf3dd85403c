/*
 * Collects the binding view model's change-bind flow and turns each non-null result into UI: the
 * loading dialog is dismissed, a phone bind or change-bind success shows a toast and closes the
 * activity, each failure goes to handleBindResult, and any other result closes the activity and
 * re-enables the login button.
 */
package app.dispatch5

import app.log.AppLog
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel

suspend fun observeBindingResult(activity: SNSLoginActivity) {
    activity.bindingViewModel.changeBindFlow.collect { state ->
        if (state != null) {
            activity.loadingDialog.dismiss()
            when (state) {
                is AccountBindingViewModel.BindResult.PhoneBindSuccess,
                AccountBindingViewModel.BindResult.PhoneChangeBindSuccess -> {
                    Toaster.showShort(activity.getString(R.string.dataSync_linkedSuccess))
                    AppLog.logInfo("SNSLoginActivity", "Phone bind or change success")
                    activity.finish()
                }

                is AccountBindingViewModel.BindResult.PhoneBindFail -> {
                    // Destructures the failure into its first two components, error code then
                    // message, which are both shown to handleBindResult and logged.
                    val (errorCode, errorMsg) = state
                    activity.handleBindResult(activity, errorCode, errorMsg)
                    AppLog.logInfo("SNSLoginActivity", "PhoneBindFail: $errorCode, $errorMsg")
                }

                is AccountBindingViewModel.BindResult.PhoneChangeBindFail -> {
                    val (errorCode, errorMsg) = state
                    activity.handleBindResult(activity, errorCode, errorMsg)
                    AppLog.logInfo("SNSLoginActivity", "PhoneChangeBindFail: $errorCode, $errorMsg")
                }

                else -> {
                    activity.finish()
                    activity.binding.btnLogin.isEnabled = true
                }
            }
            // Runs after every branch and writes null back, which the null check above skips, so a
            // result that has been handled is cleared.
            activity.bindingViewModel._changeBindState.value = null
        }
    }
}
