/*
 * Finishes a phone-code SNS login; a null response does nothing, otherwise sign-in is reported,
 * the account bound with PHONE_CODE, then user info refetched.
 */
package account.bind

import app.dispatch5.LastLoginMethodStore
import app.user.LoginWithSnsResponse
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.coroutineScope

class SnsPhoneCodeLoginJob(
    private val viewModel: SnsLoginViewModel
) {
    suspend fun invoke(result: LoginWithSnsResponse?) {
        if (result != null) {
            result.userId?.takeUnless { it.isBlank() }?.let {
                MobclickAgent.onProfileSignIn(it)
            }
            viewModel.bindSnsAccount(result, LastLoginMethodStore.LoginMethod.PHONE_CODE)
            // invoke returns only after the fetcher's two-second wait and fetch finish.
            coroutineScope {
                SnsUserInfoFetcher(viewModel).invoke()
            }
        }
    }
}
