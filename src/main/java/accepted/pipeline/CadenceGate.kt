/*
 * Delivers cadence samples to the sink of one current registration, with one lock guarding that
 * registration, a sequence counter, a slotless-path flag and at most one in-flight claim.
 * nextTicket snapshots the counter, the registration and the next expected delivery number.
 * deliver rechecks that snapshot, takes the claim, calls the sink (or serviceFactory when there is
 * no registration) outside the lock, then releases it, recording acceptance or failure. install
 * and closeSource mark a transition, retire the current registration, bump the counter so older
 * tickets are refused, and wait for the claim to drain.
 */
package accepted.pipeline

import app.state4.StepFrequencyPoint
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class CadenceGate {
    class Registration(
        val source: AcceptedCadenceSource,
        val sectionId: Long,
        var lastDeliverySequence: Long,
        val sink: StateListener,
    ) {
        var closed = false
    }

    private data class Claim(
        val slot: Registration?,
        val deliverySequence: Long,
        val ownerThread: Thread,
    )

    val lock = ReentrantLock()
    private val stateChanged = lock.newCondition()
    /**
     * Tickets carry this value as position, and deliver requires an exact match; install,
     * closeSource and a sink failure on the current registration each increment it.
     */
    private var sequence = 0L
    /**
     * Set by every install and cleared only by a sink failure; while it is true, no slotless
     * ticket is issued or accepted.
     */
    private var closed = false
    private var transitioning = false
    var current: Registration? = null
    private var claim: Claim? = null
    var failure: Throwable? = null
    /**
     * The last installed source, kept only to enforce increasing generations per session id.
     */
    private var source: AcceptedCadenceSource? = null

    fun nextTicket(): TrackSample = lock.withLock {
        val reservation = current
        // During install or close, the ticket is marked interpolated, which deliver always
        // refuses.
        if (transitioning) return@withLock TrackSample(this, 0, null, 0, true)
        // The next delivery is last plus one, so last 4 gives ticket 5; at Long.MAX_VALUE that
        // would overflow, and the ticket falls through to the slotless or closed case.
        if (reservation != null && !reservation.closed && reservation.lastDeliverySequence != Long.MAX_VALUE) {
            TrackSample(this, sequence, reservation, reservation.lastDeliverySequence + 1, false)
        } else if (!closed) {
            TrackSample(this, sequence, null, 0, false)
        } else {
            TrackSample(this, 0, null, 0, true)
        }
    }

    /**
     * The source is read, the lock is dropped, and then closeSource runs; if another install has
     * replaced the source in between, closeSource returns null.
     */
    fun currentFence(): AcceptedCadenceFence? = lock.withLock { current?.source }?.let(::closeSource)

    fun closeSource(source: AcceptedCadenceSource): AcceptedCadenceFence? = lock.withLock {
        // The pipeline's own thread would block forever on the claim wait below.
        assertNotInPipeline()
        while (transitioning) stateChanged.await()
        val reservation = current ?: return null
        // Data-class equality, so both the session id and the generation must match.
        if (reservation.source != source) return null
        transitioning = true
        try {
            reservation.closed = true
            current = null
            sequence++
            stateChanged.signalAll()
            // Waiting here lets an in-flight accepted delivery update lastDeliverySequence before
            // the fence reads it; the gate-level closed flag is left unchanged.
            while (claim != null) stateChanged.await()
            AcceptedCadenceFence(source = source, deliverySequence = reservation.lastDeliverySequence)
        } finally {
            transitioning = false
            stateChanged.signalAll()
        }
    }

    fun install(
        source: AcceptedCadenceSource,
        sectionId: Long,
        lastDeliverySequence: Long,
        listener: StateListener,
    ) {
        require(sectionId >= 0) { "sectionId must not be negative" }
        require(lastDeliverySequence >= 0) { "lastDeliverySequence must not be negative" }
        val reservation = Registration(source, sectionId, lastDeliverySequence, listener)
        lock.withLock {
            assertNotInPipeline()
            while (transitioning) stateChanged.await()
            val existing = this.source
            // For an existing source ("a", 3), the call is refused for ("a", 3) but allowed for
            // ("a", 4) and ("b", 0).
            require(
                existing == null ||
                    existing.clientSessionId != source.clientSessionId ||
                    source.sourceGeneration > existing.sourceGeneration,
            ) { "sourceGeneration must increase for an existing clientSessionId" }
            transitioning = true
            try {
                sequence++
                closed = true
                current?.closed = true
                current = null
                stateChanged.signalAll()
                // current stays null until the in-flight delivery releases, so it cannot be
                // attributed to the new registration.
                while (claim != null) stateChanged.await()
                current = reservation
                this.source = source
            } finally {
                transitioning = false
                stateChanged.signalAll()
            }
        }
    }

    fun deliver(track: TrackSample, frame: StepFrequencyPoint, serviceFactory: () -> Any?): SequenceOutcome {
        var owned: Claim? = null
        lock.withLock {
            val reservation = track.frame
            while (true) {
                // A ticket without a slot is only valid while the legacy path is open and no live slot is installed.
                val reservationMatches = reservation?.let { current === it && !it.closed }
                    ?: (!closed && !(current != null && !current!!.closed))
                if (
                    track.gate === this &&
                    !track.interpolated &&
                    !transitioning &&
                    (reservationMatches == true) &&
                    track.position == sequence
                ) {
                    val existing = claim
                    // Another thread holds the claim, so this waits and re-evaluates every
                    // condition, since a transition may have happened meanwhile.
                    if (existing != null) {
                        check(existing.ownerThread != Thread.currentThread()) {
                            "nested accepted-cadence processing is not supported"
                        }
                        stateChanged.await()
                        continue
                    }
                    // Only the exact successor is claimed: with last 4, ticket 5 proceeds, while
                    // ticket 4 or 6 leaves owned null.
                    if (reservation == null || track.deliverySequence == reservation.lastDeliverySequence + 1L) {
                        owned = Claim(reservation, track.deliverySequence, Thread.currentThread())
                        claim = owned
                        break
                    }
                    break
                }
                break
            }
        }
        // A ticket still valid for the open current registration but at or below last (last 5,
        // ticket 5) is a duplicate; every other refusal, including a gap such as ticket 7, reports
        // REJECTED_CLOSED.
        val ownedClaim = owned ?: return lock.withLock {
            val reservation = track.frame
            if (
                reservation != null &&
                current === reservation &&
                !reservation.closed &&
                track.position == sequence &&
                track.deliverySequence <= reservation.lastDeliverySequence
            ) {
                SequenceOutcome.REJECTED_DUPLICATE_SEQUENCE
            } else {
                SequenceOutcome.REJECTED_CLOSED
            }
        }
        try {
            val reservation = ownedClaim.slot
            if (reservation == null) {
                // The factory's return value is ignored, and no delivery sequence is recorded.
                serviceFactory()
                release(ownedClaim, deliveryAccepted = false, sinkFailed = false, cause = null)
                return SequenceOutcome.LEGACY_ACCEPTED
            }
            try {
                // The claim is held during the sink call, so other deliveries, install and
                // closeSource wait until release.
                reservation.sink.onStateChanged(
                    AcceptedCadenceSample(
                        clientSessionId = reservation.source.clientSessionId,
                        sourceGeneration = reservation.source.sourceGeneration,
                        sectionId = reservation.sectionId,
                        deliverySequence = ownedClaim.deliverySequence,
                        point = frame,
                    ),
                )
            } catch (exception: Exception) {
                release(ownedClaim, deliveryAccepted = false, sinkFailed = true, cause = exception)
                return SequenceOutcome.SINK_FAILED
            }
            release(ownedClaim, deliveryAccepted = true, sinkFailed = false, cause = null)
            return SequenceOutcome.ACCEPTED
        } catch (throwable: Throwable) {
            // Reached by a Throwable that is not an Exception from the sink, or by anything thrown
            // from serviceFactory; the claim is freed without acceptance, and the throwable is
            // rethrown.
            release(ownedClaim, deliveryAccepted = false, sinkFailed = false, cause = null)
            throw throwable
        }
    }

    private fun release(
        ownedClaim: Claim,
        deliveryAccepted: Boolean,
        sinkFailed: Boolean,
        cause: Throwable?,
    ) = lock.withLock {
        check(claim === ownedClaim) { "accepted-cadence claim ownership changed" }
        ownedClaim.slot?.let { reservation ->
            if (deliveryAccepted) reservation.lastDeliverySequence = ownedClaim.deliverySequence
            // The failed registration stays in current but is closed, so nextTicket falls back to
            // slotless tickets and deliver accepts them because the slotless path is reopened.
            if (sinkFailed) {
                reservation.closed = true
                closed = false
                if (current === reservation) sequence++
                failure = cause
            }
        }
        claim = null
        stateChanged.signalAll()
    }

    private fun assertNotInPipeline() {
        check(claim?.ownerThread !== Thread.currentThread()) {
            "close/install must not be called synchronously from an accepted-cadence pipeline"
        }
    }

}
