/*
 * Exposes the account's binding info and the latest bind result as read-only state flows, next to
 * the repository for the binding calls.
 */
package com.dorbevo.sigma.account.viewmodel

import androidx.lifecycle.ViewModel
import account.binding.AccountBindingRepository
import app.account3.AccountManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccountBindingViewModel : ViewModel() {

  val phoneBindApi = AccountBindingRepository()

  /**
   * Read once at construction; it stays null when AccountManager has no user info.
   */
  val _bindInfoState = MutableStateFlow(AccountManager.getUserInfo()?.accountBindingInfo)

  val bindInfoFlow = _bindInfoState.asStateFlow()

  val _changeBindState = MutableStateFlow<BindResult?>(null)

  val changeBindFlow = _changeBindState.asStateFlow()

  /**
   * Phone bind, phone change-bind, WeChat bind and WeChat unbind each have a success object and a
   * failure that carries a code and a message.
   */
  sealed class BindResult {
    data class PhoneBindFail(val errorCode: Int, val errorMessage: String) : BindResult()
    object PhoneBindSuccess : BindResult()

    data class PhoneChangeBindFail(val errorCode: Int, val errorMessage: String) : BindResult()
    object PhoneChangeBindSuccess : BindResult()

    data class WechatBindFail(val errorCode: Int, val errorMessage: String) : BindResult()
    object WechatBindSuccess : BindResult()

    data class WechatUnbindFail(val errorCode: Int, val errorMessage: String) : BindResult()
    object WechatUnbindSuccess : BindResult()
  }


}
