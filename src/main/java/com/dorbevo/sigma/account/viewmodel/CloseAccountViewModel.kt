/*
 * Sets up what closing an account needs: a login API and a user API, both created from the "edith"
 * service, plus two empty LiveData holders for string results.
 */
package com.dorbevo.sigma.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorbevo.sigma.account.service.LoginApi
import com.dorbevo.sigma.account.service.UserApi
import app.config.AppConfigHolder

/**
 * 注销账号 ViewModel
 */
class CloseAccountViewModel : ViewModel() {

  private val loginApi = AppConfigHolder.getService("edith").create(LoginApi::class.java)

  private val userApi = AppConfigHolder.getService("edith").create(UserApi::class.java)

  private val _closeAccountCodeState = MutableLiveData<Result<String>?>()

  private val _closeAccountState = MutableLiveData<Result<String>?>()

}
