/*
 * Collects the view model's changeBindFlow and turns each bind, change-bind or unbind result into
 * user feedback. Successes show a localized toast, and most failures go to
 * AccountActivity.showBindError. A WeChat unbind failure instead picks its own toast text from the
 * error code and message. After any non-null result is handled, the view model's _changeBindState
 * is set back to null.
 */
package account.observers

import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.activity.AccountActivity
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel.BindResult
import app.resources.LanguageManager
import kotlinx.coroutines.flow.FlowCollector

object AccountBindingResultCoroutine {

    suspend fun observeBindingResult(activity: AccountActivity) {
        val changeBindFlow = activity.viewModel.changeBindFlow
        changeBindFlow.collect(BindingResultCollector(activity))
    }

    private class BindingResultCollector(
        private val activity: AccountActivity
    ) : FlowCollector<BindResult?> {

        override suspend fun emit(result: BindResult?) {
            if (result != null) {
                // The three bind successes share one linked-success toast, while the unbind
                // success has its own text.
                when (result) {
                    is BindResult.PhoneBindSuccess,
                    is BindResult.WechatBindSuccess,
                    is BindResult.PhoneChangeBindSuccess -> {
                        Toaster.showShort(LanguageManager.getLocalizedString(R.string.dataSync_linkedSuccess))
                    }
                    is BindResult.WechatUnbindSuccess -> {
                        Toaster.showShort(LanguageManager.getLocalizedString(R.string.account_unbind_success))
                    }
                    is BindResult.PhoneBindFail -> {
                        AccountActivity.showBindError(activity, result.errorCode, result.errorMessage)
                    }
                    is BindResult.PhoneChangeBindFail -> {
                        AccountActivity.showBindError(activity, result.errorCode, result.errorMessage)
                    }
                    is BindResult.WechatBindFail -> {
                        AccountActivity.showBindError(activity, result.errorCode, result.errorMessage)
                    }
                    is BindResult.WechatUnbindFail -> {
                        var errorMessage = result.errorMessage
                        // Case-insensitive prefix check, so a message such as "Timeout after 10s"
                        // is replaced by the localized network-error text.
                        if (errorMessage?.startsWith("timeout", true) == true) {
                            errorMessage = LanguageManager.getLocalizedString(R.string.common_networkError)
                        }
                        when {
                            // Error code -1 wins over any message and shows the retry text.
                            // Otherwise a non-empty message, possibly the substituted timeout
                            // text, is shown, and a null or empty one falls back to the generic
                            // network error.
                            result.errorCode == -1 -> {
                                Toaster.showShort(LanguageManager.getLocalizedString(R.string.common_networkErrorRetry))
                            }
                            !errorMessage.isNullOrEmpty() -> {
                                Toaster.showShort(errorMessage)
                            }
                            else -> {
                                Toaster.showShort(LanguageManager.getLocalizedString(R.string.common_networkError))
                            }
                        }
                    }
                }
                // Runs after every handled result, and the null check above makes the collector
                // ignore null values.
                activity.viewModel._changeBindState.value = null
            }
        }
    }
}
