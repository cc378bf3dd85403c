/*
 * Waits two seconds, then takes the first value of the fetchUserInfo flow; a non-null user is
 * saved and the refresh event posted in a separate viewModelScope coroutine.
 */
package account.bind

import androidx.lifecycle.viewModelScope
import app.account.fetchUserInfo
import app.account3.AccountManager
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class SnsUserInfoFetcher(
    private val viewModel: SnsLoginViewModel
) {
    suspend fun invoke() {
        delay(2000)
        // An empty flow makes first() throw, which propagates out of invoke.
        flow { fetchUserInfo(viewModel.phoneCheckService) }.first()?.let { userInfo ->
            AccountManager.saveUserInfo(userInfo)
            viewModel.viewModelScope.launch {
                PersistUserInfoJob().invoke()
            }
        }
    }
}
