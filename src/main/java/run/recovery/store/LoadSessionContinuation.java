/*
 * Coroutine continuation object for RoomRunRecoveryStore that keeps the store, a saved store slot,
 * a state label and the last result.
 */
package run.recovery.store;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.recovery.persistence.RoomRunRecoveryStore", f = "RoomRunRecoveryStore.kt", l = 765, m = "loadSessionInTransaction")
public final class LoadSessionContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RoomRunRecoveryStore L$0;
    public int label;
    public Object result;
    public final RoomRunRecoveryStore this$0;

    public LoadSessionContinuation(RoomRunRecoveryStore roomRunRecoveryStore, kotlin.coroutines.Continuation<? super LoadSessionContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = roomRunRecoveryStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so label turns negative while its low
        // bits keep the previous state; the method then returns Unit.
        this.label |= Integer.MIN_VALUE;
        // was RoomRunRecoveryStore.loadSessionInTransaction(this$0, null, this): RoomRunRecoveryStore.kt has no in-transaction session load, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
