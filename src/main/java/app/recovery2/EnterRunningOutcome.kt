/*
 * A single success outcome, or a failure naming component, reason code and result.
 */
package app.recovery2

sealed class EnterRunningOutcome {
    /** 三个信号都到达后交付的成功结果 */
    object Succeeded : EnterRunningOutcome()
    data class Failed(val failedComponent: String, val reasonCode: String, val result: String) : EnterRunningOutcome()
}
