/*
 * Finishes an observed service command. It notes whether its context was still the holder's
 * current one and whether a newer recovery start for the same identity supersedes it. It may then
 * delay, and it passes the finished task, the delay result and the coalesced flag to the service.
 */
package com.dorbevo.sigma.run.notification

import runservice.RunStartDelayer
import app.recovery.RecoverTrigger

/** Runs after an observed service command and hands its finished task back to the service. */
internal class CompletionObserverContinuation(
    private val service: RunNotificationService,
    private val context: RunServiceObservationContext,
    private val config: RunServiceCommandCompletion,
) {
    suspend fun observe() {
        // Read before any delay, because the holder's current context can change while this
        // coroutine is suspended.
        val currentAtStart = synchronized(service.pendingHolder) { service.pendingHolder.current == context }
        // Another sticky or recovery start for the same identity replaces this one.
        val coalesced = synchronized(service.pendingHolder) {
            val current = service.pendingHolder.current as RunServiceObservationContext?
            current != null &&
                current != context &&
                (
                    context.entry == RecoverTrigger.SERVICE_STICKY_NULL ||
                        context.entry == RecoverTrigger.SERVICE_EXPLICIT_RECOVER
                    ) &&
                (
                    current.entry == RecoverTrigger.SERVICE_STICKY_NULL ||
                        current.entry == RecoverTrigger.SERVICE_EXPLICIT_RECOVER
                    ) &&
                current.identity?.accountIdentity == context.identity?.accountIdentity &&
                current.identity?.clientSessionId == context.identity?.clientSessionId
        }
        // Only a sticky or explicit recovery start that was current when observed waits, and only
        // while capture is active. Any other case passes null.
        val survivingDelay = if (
            config.captureActive &&
            currentAtStart &&
            (
                context.entry == RecoverTrigger.SERVICE_STICKY_NULL ||
                    context.entry == RecoverTrigger.SERVICE_EXPLICIT_RECOVER
                )
        ) {
            RunStartDelayer.delay(500, context.attemptId)
        } else {
            null
        }
        // If finishTask gives null, observe returns without completing the command on the service.
        val task = service.pendingHolder.finishTask(context) ?: return
        service.completeCommand(context, task, config, survivingDelay, coalesced = coalesced)
    }
}
