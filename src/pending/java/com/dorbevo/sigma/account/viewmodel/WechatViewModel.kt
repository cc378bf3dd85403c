package com.dorbevo.sigma.account.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbevo.sigma.account.service.LoginApi
import network.AppConfigHolder
import session.SessionHolder
import settings.SettingsHolder

class WechatViewModel : ViewModel() {
    /**
     * Each instance creates its own session and settings holders.
     */
    val sessionHolder = SessionHolder()

    val settingsHolder = SettingsHolder()

    init {
        val serviceMap = AppConfigHolder.serviceMap
        val loginApi = AppConfigHolder.client("edith").create(LoginApi::class.java)
    }
}
