/*
 * Describes one observed service start: its attempt id, ticket, optional identity and command, and
 * the trigger that caused it.
 */
package com.dorbevo.sigma.run.notification

import app.recovery.RunRecoveryRawIdentity
import app.recovery.RecoverTrigger

internal data class RunServiceObservationContext(
    val attemptId: String,
    val ticket: NotificationConfig,
    val identity: RunRecoveryRawIdentity?,
    val command: RunServiceCommand?,
    val entry: RecoverTrigger,
)
