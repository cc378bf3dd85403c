/*
 * Turns each phone binding result into view model state. On success it stores the returned binding
 * info and then posts a success state. On error it posts a fail state that carries the error code
 * and message. The page mode picks between the first-bind and change-bind variant of each state.
 */
package account.bind

import account.binding.BindingResult
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel.BindResult
import kotlinx.coroutines.flow.FlowCollector
import app.dispatch5.LoginPageMode
import app.resources.LanguageManager

class BindPhoneCollector(
    private val model: AccountBindingViewModel,
    private val bindType: LoginPageMode
) : FlowCollector<BindingResult> {
    override suspend fun emit(value: BindingResult) {
        when (value) {
            is BindingResult.BindingSuccess -> {
                model._bindInfoState.value = value.bindingInfo
                // Any mode other than BIND_PHONE is handled as a change of an already bound phone.
                if (bindType == LoginPageMode.BIND_PHONE) {
                    model._changeBindState.value = BindResult.PhoneBindSuccess
                } else {
                    model._changeBindState.value = BindResult.PhoneChangeBindSuccess
                }
            }
            is BindingResult.BindingError -> {
                // The localized fallback is used only when the error has no message of its own,
                // and a missing error code becomes 0.
                val errorMsg = LanguageManager.getLocalizedString(R.string.account_bind_failed)
                if (bindType == LoginPageMode.BIND_PHONE) {
                    model._changeBindState.value = BindResult.PhoneBindFail(
                        value.errorCode ?: 0, 
                        value.errorMessage ?: errorMsg
                    )
                } else {
                    model._changeBindState.value = BindResult.PhoneChangeBindFail(
                        value.errorCode ?: 0,
                        value.errorMessage ?: errorMsg
                    )
                }
            }
        }
    }
}
