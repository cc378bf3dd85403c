/*
 * Names why a one-tap login prefetch gave no usable number.
 */
package quicklogin

/** 一键登录取号失败原因 */
enum class FailureReason {
    TIMEOUT,
    SDK_ERROR,
}
