package account.bind

import account.AccountBindTracker.BindEventType
import account.binding.BindPhoneFlow
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.dispatch5.LoginPageMode

/**
 * Runs one phone bind and reports its outcome to the view model.
 */
class BindPhoneJob(
    private val viewModel: AccountBindingViewModel,
    private val countryCode: String,
    private val phoneNumber: String,
    private val verifyCode: Int,
    private val callback: BindEventType,
    private val bindType: LoginPageMode
) {
    suspend fun run() {
        // Upstream runs on IO. A thrown exception is only logged and no bind result is published;
        // collector exceptions are not caught here.
        flow(
            BindPhoneFlow(
                repository = viewModel.phoneBindApi,
                callback = callback,
                countryCode = countryCode,
                phoneNumber = phoneNumber,
                verifyCode = verifyCode
            )
        ).flowOn(Dispatchers.IO)
            .catch { BindPhoneErrorHandler().handle(it) }
            .collect(BindPhoneCollector(viewModel, bindType))
    }
}
