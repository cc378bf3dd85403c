package com.dorbevo.sigma.account.bind

import com.dorbevo.sigma.account.bind.PhoneBindViewModel.BindUiState
import kotlinx.coroutines.flow.catch
import app.user.sendVerificationCode

/**
 * Send SMS verification code flow for PhoneBindViewModel.
 */
class SendVerifyCodeFlow(
    private val model: PhoneBindViewModel,
    private val phone: String,
) {
    suspend fun run() {
        val flow = sendVerifyCodeFlow()

        flow.catch { throwable ->
            model.handleBindError(throwable, null)
        }.collect {
            // On success, the state switches to code entry for this phone and the agreement box is
            // unchecked before sendVerifyCode runs.
            model.loading.value = false
            model.uiState.value = BindUiState.VerifyCode(phone)
            model.agreementChecked.value = false
            model.sendVerifyCode()
        }
    }

    private fun sendVerifyCodeFlow() =
        model.trackingHelper.sendVerificationCode(86, phone)
}
