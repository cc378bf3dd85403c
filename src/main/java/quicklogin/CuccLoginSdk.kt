package quicklogin

/**
 * 中国联通一键登录 SDK 封装：预取号的结果回调把取到的 accessCode 存在 [prefetchedToken]，
 * 预取失败时清空，登录认证再用它。
 */
internal class CuccLoginSdk {
    var prefetchedToken: String = ""
}
