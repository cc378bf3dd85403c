/*
 * Wraps a resumed recovery state, printed with an Active prefix.
 */
package run.recovery

@Suppress("unused")
data class ActiveRecoveryState(val recovery: RunRecoveryState.Resumed) {
    override fun toString(): String = "Active(recovery=$recovery)"
}
