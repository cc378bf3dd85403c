package com.dorbevo.sigma.account.viewmodel

import account.bind.CountdownTimerFlow
import account.bind.SnsOneKeyLoginJob
import account.bind.SnsPhoneCodeLoginJob
import account.bind.SnsRefreshUserInfoJob
import androidx.lifecycle.lifecycleScope
import app.dispatch5.QuickLoginCoroutine
import app.dispatch5.sendSmsCoroutine
import app.user.loginWithOneKey
import app.user.loginWithSns
import com.dorbevo.sigma.account.login.LoginEntryActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.PhoneCheckResult
import app.account.PhoneCheckService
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

  /** Label of the entry page's send-code button; the page shows whatever is posted here. */
  val sendCodeText = MutableLiveData<String>()

  /** Loading flag the code page turns into its loading dialog. */
  val loadingState = MutableLiveData<Boolean>()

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
      newUser = result.isNewUser
    )
    AccountManager.saveAuthInfo(userInfo)
    // This runs after saveAuthInfo, so if saving throws, no login method is recorded.
    LastLoginMethodStore.recordLastLoginMethod(snsType)
  }

  /** Emits 60 down to 1 a second apart, then 0: the resend countdown of the code page. */
  fun countDown(): Flow<Int> = flow { CountdownTimerFlow().invoke(this) }

  /** Signs in with an SMS code; a reply is saved (auth info, login method, profile) before it is emitted. */
  fun login(phoneNumber: String, code: String, phoneCountryCode: Int = 86): Flow<LoginWithSnsResponse?> =
    snsAuthService.loginWithSns(phoneNumber, phoneCountryCode, code)
      .onEach { SnsPhoneCodeLoginJob(this).invoke(it) }

  /** One-key sign-in with the carrier token; saved like [login] but recorded as ONE_KEY. */
  fun loginWithOneKey(carrier: Int, token: String): Flow<LoginWithSnsResponse?> =
    snsAuthService.loginWithOneKey(carrier, token)
      .onEach { SnsOneKeyLoginJob(this).invoke(it) }

  /** Runs the one-key login of the entry page in that page's scope, so it stops with the page. */
  fun quickLogin(activity: LoginEntryActivity) {
    activity.lifecycleScope.launch { QuickLoginCoroutine(activity).invoke() }
  }

  /** Sends the SMS code for the number and opens the code page once it is sent, in the entry page's scope. */
  fun sendCode(activity: LoginEntryActivity, phoneNumber: String) {
    activity.lifecycleScope.launch { sendSmsCoroutine(activity, phoneNumber) }
  }
}
