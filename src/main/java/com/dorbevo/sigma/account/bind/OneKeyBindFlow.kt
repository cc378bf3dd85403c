/*
 * Binds a phone in one step by first fetching a quick-login auth token. If that fails, it clears
 * loading, records the failure and falls back to manual entry. On success, the token and the
 * carrier from the OneKey state feed oneKeyBindPhoneFlow, whose results go to bindPhone and whose
 * errors go to handleBindError, both tagged ONE_KEY.
 */
package com.dorbevo.sigma.account.bind

import com.dorbevo.sigma.account.bind.PhoneBindViewModel.BindMode
import com.dorbevo.sigma.account.bind.PhoneBindViewModel.BindUiState
import com.dorbevo.sigma.account.login.LoginTracker
import kotlinx.coroutines.flow.catch
import account.binding.oneKeyBindPhoneFlow
import app.log.AppLog
import quicklogin.LoginResult
import quicklogin.QuickLoginManager
import app.callbacks.PhoneBindTracker

/**
 * One-key bind flow for PhoneBindViewModel.
 */
class OneKeyBindFlow(
    private val model: PhoneBindViewModel,
    private val state: BindUiState.OneKey,
) {
    /**
     * Set only in run after a successful auth; bindOneKeyFlow reads it, so calling that method
     * earlier would throw.
     */
    private lateinit var loginAuthResult: LoginResult.Success

    suspend fun run() {
        val result = QuickLoginManager.loginAuth()
        if (result !is LoginResult.Success) {
            model.loading.value = false
            AppLog.logInfo("PhoneBindViewModel", "loginAuth failed, fallback to manual input: $result")
            // Any result that is not a Failure is cast to null here before being described.
            PhoneBindTracker.trackOneKeyBindResult(
                LoginTracker.describeSdkError(result as? LoginResult.Failure),
                false,
            )
            model.uiState.value = BindUiState.ReadyState
            return
        }
        loginAuthResult = result

        val flow = bindOneKeyFlow()
        flow.catch { throwable ->
            model.handleBindError(throwable, BindMode.ONE_KEY)
        }.collect { bindResult ->
            model.bindPhone(bindResult, BindMode.ONE_KEY)
        }
    }

    private fun bindOneKeyFlow() =
        oneKeyBindPhoneFlow(
            model.oneKeyRepository,
            state.ispType.carrier,
            loginAuthResult.token
        )
}
