/*
 * Holds the suspended state of VoiceManager.requestTtsWithTimeout between resumptions. label
 * records the resume point, the tmp fields keep values that must survive suspension, and result
 * receives the value that each resumption brings.
 */
package app.voice3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation state of VoiceManager.requestTtsWithTimeout
@DebugMetadata(c = "com.dorbevo.sigma.voice.domain.player.VoiceManager", f = "VoiceManager.kt", l = 595, m = "requestTtsWithTimeout")
public final class RequestTtsWithTimeoutContinuation extends ContinuationImpl {
    public VoiceManager tmpManager;
    public Object tmpValue;
    public Object result;
    public int label;
    public final VoiceManager manager;

    public RequestTtsWithTimeoutContinuation(VoiceManager manager, Continuation<? super RequestTtsWithTimeoutContinuation> continuation) {
        super((Continuation) continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // By Kotlin's coroutine convention, setting the sign bit marks this object as resuming, so
        // requestTtsWithTimeout picks up its stored state.
        label |= Integer.MIN_VALUE;
        return manager.requestTtsWithTimeout(null, this);
    }
}
