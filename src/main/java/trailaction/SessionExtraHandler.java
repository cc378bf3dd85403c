package trailaction;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The onEach step of dropping an invalid run's session (TorveVioRepository.deleteTorveVio, which
 * also clears the session info extra): logs how many session rows were deleted.
 */
public final class SessionExtraHandler implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Continuation<? super Unit> completion;

    public SessionExtraHandler(Continuation<? super Unit> completion) {
        this.completion = completion;
    }

    @Override
    public final Object invoke(Object deletedCount, Continuation<? super Unit> continuation) {
        AppLog.logDebug("TorveVioRepository", "deleteTorveVio " + deletedCount);
        return Unit.INSTANCE;
    }
}
