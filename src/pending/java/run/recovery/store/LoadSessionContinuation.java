package run.recovery.store;

@q80.e(c = "com.dorbevo.sigma.run.recovery.persistence.RoomRunRecoveryStore", f = "RoomRunRecoveryStore.kt", l = 765, m = "loadSessionInTransaction")
public final class LoadSessionContinuation extends q80.c_2 {
    public RoomRunRecoveryStore L$0;
    public int label;
    public Object result;
    public final RoomRunRecoveryStore this$0;

    public LoadSessionContinuation(RoomRunRecoveryStore roomRunRecoveryStore, o80.d_2<? super LoadSessionContinuation> continuation) {
        super((o80.d_2) continuation);
        this.this$0 = roomRunRecoveryStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells loadSessionInTransaction that this continuation is
        // being resumed, rather than starting a new call.
        this.label |= Integer.MIN_VALUE;
        return RoomRunRecoveryStore.loadSessionInTransaction(this.this$0, null, this);
    }
}
