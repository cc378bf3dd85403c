/*
 * Submits a phone-binding verification code by running BindPhoneFlow inside a flow builder,
 * sending each BindingResult to bindPhone and any thrown error to handleBindError, both tagged
 * VERIFY_CODE.
 */
package com.dorbevo.sigma.account.bind

import account.AccountBindTracker
import androidx.lifecycle.viewModelScope
import account.binding.BindPhoneFlow
import account.binding.BindingResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

fun PhoneBindViewModel.submitVerifyCode(bindInfo: PhoneBindViewModel.BindUiState.VerifyCode, verificationCode: String) {
    // viewModelScope cancels this collection when the ViewModel is cleared.
    viewModelScope.launch {
        flow<BindingResult> {
            BindPhoneFlow(oneKeyRepository, AccountBindTracker.BindEventType.BIND, bindInfo.phone, verificationCode, 86)(this)
        }.catch {
            handleBindError(it, PhoneBindViewModel.BindMode.VERIFY_CODE)
        }.collect {
            bindPhone(it, PhoneBindViewModel.BindMode.VERIFY_CODE)
        }
    }
    
}
