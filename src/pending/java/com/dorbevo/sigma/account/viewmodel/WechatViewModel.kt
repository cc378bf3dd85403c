package com.dorbevo.sigma.account.viewmodel

import androidx.lifecycle.ViewModel
import com.dorbevo.sigma.account.service.LoginApi
import app.config.AppConfigHolder
import session.SessionHolder
import settings.SettingsHolder

class WechatViewModel : ViewModel() {
    /**
     * Each instance creates its own session and settings holders.
     */
    val sessionHolder = SessionHolder()

    val settingsHolder = SettingsHolder()

    init {
        val serviceMap = AppConfigHolder.serviceCreators
        val loginApi = AppConfigHolder.getService("edith").create(LoginApi::class.java)
    }
}
