/*
 * Wraps AuthnHelper's two calls: prefetch asks for the phone info and loginAuth for the login
 * result, both with the same app ID and key. Each passes AuthnHelper an adapter object that holds
 * the caller's callback and this instance.
 */
package quicklogin

import android.content.Context
import com.cmic.sso.sdk.auth.AuthnHelper

/** 预取号结果回调 */
internal typealias PhoneInfoCallback = (SdkPrefetchResult) -> Unit

/** 登录认证结果回调 */
internal typealias LoginResultCallback = (SdkAuthResult?) -> Unit

/**
 * 中国移动一键登录 SDK 封装：预取号（掩码手机号）与登录认证（token）。
 */
internal class CmccLoginSdk(context: Context) {
    private val helper = AuthnHelper.getInstance(context)

    fun prefetch(callback: PhoneInfoCallback) {
        helper.getPhoneInfo(APP_ID, APP_KEY, PrefetchCallback(callback, this))
    }

    fun loginAuth(callback: LoginResultCallback) {
        helper.loginAuth(APP_ID, APP_KEY, LoginAuthCallback(callback, this))
    }

    companion object {
        // The app's carrier credentials are not in the first commit.
        private const val APP_ID = ""
        private const val APP_KEY = ""
    }
}
