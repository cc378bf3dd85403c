/*
 * Copies the account binding info from each refreshed UserInfo into the view model's bind info
 * state. Other UserInfo fields are not used here.
 */
package account.bind

import com.ixrara.slytherin.data.account.UserInfo
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import kotlinx.coroutines.flow.FlowCollector

class RefreshUserInfoCollector(
    private val viewModel: AccountBindingViewModel
) : FlowCollector<UserInfo> {
    override suspend fun emit(value: UserInfo) {
        val userInfo = value
        viewModel._bindInfoState.value = userInfo.accountBindingInfo
    }
}
