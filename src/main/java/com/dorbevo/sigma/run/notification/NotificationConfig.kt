package com.dorbevo.sigma.run.notification

/**
 * One host transition of the run service, as HostTransitionSequencer hands it out: sequence orders
 * the tickets (a later one replaces the current), the rest say which command, session, account,
 * lifecycle event and phase it was begun for and which service start it came with.
 */
data class NotificationConfig(
    val sequence: Long,
    val commandId: String,
    val clientSessionId: String,
    val accountIdentity: String,
    val lifecycle: LifecycleEvent,
    val phase: RunPhase,
    val commandStartId: Int,
)
