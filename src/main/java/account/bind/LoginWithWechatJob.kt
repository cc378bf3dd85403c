/*
 * Builds auth info from a third-party login response, saves it, records WeChat as the last login
 * method, then runs the profile-persist job.
 */
package account.bind

import app.account3.AccountManager
import app.user.LoginWithThirdResponse
import com.ixrara.slytherin.data.account.UserAuthInfo
import com.dorbevo.sigma.account.viewmodel.WechatViewModel
import kotlinx.coroutines.coroutineScope
import app.dispatch5.LastLoginMethodStore

class LoginWithWechatJob(private val viewModel: WechatViewModel) {

    suspend fun run(response: LoginWithThirdResponse?) {
        // A null response, or null fields, give empty strings and false instead of failing.
        val auth = UserAuthInfo(
            userId = response?.userId ?: "",
            session = response?.session ?: "",
            newUser = response?.isNewUser ?: false,
        )
        AccountManager.saveAuthInfo(auth)
        LastLoginMethodStore.recordLastLoginMethod(LastLoginMethodStore.LoginMethod.WECHAT)
        // Suspends until the persist job ends, including its two-second delay.
        coroutineScope { UserInfoPersistJob(viewModel).run() }
    }
}
