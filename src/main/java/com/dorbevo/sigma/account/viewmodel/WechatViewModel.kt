package com.dorbevo.sigma.account.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbevo.sigma.account.service.LoginApi
import app.config.AppConfigHolder
import account.bind.LoginWithWechatJob
import app.account.PhoneCheckService
import app.user.LoginRequestSource
import app.user.LoginWithThirdRequest
import app.user.LoginWithThirdResponse
import app.user.loginWithWechat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class WechatViewModel : ViewModel() {
    /**
     * Each instance creates its own session and settings holders.
     */
    val sessionHolder = LoginRequestSource()

    val settingsHolder = PhoneCheckService()

    init {
        val serviceMap = AppConfigHolder.serviceCreators
        val loginApi = AppConfigHolder.getService("edith").create(LoginApi::class.java)
    }

    /**
     * Signs in with a WeChat auth code (the SDK may hand over null; it is sent as empty). Each
     * emitted reply is saved (auth info, login method, then the user's profile) before it reaches
     * the collector.
     */
    fun login(code: String?): Flow<LoginWithThirdResponse?> =
        loginWithWechat(sessionHolder, LoginWithThirdRequest(code.orEmpty()))
            .onEach { LoginWithWechatJob(this).run(it) }
}
