/*
 * Coroutine state object for a suspending ShareKeyViewModel call. It keeps the view model, a popup
 * event and a long value across suspension points.
 */
package app.sharekey;

import com.dorbevo.sigma.sharekey.ShareKeyViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.sharekey.ShareKeyViewModel", f = "ShareKeyViewModel.kt", l = 166, m = "preloadAndCommit")
public final class PreloadCommitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ShareKeyViewModel L$0;
    public ShareKeyPopupEvent L$1;
    public long J$0;
    public Object result;
    public int label;
    public final ShareKeyViewModel owner;

    public PreloadCommitContinuation(ShareKeyViewModel model, kotlin.coroutines.Continuation<? super PreloadCommitContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.owner = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this frame as being resumed, so handleShareKey
        // reuses the frame and its saved fields instead of starting a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleShareKey(null, this);
    }
}
