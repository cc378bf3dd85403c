package run.recovery.store;

import java.nio.charset.StandardCharsets;

public final class RunRecoveryCodec {
    public final PayloadCipher sessionStore;
    public final PayloadCodec2 deliveryStore;
    public final PayloadCodec clock;

    public RunRecoveryCodec(PayloadCipher sessionStore, PayloadCodec2 deliveryStore, PayloadCodec clock) {
        this.sessionStore = sessionStore;
        this.deliveryStore = deliveryStore;
        this.clock = clock;
    }

    public static byte[] sessionAad(String sessionId, String sessionState) {
        return androidx.camera.core.u_2.a("session|", sessionId, "|", sessionState).getBytes(StandardCharsets.UTF_8);
    }

    public static RunCadenceBatch toActiveSession(RunCadenceBatchEntity point) {
        return new RunCadenceBatch(
            point.clientSessionId, point.batchId, point.sourceGeneration, point.sectionId, point.firstSequence,
            point.lastSequence, point.itemCount, BatchState.valueOf(point.state), point.stateVersion,
            point.attemptToken, point.attemptCount, point.updatedAtMillis, point.nextAttemptElapsedMillis,
            point.nextAttemptWallTimeMillis
        );
    }

    /**
     * DeliveryState.valueOf needs the stored text to equal a constant name exactly. Any other text
     * throws IllegalArgumentException, and null throws NullPointerException.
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
     * Example: cadenceAad(7, 2, "ACKED") gives the UTF-8 bytes of "cadence|ACKED|7|2". The state
     * comes before the two numbers, unlike the parameter order.
     */
    public static byte[] cadenceAad(long sessionId, long sourceGeneration, String deliveryState) {
        return ("cadence|" + deliveryState + "|" + sessionId + "|" + sourceGeneration).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Same layout as cadenceAad but with a "point|" prefix, so the same numbers and state give
     * different bytes for points than for cadence.
     */
    public static byte[] pointAad(long sessionId, long sourceGeneration, String deliveryState) {
        return ("point|" + deliveryState + "|" + sessionId + "|" + sourceGeneration).getBytes(StandardCharsets.UTF_8);
    }
}
