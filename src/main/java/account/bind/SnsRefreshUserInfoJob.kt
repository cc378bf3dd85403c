/*
 * Refreshes the stored user from the fetchUserInfo flow: failures are logged and dropped, and each
 * non-null user is reported to analytics, saved and announced.
 */
package account.bind

import androidx.lifecycle.viewModelScope
import app.account.fetchUserInfo
import app.account3.AccountManager
import app.log.AppLog
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class SnsRefreshUserInfoJob(
    private val viewModel: SnsLoginViewModel
) {
    suspend fun invoke() {
        // catch only covers failures upstream of it, so an exception thrown inside collect still
        // escapes invoke.
        flow { fetchUserInfo(viewModel.phoneCheckService) }
            .catch { error ->
                AppLog.logError("SnsLoginViewModel", "fetch user error:$error")
            }
            .collect { userInfo ->
                AppLog.logError("SnsLoginViewModel", "fetch user:$userInfo")
                if (userInfo != null) {
                    userInfo.userId?.takeUnless { it.isBlank() }?.let {
                        MobclickAgent.onProfileSignIn(it)
                    }
                    AccountManager.saveUserInfo(userInfo)
                    // Posting runs in its own viewModelScope coroutine, so invoke does not wait
                    // for it.
                    viewModel.viewModelScope.launch {
                        PersistUserInfoJob().invoke()
                    }
                }
            }
    }
}
