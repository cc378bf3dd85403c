package app.sharekey;

import com.dorbevo.sigma.sharekey.ShareKeyViewModel;

@q80.e(c = "com.dorbevo.sigma.sharekey.ShareKeyViewModel", f = "ShareKeyViewModel.kt", l = 166, m = "preloadAndCommit")
public final class PreloadCommitContinuation extends q80.c_2 {
    public ShareKeyViewModel L$0;
    public ShareKeyPopupEvent L$1;
    public long J$0;
    public Object result;
    public int label;
    public final ShareKeyViewModel owner;

    /**
     * Frame for a suspended preloadAndCommit; J$0 keeps a long local across the suspension.
     */
    public PreloadCommitContinuation(ShareKeyViewModel model, o80.d_2<? super PreloadCommitContinuation> continuation) {
        super((o80.d_2) continuation);
        this.owner = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit of label makes preloadAndCommit resume this frame.
        this.label |= Integer.MIN_VALUE;
        return ShareKeyViewModel.preloadAndCommit(this.owner, null, this);
    }
}
