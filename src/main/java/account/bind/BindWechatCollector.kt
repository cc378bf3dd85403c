/*
 * Maps each WeChat binding result to view model state. On success it stores the binding info and
 * posts WechatBindSuccess. On error it posts WechatBindFail.
 */
package account.bind

import account.binding.BindingResult
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel.BindResult
import kotlinx.coroutines.flow.FlowCollector
import app.resources.LanguageManager

class BindWechatCollector(
    private val model: AccountBindingViewModel
) : FlowCollector<BindingResult> {
    override suspend fun emit(value: BindingResult) {
        when (value) {
            is BindingResult.BindingSuccess -> {
                model._bindInfoState.value = value.bindingInfo
                model._changeBindState.value = BindResult.WechatBindSuccess
            }
            is BindingResult.BindingError -> {
                // A missing code becomes 0, and a missing message falls back to the localized
                // bind-failed text.
                model._changeBindState.value = BindResult.WechatBindFail(
                    value.errorCode ?: 0, 
                    value.errorMessage ?: LanguageManager.getLocalizedString(R.string.account_bind_failed)
                )
            }
        }
    }
}
