/*
 * Wraps the gate as a no-argument Boolean function that reports whether recovery is enabled.
 */
package run.recovery

import com.dorbevo.sigma.run.notification.RunActiveRecoveryGate

internal class NotificationEnabledFunction(
    private val gate: RunActiveRecoveryGate,
) : () -> Boolean {
    override fun invoke(): Boolean = gate.isRecoveryEnabled()
}
