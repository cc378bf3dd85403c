package trailsession;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The onEach step of the trail page's session save at the end of a run (TorveVioRepository's
 * saveTorveVio): logs the saved session id.
 */
public final class SaveTorveVioCallback implements Function2<Object, Continuation<? super Unit>, Object> {
    public final Continuation<? super Unit> completion;

    public SaveTorveVioCallback(Continuation<? super Unit> completion) {
        this.completion = completion;
    }

    @Override
    public final Object invoke(Object sessionId, Continuation<? super Unit> continuation) {
        AppLog.logDebug("TorveVioRepository", "saveTorveVio " + sessionId);
        return Unit.INSTANCE;
    }
}
