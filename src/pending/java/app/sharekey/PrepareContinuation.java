/*
 * Coroutine state object for the suspending prepare call on ShareKeyImageFlow. It keeps a popup
 * event and a callback function across suspension points.
 */
package app.sharekey;

import imageflow.ShareKeyImageFlow;

import kotlin.jvm.functions.Function1;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.sharekey.ShareKeyImageFlow", f = "ShareKeyImagePreloader.kt", l = 83, m = "prepare")
// Stays out: no ShareKeyImageFlow (prepare) exists in the tree under any name; nothing builds this frame.
public final class PrepareContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public ShareKeyPopupEvent L$0;
    public Function1 L$1;
    public Object result;
    public int label;
    public final ShareKeyImageFlow imageFlow;

    public PrepareContinuation(ShareKeyImageFlow imageFlow, kotlin.coroutines.Continuation<? super PrepareContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.imageFlow = imageFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marking the sign bit of label flags a resumption, so prepare reuses this frame and takes
        // its state from the saved fields rather than from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.imageFlow.prepare(null, null, null, this);
    }
}
