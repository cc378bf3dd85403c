/*
 * Maps each WeChat unbinding result to view model state. On success it stores the returned binding
 * info and posts WechatUnbindSuccess. On error it posts WechatUnbindFail.
 */
package account.bind

import account.binding.BindingResult
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel.BindResult
import kotlinx.coroutines.flow.FlowCollector
import app.resources.LanguageManager

class UnbindWechatCollector(
    private val model: AccountBindingViewModel
) : FlowCollector<BindingResult> {
    override suspend fun emit(value: BindingResult) {
        when (value) {
            is BindingResult.BindingSuccess -> {
                model._bindInfoState.value = value.bindingInfo
                model._changeBindState.value = BindResult.WechatUnbindSuccess
            }
            is BindingResult.BindingError -> {
                // Unlike the bind collectors, a missing message here falls back to the
                // network-error text, and a missing code becomes 0.
                model._changeBindState.value = BindResult.WechatUnbindFail(
                    value.errorCode ?: 0,
                    value.errorMessage ?: LanguageManager.getLocalizedString(R.string.account_network_error)
                )
            }
        }
    }
}
