/*
 * Runs one phone binding request. A flow invokes BindPhoneFlow with the number, code and country
 * code and emits its results. The work runs on the IO dispatcher, upstream errors are logged, and
 * each result goes to BindPhoneCollector.
 */
package account.bind

import account.AccountBindTracker.BindEventType
import account.binding.BindPhoneFlow
import account.binding.BindingResult
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.dispatch5.LoginPageMode

class BindPhoneJob(
    private val viewModel: AccountBindingViewModel,
    private val phoneNumber: String,
    private val verifyCode: String,
    private val countryCode: Int,
    private val callback: BindEventType,
    private val bindType: LoginPageMode
) {
    suspend fun run() {
        // flowOn moves only the upstream work to IO. Collection, and with it the collector's state
        // writes, stays in the caller's context.
        flow<BindingResult> {
            BindPhoneFlow(
                repository = viewModel.phoneBindApi,
                bindingType = callback,
                phone = phoneNumber,
                code = verifyCode,
                countryCode = countryCode
            )(this)
        }.flowOn(Dispatchers.IO)
            .catch { BindPhoneErrorHandler().handle(it) }
            .collect(BindPhoneCollector(viewModel, bindType))
    }
}
