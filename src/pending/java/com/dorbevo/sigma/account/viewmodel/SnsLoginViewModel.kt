package com.dorbevo.sigma.account.viewmodel

import account.bind.SnsRefreshUserInfoJob
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.PhoneCheckResult
import app.account.PhoneCheckService
import app.account.SnsBindResult
import app.account3.AccountManager
import app.dispatch5.LastLoginMethodStore
import app.user.LoginRequestSource
import app.user.LoginWithSnsResponse
import com.ixrara.slytherin.data.account.UserAuthInfo

/**
 * SNS 登录 ViewModel。
 */
class SnsLoginViewModel : ViewModel() {

  val snsAuthService = LoginRequestSource()
  val phoneCheckService = PhoneCheckService()

  // 手机号检查
  private val _phoneBindResult = MutableLiveData<PhoneCheckResult>()
  val phoneBindResultFlow = _phoneBindResult

  // SNS 绑定状态
  private val _snsBindResult = MutableLiveData<SnsBindResult>()
  val snsBindResultFlow = _snsBindResult

  /** Fetches the signed-in user's info again and saves it (HomeActivity does this on each resume). */
  suspend fun refreshSnsUserInfo() = SnsRefreshUserInfoJob(this).invoke()

  fun checkPhoneNumber(number: String) {
    // Only the length is checked. Any 11-character string counts as bound, for example
    // "1234567890a", while ten or twelve characters do not.
    val isBound = if (number.length == 11) true else false
    if (isBound) {
      _phoneBindResult.value = PhoneCheckResult(isBound = true)
    } else {
      _phoneBindResult.value = PhoneCheckResult(isBound = false)
    }
  }

  /**
   * Saves the auth info of a successful SNS login and records the login method.
   */
  fun bindSnsAccount(
    result: LoginWithSnsResponse,
    snsType: LastLoginMethodStore.LoginMethod
  ) {
    // Only the user id and the two session values are taken from the response.
    val userInfo = UserAuthInfo(
      userId = result.userId,
      session = result.session,
      secureSession = result.secureSession
    )
    AccountManager.saveAuthInfo(userInfo)
    // This runs after saveAuthInfo, so if saving throws, no login method is recorded.
    LastLoginMethodStore.recordLastLoginMethod(snsType)
  }
}
