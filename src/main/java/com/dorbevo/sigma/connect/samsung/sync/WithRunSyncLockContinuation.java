/*
 * Holds the saved state of a suspended withRunSyncLock call on SamsungHealthSyncEngine's
 * companion. Its fields keep the lock and intermediate values across the suspension. invokeSuspend
 * passes the resumed value back by calling withRunSyncLock again with this object.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.sync.Mutex;

/**
 * DebugMetadata names the source function and file, so stack traces and debuggers can map this
 * state back to them.
 */
@DebugMetadata(c = "com.dorbevo.sigma.connect.samsung.sync.SamsungHealthSyncEngine$Companion", f = "SamsungHealthSyncEngine.kt", l = {834, 824}, m = "withRunSyncLock$biz_connect_release")
public final class WithRunSyncLockContinuation<T> extends ContinuationImpl {
    public Object result;
    // The Mutex is kept here so it is still at hand after the call resumes.
    public Mutex lock;
    public Object result2;
    public int result$1;
    public final SamsungHealthSyncEngine.SyncEngineCompanion this$0;

    public WithRunSyncLockContinuation(SamsungHealthSyncEngine.SyncEngineCompanion syncEngineCompanion, Continuation<? super WithRunSyncLockContinuation> continuation) {
        super((Continuation<Object>) continuation);
        this.this$0 = syncEngineCompanion;
    }

    // Resumes the suspended withRunSyncLock call with this continuation
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Stores the value the suspended step resumed with.
        this.result2 = obj;
        // Setting the sign bit marks this as a resumption, so withRunSyncLock reuses this object
        // instead of wrapping it in a new one.
        this.result$1 |= Integer.MIN_VALUE;
        // Both arguments are null; on resumption the call reads its state from this object's
        // fields.
        return this.this$0.withRunSyncLock(null, null, this);
    }
}
