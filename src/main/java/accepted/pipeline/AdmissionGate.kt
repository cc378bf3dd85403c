/*
 * Keeps one current reservation and at most one in-flight claim behind a single lock and
 * condition. install waits until no claim is held, retires the previous reservation, seals the
 * gate and bumps generation. release, called with the claim it took, moves the reservation's
 * sequence forward when points were accepted, retires the reservation on locator failure or source
 * close, then clears the claim and wakes waiters.
 */
package accepted.pipeline

import com.dorbevo.sigma.run.recovery.runtime.RunAcceptedPointBinding
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class AdmissionGate {
    class Reservation(
        @JvmField val source: AcceptedRunPointSource,
        @JvmField var sequence: Long,
        @JvmField val sink: PointObserver,
        @JvmField val listener: RunAcceptedPointBinding,
    ) {
        @JvmField var done = false
    }

    data class AdmissionClaim(
        @JvmField val slot: Reservation?,
        @JvmField val nextSequence: Long,
        @JvmField val ownerThread: Thread,
    )

    @JvmField val lock = ReentrantLock()
    @JvmField val stateChanged = lock.newCondition()
    @JvmField var generation = 0L
    @JvmField var sealed = false
    @JvmField var closed = false

    @JvmField var current: Reservation? = null

    @JvmField var claim: AdmissionClaim? = null

    fun release(
        ownedClaim: AdmissionClaim,
        acceptedAny: Boolean,
        locatorFailed: Boolean,
        sourceClosed: Boolean,
    ) = lock.withLock {
        // Any claim object other than the stored one throws IllegalStateException, so each claim
        // is released once, by its holder.
        check(claim === ownedClaim) { "accepted-point claim ownership changed" }
        ownedClaim.slot?.let { reservation ->
            if (acceptedAny) reservation.sequence = ownedClaim.nextSequence
            // A locator failure drops the reservation, unseals the gate and bumps generation even
            // when the reservation was no longer current.
            if (locatorFailed) {
                reservation.done = true
                if (current === reservation) current = null
                sealed = false
                generation++
            } else if (sourceClosed) {
                reservation.done = true
                if (current === reservation) generation++
            }
        }
        claim = null
        stateChanged.signalAll()
    }

    /**
     * Makes [reservation] the current one once no claim is in flight: the slotless path closes until
     * a locator failure reopens it, and requests taken before go stale.
     */
    fun install(reservation: Reservation) = lock.withLock {
        assertNotInPipeline()
        // The owner check above is needed because only release clears claim, so the claim's own
        // thread would wait here forever.
        while (claim != null) stateChanged.await()
        current?.done = true
        current = reservation
        sealed = true
        generation++
        stateChanged.signalAll()
    }

    private fun assertNotInPipeline() {
        check(claim?.ownerThread !== Thread.currentThread()) {
            "close/install must not be called synchronously from an accepted-point pipeline"
        }
    }

}
