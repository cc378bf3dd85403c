/*
 * Requests a fresh SMS code with country code 86 for the phone held in the VerifyCode state. Each
 * emission clears loading and calls sendVerifyCode, errors go to handleBindError without a mode,
 * and uiState is left unchanged.
 */
package com.dorbevo.sigma.account.bind

import com.dorbevo.sigma.account.bind.PhoneBindViewModel.BindUiState
import kotlinx.coroutines.flow.catch
import app.user.sendVerificationCode

/**
 * Resend verification code flow for PhoneBindViewModel.
 */
class ResendVerifyCodeFlow(
    private val model: PhoneBindViewModel,
    private val state: BindUiState.VerifyCode,
) {

    suspend fun run() {
        val flow = sendVerifyCodeFlow()

        flow.catch { throwable ->
            model.handleBindError(throwable, null)
        }.collect {
            model.loading.value = false
            model.sendVerifyCode()
        }
    }

    private fun sendVerifyCodeFlow() =
        model.trackingHelper.sendVerificationCode(86, state.phone)
}
