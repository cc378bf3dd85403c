/*
 * Tracks recovery attempts by owner, incident and lane in an insertion-ordered map of slots, each
 * holding a token and a deferred result. Finished outcomes are stamped onto slots under this
 * object's lock. isSlotReusable weighs that stamp against the incident generation and a cooldown,
 * and eviction removes finished slots oldest first.
 */
package com.dorbevo.sigma.run.recovery.runtime

import android.os.SystemClock
import run.recovery.RecoveryStatus
import run.recovery.RunRecoveryIncidentOutcome
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class RunRecoveryAttemptAuthority(
    val scope: CoroutineScope,
    val onResult: (RecoveryScope, RunRecoveryIncidentOutcome) -> Unit,
) {
    /**
     * Measures time elapsed since boot, so cooldown ages are not affected by changes to the wall
     * clock.
     */
    val clockMillis: () -> Long = { SystemClock.elapsedRealtime() }
    val retryCooldownMillis: Long = 1_000L
    val cooldownMillis: Long = 30_000L
    val ownerIdFactory: () -> String = { UUID.randomUUID().toString() }

    data class Key(
        val owner: AcquisitionSpec,
        val incident: RecoveryTrigger,
        val lane: RecoveryLane,
    )

    enum class RecoveryLane {
        CAPTURE_RECOVERY,
        TERMINAL,
    }

    data class Slot(
        val token: RecoveryScope,
        val result: Deferred<RunRecoveryIncidentOutcome>,
        var completedOutcome: RunRecoveryIncidentOutcome? = null,
        var completedAtMillis: Long? = null,
    )

    val slots = linkedMapOf<Key, Slot>()

    fun isSlotReusable(
        slot: Slot,
        activeGeneration: RunRecoveryIncidentGeneration,
        nowMillis: Long,
    ): Boolean {
        /**
         * In-flight slots always count as reusable, and so do completed ones that have no stamped
         * outcome yet.
         */
        if (!slot.result.isCompleted) return true
        val outcome = slot.completedOutcome ?: return true
        // A completed slot from another generation is stale once it blocked, failed or ended elsewhere.
        val sameAuthorityRegime = activeGeneration == slot.token.incidentGeneration
        /**
         * Only a different generation can reject here; within the same generation, the age check
         * below decides.
         */
        if (!sameAuthorityRegime && (
                outcome.decision == RecoveryStatus.BLOCKED ||
                    outcome.decision == RecoveryStatus.FAILED ||
                    activeGeneration != outcome.terminalGeneration
                )
        ) return false
        val completedAt = slot.completedAtMillis ?: return true
        val age = nowMillis - completedAt
        /**
         * Example: a FAILED outcome stamped at 10_000 gives true at 10_800 (age 800 < 1_000) and
         * false at 11_000.
         */
        val ttl = when (outcome.decision) {
            RecoveryStatus.BLOCKED,
            RecoveryStatus.FAILED,
            RecoveryStatus.AWAITING_VALIDATION,
            -> retryCooldownMillis
            else -> cooldownMillis
        }
        return age < ttl
    }

    // Drops the oldest completed slots while the map holds 32 or more entries.
    fun evictCompletedSlots() {
        // Stops early when no entry has completed, so in-flight slots are never evicted and the
        // map can stay at 32 entries or more.
        while (slots.size >= 32) {
            val completed = slots.entries.firstOrNull { it.value.result.isCompleted }
                ?: return
            slots.remove(completed.key)
        }
    }
}
