/*
 * Runs one WeChat binding with the given auth code. BindWechatFlow emits into a flow that runs on
 * IO, and its results reach BindWechatCollector. An upstream exception is only logged, so no
 * change state is posted for it.
 */
package account.bind

import account.binding.BindWechatFlow
import account.binding.BindingResult
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BindWechatJob(
    private val viewModel: AccountBindingViewModel,
    private val authCode: String
) {
    suspend fun run() {
        flow<BindingResult> {
            BindWechatFlow(
                repository = viewModel.phoneBindApi,
                authCode = authCode
            )(this)
        }.flowOn(Dispatchers.IO)
            .catch { BindWechatErrorHandler().handle(it) }
            .collect(BindWechatCollector(viewModel))
    }
}
