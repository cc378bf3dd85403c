package accepted.pipeline

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class AdmissionGate {
    class Reservation(
        val source: AcceptedRunPointSource,
        var sequence: Long,
        val sink: PointObserver,
        val listener: androidx.camera.core.impl.i_2,
    ) {
        /**
         * Set on a locator failure or a source close, and never reset here.
         */
        var done = false
    }

    private data class AdmissionClaim(
        val slot: Reservation?,
        val nextSequence: Long,
        val ownerThread: Thread,
    )

    private val lock = ReentrantLock()
    private val stateChanged = lock.newCondition()
    private var nextSequence = 0L
    private var closed = false
    private var transitioning = false

    private var current: Reservation? = null

    private var claim: AdmissionClaim? = null

    private fun release(
        ownedClaim: AdmissionClaim,
        acceptedAny: Boolean,
        locatorFailed: Boolean,
        sourceClosed: Boolean,
    ) = lock.withLock {
        // Only the claim's owner may clear it. Every waiter is then woken to recheck.
        check(claim === ownedClaim) { "accepted-point claim ownership changed" }
        ownedClaim.slot?.let { reservation ->
            if (acceptedAny) reservation.sequence = ownedClaim.nextSequence
            // A locator failure detaches the reservation, reopens the slotless path and always
            // bumps nextSequence.
            if (locatorFailed) {
                reservation.done = true
                if (current === reservation) current = null
                closed = false
                nextSequence++
            } else if (sourceClosed) {
                reservation.done = true
                if (current === reservation) nextSequence++
            }
        }
        claim = null
        stateChanged.signalAll()
    }

    private fun assertNotInPipeline() {
        check(claim?.ownerThread !== Thread.currentThread()) {
            "close/install must not be called synchronously from an accepted-point pipeline"
        }
    }

}
