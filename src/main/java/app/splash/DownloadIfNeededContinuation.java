/*
 * Holds the resume state for a suspending SplashManager download: when resumed, it records the
 * result and calls owner.downloadFile again with null arguments and itself.
 */
package app.splash;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

/* compiled from: SplashManager.kt */
@DebugMetadata(c = "com.dorbevo.sigma.splash.SplashManager", f = "SplashManager.kt", l = 392, m = "downloadIfNeeded")
public final class DownloadIfNeededContinuation extends ContinuationImpl {
    public Object receiver;
    public Object result;
    public int labelBits;
    public final SplashManager owner;

    public DownloadIfNeededContinuation(SplashManager splashManager, Continuation<? super DownloadIfNeededContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = splashManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of labelBits marks this continuation as already started, the flag
        // Kotlin suspend state machines check so they reuse this object on re-entry rather than
        // wrapping a new one.
        this.labelBits |= Integer.MIN_VALUE;
        SplashManager splashManager = SplashManager.INSTANCE;
        return this.owner.downloadFile(null, null, null, this);
    }
}
