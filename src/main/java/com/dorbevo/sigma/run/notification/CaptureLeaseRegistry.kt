/*
 * Hands out capture handles tied to a lease for the current host generation, and completes their
 * deferreds when that generation ends. beginGeneration raises the generation and invalidates the
 * current lease. acquire reuses or replaces that lease for a matching host and generation, then
 * registers a new handle in it. invalidate completes the lease and the handles registered in it.
 * The counters and the current generation and lease are changed here only inside
 * synchronized(this).
 */
package com.dorbevo.sigma.run.notification

import kotlinx.coroutines.CompletableDeferred

object CaptureLeaseRegistry {
    data class CaptureHandle(
        @JvmField val id: Long,
        @JvmField var adopted: Boolean = false,
        @JvmField var released: Boolean = false,
        @JvmField val invalidated: CompletableDeferred<Unit> = CompletableDeferred(),
    )

    data class CaptureLease(
        val leaseId: String,
        @JvmField val hostGeneration: Long,
        @JvmField val handles: MutableMap<Long, CaptureHandle> = mutableMapOf(),
        @JvmField val invalidated: CompletableDeferred<Unit> = CompletableDeferred(),
    )

    data class HostGeneration(
        val hostInstanceId: String,
        @JvmField val generation: Long,
    )

    /**
     * Both counters only grow, so every new generation and every handle id is one higher than the
     * last one issued.
     */
    private var generationCounter = 0L
    private var leaseCounter = 0L
    @JvmField internal var currentGeneration: HostGeneration? = null
    /**
     * An invalidated lease is not cleared here; the next matching acquire sees it completed and
     * replaces it.
     */
    @JvmField internal var currentLease: CaptureLease? = null

    fun beginGeneration(hostInstanceId: String) {
        require(hostInstanceId.isNotBlank())
        synchronized(this) {
            val current = currentGeneration
            // Every call creates a new generation number and ends the lease of the earlier
            // generation, so "a" then "b" get generations 1 and 2.
            currentGeneration = if (current == null) {
                HostGeneration(hostInstanceId, ++generationCounter)
            } else {
                HostGeneration(hostInstanceId, ++generationCounter)
            }
            currentLease?.let { invalidate(it) }
        }
    }

    fun acquire(hostInstanceId: String): CaptureLeaseFence {
        require(hostInstanceId.isNotBlank())
        synchronized(this) {
            // With no generation begun, the caller gets a lease with generation -1 and a handle
            // that is already released and invalidated, and nothing is stored.
            val generation = currentGeneration ?: run {
                val lease = CaptureLease(hostInstanceId, -1)
                val handle = CaptureHandle(
                    id = ++leaseCounter,
                    released = true,
                )
                handle.invalidated.complete(Unit)
                return CaptureLeaseFence(lease, handle)
            }
            var lease = currentLease
            // Example: after beginGeneration("a") gives generation 1, acquire("a") stores lease
            // (a, 1) with handle 1. Then acquire("b") finds that lease still valid, so it gets a
            // detached (b, -1) lease with released handle 2.
            if (
                lease == null ||
                lease.invalidated.isCompleted ||
                lease.hostGeneration != generation.generation ||
                lease.leaseId != hostInstanceId
            ) {
                // A still valid lease for another host or generation is kept; the caller gets a detached one.
                lease = if (lease != null && !lease.invalidated.isCompleted) {
                    CaptureLease(hostInstanceId, -1)
                } else {
                    CaptureLease(hostInstanceId, generation.generation).also { newLease ->
                        currentLease = newLease
                    }
                }
            }
            // Ids come from the shared leaseCounter, so handle ids never repeat across leases,
            // even detached ones.
            val handle = CaptureHandle(id = ++leaseCounter, released = false)
            // Handles of a detached lease are released at once.
            if (lease.hostGeneration < 0L) {
                handle.released = true
                handle.invalidated.complete(Unit)
            } else {
                lease.handles[handle.id] = handle
            }
            return CaptureLeaseFence(lease, handle)
        }
    }

    /**
     * Completing an already completed deferred has no effect, so invalidating a lease twice
     * changes nothing.
     */
    fun invalidate(lease: CaptureLease) {
        synchronized(this) {
            lease.invalidated.complete(Unit)
            lease.handles.values.forEach { handle ->
                handle.invalidated.complete(Unit)
            }
        }
    }
}
