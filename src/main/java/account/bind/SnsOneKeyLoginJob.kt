/*
 * Finishes a one-key SNS login: for a non-null response it reports sign-in to analytics, binds the
 * account, then refetches user info.
 */
package account.bind

import app.dispatch5.LastLoginMethodStore
import app.user.LoginWithSnsResponse
import com.dorbevo.sigma.account.viewmodel.SnsLoginViewModel
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.coroutineScope

class SnsOneKeyLoginJob(
    private val viewModel: SnsLoginViewModel
) {
    suspend fun invoke(result: LoginWithSnsResponse?) {
        if (result != null) {
            // A missing or blank user id skips only the analytics call.
            result.userId?.takeUnless { it.isBlank() }?.let {
                MobclickAgent.onProfileSignIn(it)
            }
            viewModel.bindSnsAccount(result, LastLoginMethodStore.LoginMethod.ONE_KEY)
            coroutineScope {
                SnsUserInfoFetcher(viewModel).invoke()
            }
        }
    }
}
