/*
 * Wraps the carrier login SDK for one-tap login, and init must run first because prefetch and
 * loginAuth return early while no SDK is set. prefetch marks the state Loading, then the SDK
 * callback turns its result into Available or Unavailable, logs and tracks it, and publishes it to
 * both flows. loginAuth takes the carrier type from the last settled Available result and suspends
 * until the SDK's auth callback answers.
 */
package quicklogin

import android.content.Context
import android.os.SystemClock
import app.log.AppLog
import com.dorbevo.sigma.account.login.LoginTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 一键登录：后台预取号，登录页读取可用性，用户同意后取登录 token。
 *
 * [prefetchStateFlow] 跟随每次预取（Idle → Loading → Available/Unavailable）；[availability] 只保存最近一次
 * 有结论的结果，没有结论前为 null。
 */
object QuickLoginManager {
    private const val TAG = "QuickLoginManager"

    private var sdk: CmccLoginSdk? = null

    /** 预取结果的有效期截止时间（elapsedRealtime） */
    private var prefetchExpiresAt = 0L

    /** SDK 授权页的协议勾选状态 */
    var authUiViewChecked = false
        private set

    private val prefetchState = MutableStateFlow<PhoneAvailability>(PhoneAvailability.Idle)
    val prefetchStateFlow: StateFlow<PhoneAvailability> = prefetchState.asStateFlow()

    private val settledAvailability = MutableStateFlow<PhoneAvailability?>(null)
    val availability: StateFlow<PhoneAvailability?> = settledAvailability.asStateFlow()

    fun init(context: Context) {
        // Repeated calls keep the first SDK, and it holds the application context rather than the
        // caller's.
        if (sdk == null) {
            sdk = CmccLoginSdk(context.applicationContext)
        }
    }

    /** 后台预取号；正在预取或上次结果仍在有效期内时不重复发起 */
    fun prefetch() {
        val sdk = sdk ?: return
        if (prefetchState.value == PhoneAvailability.Loading) return
        // For example, expiresInSeconds 300 skips new prefetches for 300000 ms of elapsedRealtime,
        // while an Unavailable result never blocks a retry.
        if (settledAvailability.value is PhoneAvailability.Available && SystemClock.elapsedRealtime() < prefetchExpiresAt) return
        prefetchState.value = PhoneAvailability.Loading
        sdk.prefetch { result ->
            val maskedPhone = result.maskedPhone
            val state = if (result.success && !maskedPhone.isNullOrEmpty()) {
                prefetchExpiresAt = SystemClock.elapsedRealtime() + result.expiresInSeconds * 1000L
                PhoneAvailability.Available(maskedPhone, CarrierType.CMCC)
            } else {
                PhoneAvailability.Unavailable(FailureReason.SDK_ERROR, result.rawCode, result.rawMessage)
            }
            AppLog.logInfo(TAG, "prefetch done: $state")
            LoginTracker.INSTANCE.trackPrefetch(state is PhoneAvailability.Available, (state as? PhoneAvailability.Unavailable)?.reason, result.rawCode, result.rawMessage)
            // settledAvailability is set before prefetchState, so a prefetchStateFlow collector
            // that reads availability sees the same result.
            settledAvailability.value = state
            prefetchState.value = state
        }
    }

    /** 拉起一键登录认证，返回登录 token 或失败原因 */
    suspend fun loginAuth(): LoginResult {
        val sdk = sdk ?: return LoginResult.Failure(null, "not_initialized", null, null)
        // The carrier type is read before suspending, and without a settled Available result
        // ispType is null, so the call fails even if the SDK succeeds.
        val ispType = (settledAvailability.value as? PhoneAvailability.Available)?.ispType
        val result = suspendCoroutine<SdkAuthResult?> { continuation ->
            sdk.loginAuth { continuation.resume(it) }
        }
        val token = result?.token
        if (result != null && result.success && ispType != null && !token.isNullOrEmpty()) {
            return LoginResult.Success(token, ispType)
        }
        return LoginResult.Failure(ispType, "sdk_error", result?.rawCode, result?.rawMessage)
    }

    /** 记录 SDK 授权页的协议勾选状态，使其与本页一致 */
    fun cacheAuthUiView(checked: Boolean) {
        authUiViewChecked = checked
    }
}
