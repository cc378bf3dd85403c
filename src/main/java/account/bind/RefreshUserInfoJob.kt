/*
 * Refreshes user info through refreshUserInfoAndCache on IO. Any upstream error is logged and
 * swallowed. Each emitted UserInfo goes to RefreshUserInfoCollector, which updates the bind info.
 */
package account.bind

import account.binding.refreshUserInfoAndCache
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RefreshUserInfoJob(
    private val viewModel: AccountBindingViewModel
) {
    suspend fun run() {
        refreshUserInfoAndCache(viewModel.phoneBindApi).flowOn(Dispatchers.IO)
            .catch { RefreshUserInfoErrorHandler().handle(it) }
            .collect(RefreshUserInfoCollector(viewModel))
    }
}
