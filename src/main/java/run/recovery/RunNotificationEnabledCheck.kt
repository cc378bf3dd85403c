/*
 * Exposes the gate's recovery-enabled check as a function value.
 */
package run.recovery

import com.dorbevo.sigma.run.notification.RunActiveRecoveryGate

internal val runNotificationEnabledCheck: () -> Boolean = RunActiveRecoveryGate::isRecoveryEnabled
