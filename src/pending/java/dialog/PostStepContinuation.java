/*
 * Resumption frame for the fragment's postStep. savedFragment and the two saved state slots keep
 * values across its suspensions, and invokeSuspend re-enters the static postStep with this frame.
 */
package dialog;

import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment", f = "ReadyRunDialogFragment.kt", l = {238, 240}, m = "postStep")
public final class PostStepContinuation extends ContinuationImpl {
    public ReadyRunDialogFragment savedFragment;
    public Object savedStateOne;
    public Object savedStateTwo;
    public int continuationLabel;
    // Fragment passed explicitly to the static postStep on each resume.
    public final ReadyRunDialogFragment fragment;

    public PostStepContinuation(ReadyRunDialogFragment fragment, Continuation<? super PostStepContinuation> completion) {
        super((Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The awaited result is kept in savedStateTwo; savedStateOne is left for the function's
        // own use.
        savedStateTwo = result;
        continuationLabel |= Integer.MIN_VALUE;
        // No target: ReadyRunDialogFragment (its .kt) no longer has postStep; the suspend function this frame belongs to is gone.
        return ReadyRunDialogFragment.postStep(fragment, null, this);
    }
}
