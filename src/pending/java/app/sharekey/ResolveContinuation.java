/*
 * Coroutine state object for ShareKeySession.resolve. It keeps the session, an occurrence and a
 * Function0 across suspension points.
 */
package app.sharekey;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.sharekey.ShareKeySession", f = "ShareKeyCoordinator.kt", l = 188, m = "resolve")
// Stays out: no ShareKeySession (resolve) exists in the tree under any name; nothing builds this frame.
public final class ResolveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ShareKeySession L$0;
    public ShareKeyOccurrence L$1;
    public kotlin.jvm.functions.Function0 L$2;
    public Object result;
    public int label;
    public final ShareKeySession owner;

    public ResolveContinuation(ShareKeySession owner, kotlin.coroutines.Continuation<? super ResolveContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit set on label marks a resumption of this frame, so resolve is re-entered
        // with null arguments while its saved state comes from L$0 to L$2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, null, this);
    }
}
