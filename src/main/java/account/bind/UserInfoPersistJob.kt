/*
 * Waits two seconds, then asks for the user's profile, saves any result to AccountManager and
 * posts a refresh notice.
 */
package account.bind

import app.account3.AccountManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.firstOrNull
import com.ixrara.slytherin.data.account.UserInfo
import com.dorbevo.sigma.account.viewmodel.WechatViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.account.fetchUserInfo

class UserInfoPersistJob(private val viewModel: WechatViewModel) {

    suspend fun run() {
        delay(2000L)
        val result: UserInfo? = flow { fetchUserInfo(viewModel.settingsHolder) }.firstOrNull()
        if (result != null) {
            AccountManager.saveUserInfo(result)
            // Launched on viewModelScope, so run does not wait for the notice.
            viewModel.viewModelScope.launch { NotifyUserInfoRefreshJob().run() }
        }
    }
}
