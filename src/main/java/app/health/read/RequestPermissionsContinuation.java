/*
 * Resumption frame for the owner's suspending requestPermissions. The public fields keep that
 * function's values while it is suspended, and the coroutine machinery calls invokeSuspend with
 * the awaited result to carry it on.
 */
package app.health.read;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.connect.samsung.sdk.SamsungHealthDataSourceImpl", f = "SamsungHealthDataSourceImpl.kt", l = {159}, m = "requestPermissions")
public final class RequestPermissionsContinuation extends ContinuationImpl {
    // Receives the value the suspension produced, so the re-entered function can read it.
    public Object savedInput;
    public SamsungHealthDataSourceImpl savedSourceState;
    public SamsungHealthDataSourceImpl savedStateHolder;
    public int continuationLabel;
    public final SamsungHealthDataSourceImpl owner;

    public RequestPermissionsContinuation(SamsungHealthDataSourceImpl owner, Continuation<? super RequestPermissionsContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        savedInput = result;
        // Setting the sign bit marks the call that follows as a resumption of this frame rather
        // than a fresh invocation.
        continuationLabel |= Integer.MIN_VALUE;
        return owner.requestPermissions(null, null, this);
    }
}
