/*
 * Wraps a paused recovery state, printed with a Durable prefix.
 */
package run.recovery

@Suppress("unused")
data class DurableRecoveryState(val recovery: RunRecoveryState.Paused) {
    override fun toString(): String = "Durable(recovery=$recovery)"
}
