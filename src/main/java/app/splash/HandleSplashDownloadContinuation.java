/*
 * Resume state for SplashManager.handleSplashDownload: on resume it stores the result, flags
 * labelBits and re-enters handleSplashDownload with null and false arguments plus itself.
 */
package app.splash;

import kotlin.jvm.functions.Function1;

import app.school.dto.SplashInfo;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: SplashManager.kt */
@DebugMetadata(c = "com.dorbevo.sigma.splash.SplashManager", f = "SplashManager.kt", l = {272, 297, 299, 309}, m = "handleSplashDownload")
public final class HandleSplashDownloadContinuation extends ContinuationImpl {
    // manager, splash, onDone and flag are not assigned anywhere in this class; any values they
    // hold are set by code that has this continuation.
    public SplashManager manager;
    public SplashInfo splash;
    public Function1 onDone;
    public boolean flag;
    public Object result;
    public int labelBits;
    public final SplashManager owner;

    public HandleSplashDownloadContinuation(SplashManager splashManager, Continuation<? super HandleSplashDownloadContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = splashManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // As in the download continuation, the top bit of labelBits marks this object as already
        // started before the method is re-entered.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.handleSplashDownload(null, null, false, false, null, this);
    }
}
