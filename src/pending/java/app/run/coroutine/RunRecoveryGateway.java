package app.run.coroutine;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import run.recovery.store.RunStartRequestedFence;

import com.dorbevo.sigma.run.recovery.runtime.RunReservation;

/**
 * Recovery operations used when a run starts.
 */
public interface RunRecoveryGateway {
    Object checkRecoveryExists(RunReservation runReservation, Continuation<? super Boolean> continuation);

    Object executeRequest(RunStartRequestedFence runStartRequestedFence, Continuation<? super Unit> continuation);

    /**
     * These two checks are plain calls; the other methods take a Continuation and may suspend.
     */
    boolean isRecoverable(RunReservation runReservation);

    boolean isRecoveryActive(RunReservation runReservation);

    Object persistRequest(RunStartRequestedFence runStartRequestedFence, Continuation<? super Unit> continuation);

    /**
     * The resume and start methods take the handshake frame type, so only the handshake can call
     * them.
     */
    Object resumeRecovery(RunReservation runReservation, String str, String str2, int i11, HandshakeExecuteContinuation continuation);

    Object startRecovery(RunReservation runReservation, String str, String str2, int i11, HandshakeExecuteContinuation continuation);
}
