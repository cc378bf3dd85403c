/*
 * Converts between the store's domain objects and their row entities, and builds the UTF-8
 * additional-data bytes used with sealed values. row turns a RunRecoverySession into a
 * RunActiveSessionEntity, passing the account identity and track id through the session cipher.
 * The two static mappers rebuild batch objects from entities, parsing the stored state string with
 * valueOf. Only sessionStore is used here; deliveryStore and clock are only stored.
 */
package run.recovery.store;

import java.nio.charset.StandardCharsets;

public final class RunRecoveryCodec {
    public final PayloadCipher sessionStore;
    public final PointPayloadCodec deliveryStore;
    public final PayloadCodec clock;

    public RunRecoveryCodec(PayloadCipher sessionStore, PointPayloadCodec deliveryStore, PayloadCodec clock) {
        this.sessionStore = sessionStore;
        this.deliveryStore = deliveryStore;
        this.clock = clock;
    }

    /**
     * For example, sessionAad("s1", "account") gives the bytes of "session|s1|account". Both the
     * session id and the field name are included, so the bytes differ for any other session or
     * field.
     */
    public static byte[] sessionAad(String sessionId, String sessionState) {
        return ("session|" + sessionId + "|" + sessionState).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The session's row in the global slot. Account and track identities are sealed with the
     * session cipher, each with its own additional data, as toSession in the store opens them.
     */
    public RunActiveSessionEntity row(RunRecoverySession session) {
        String id = session.getClientSessionId();
        EncryptedRunRecoveryValue account = sessionStore.open(session.getAccountIdentity().getBytes(StandardCharsets.UTF_8), sessionAad(id, "account"));
        EncryptedRunRecoveryValue track = sessionStore.open(session.getTrackId().getBytes(StandardCharsets.UTF_8), sessionAad(id, "track"));
        // The slot is fixed to "global", the same literal the UPDATE statements match on, so a row
        // written here is the one they target. Enum-typed values are stored by name().
        return new RunActiveSessionEntity(
            id, "global", account.getKeyVersion(), account.getIv(), account.getCiphertext(),
            track.getKeyVersion(), track.getIv(), track.getCiphertext(), session.getState().name(),
            session.getSourceGeneration(), session.getAdmittedSequence(), session.getPersistedSequence(),
            session.getRevision(), session.getDistanceMeters(), session.getDurationMillis(),
            session.getActiveDurationMillis(), session.getCalories(), session.getSectionId(),
            session.getStableBatchSeed(), session.getCreatedAtMillis(), session.getUpdatedAtMillis(),
            session.getLastLocationWallTimeMillis(), session.getAutoRecoverable(), session.getDurability().name(),
            session.getSportType(), session.getRolloutAuthority().name(), session.getPendingCommandId(),
            session.getLastCommandId(), session.getGpsBatchHighWater(), session.getGpsDeliveryMode().name(),
            session.getDurableCadenceThroughGeneration()
        );
    }

    /**
     * Copies a RunCadenceBatch field for field. BatchState.valueOf throws IllegalArgumentException
     * when the stored string names no constant, so an unknown state fails the whole read instead
     * of being skipped.
     */
    public static RunCadenceBatch toActiveSession(RunCadenceBatchEntity point) {
        return new RunCadenceBatch(
            point.clientSessionId, point.batchId, point.sourceGeneration, point.sectionId, point.firstSequence,
            point.lastSequence, point.itemCount, BatchState.valueOf(point.state), point.stateVersion,
            point.attemptToken, point.attemptCount, point.updatedAtMillis, point.nextAttemptElapsedMillis,
            point.nextAttemptWallTimeMillis
        );
    }

    /**
     * Same mapping for GPS batches, with the state parsed as DeliveryState; for example, "ACKED"
     * becomes DeliveryState.ACKED.
     */
    public static RunGpsBatch toSessionEntity(RunGpsBatchEntity point) {
        return new RunGpsBatch(
            point.clientSessionId, point.batchId, point.sourceGeneration, point.sectionId, point.firstSequence,
            point.lastSequence, point.itemCount, DeliveryState.valueOf(point.state), point.stateVersion,
            point.attemptToken, point.attemptCount, point.updatedAtMillis, point.nextAttemptElapsedMillis,
            point.nextAttemptWallTimeMillis
        );
    }

    /**
     * cadenceAad(12, 3, "x") gives "cadence|x|12|3". Unlike sessionAad, the state comes before the
     * numbers.
     */
    public static byte[] cadenceAad(long sessionId, long sourceGeneration, String deliveryState) {
        return ("cadence|" + deliveryState + "|" + sessionId + "|" + sourceGeneration).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Same layout as cadenceAad but with a "point" prefix, so cadence and point values with equal
     * numbers and state still get different additional data.
     */
    public static byte[] pointAad(long sessionId, long sourceGeneration, String deliveryState) {
        return ("point|" + deliveryState + "|" + sessionId + "|" + sourceGeneration).getBytes(StandardCharsets.UTF_8);
    }
}
