/*
 * Holds the suspended state of the manager's fetch routine. On resumption it records the result
 * and re-enters fetchAndDownload with this continuation, so that routine can continue from its
 * saved label.
 */
package app.fragment;

import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: FragmentDownloadManager.kt */
@DebugMetadata(c = "com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager", f = "FragmentDownloadManager.kt", l = {238, 239}, m = "fetchAndPrepare")
public final class FetchAndPrepareContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FragmentDownloadManager manager;

    public FetchAndPrepareContinuation(FragmentDownloadManager manager, Continuation<? super FetchAndPrepareContinuation> pvt) {
        super((Continuation) pvt);
        this.manager = manager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as resuming, and the callee checks for it
        // so it reuses this object instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.manager.fetchAndDownload(0L, this);
    }
}
