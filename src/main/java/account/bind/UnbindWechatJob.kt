/*
 * Runs the WeChat unbind flow on IO and hands each result to UnbindWechatCollector. An upstream
 * exception is only logged, and no state is posted for it.
 */
package account.bind

import account.binding.unbindWechatFlow
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class UnbindWechatJob(
    private val viewModel: AccountBindingViewModel
) {
    suspend fun run() {
        unbindWechatFlow(viewModel.phoneBindApi).flowOn(Dispatchers.IO)
            .catch { UnbindWechatErrorHandler().handle(it) }
            .collect(UnbindWechatCollector(viewModel))
    }
}
