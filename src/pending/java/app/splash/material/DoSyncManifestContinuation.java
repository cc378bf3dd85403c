/*
 * Resumption frame for SplashMaterialSyncer's doSyncManifest. It saves the syncer and the awaited
 * result across suspension, and resumes through the static doSyncManifest with this frame.
 */
package app.splash.material;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.splash.runtime.material.SplashMaterialSyncer", f = "SplashMaterialSyncer.kt", l = {89}, m = "doSyncManifest")
// Stays out: doSyncManifest is SplashMaterialSyncer.kt's private suspend fetchManifest, which Java can't call; nothing builds this frame.
public final class DoSyncManifestContinuation extends ContinuationImpl {
    public SplashMaterialSyncer syncer;
    public int continuationLabel;
    public Object savedResult;
    public final SplashMaterialSyncer syncer2;

    public DoSyncManifestContinuation(SplashMaterialSyncer syncer2, Continuation<? super DoSyncManifestContinuation> completion) {
        super((Continuation) completion);
        this.syncer2 = syncer2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        savedResult = result;
        // The sign bit marks the following call as a resumption of this frame; the syncer is
        // passed explicitly because the target is static.
        continuationLabel |= Integer.MIN_VALUE;
        return SplashMaterialSyncer.doSyncManifest(syncer2, this);
    }
}
