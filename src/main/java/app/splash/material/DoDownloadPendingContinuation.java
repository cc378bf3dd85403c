/*
 * Resumption frame for the syncer's suspending doDownloadPending work. The material snapshots, the
 * current asset and creative, and the saved values keep their state across each suspension.
 */
package app.splash.material;

import app.decision.MaterialAsset;
import app.decision.MaterialCreative;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.splash.runtime.material.SplashMaterialSyncer", f = "SplashMaterialSyncer.kt", l = {171}, m = "doDownloadPending")
public final class DoDownloadPendingContinuation extends ContinuationImpl {
    public MaterialSnapshot firstMaterial;
    public MaterialAsset currentItem;
    public Object savedState;
    public SplashMaterialSyncer syncer;
    public MaterialSnapshot secondMaterial;
    public MaterialCreative pendingItem;
    public Object savedValue;
    public Object savedResult;
    public int continuationLabel;
    // Syncer the frame was created for; invokeSuspend resumes through it.
    public final SplashMaterialSyncer syncer2;

    public DoDownloadPendingContinuation(SplashMaterialSyncer syncer2, Continuation<? super DoDownloadPendingContinuation> completion) {
        super((Continuation) completion);
        this.syncer2 = syncer2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the awaited result and flags the label's sign bit, then resumes by calling
        // switchSnapshot with this frame rather than starting a new call.
        savedResult = result;
        continuationLabel |= Integer.MIN_VALUE;
        return syncer2.switchSnapshot(this);
    }
}
