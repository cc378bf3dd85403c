/*
 * Handles an error message passed in as the argument of a coroutine lambda. A null or empty
 * message is ignored. Any other message is logged and reported as a generation failure for the
 * fragment's page id and biz tag. create stores the message in L$0, and invokeSuspend reads it.
 */
package app.valleno.upload;

import app.log.AppLog;

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "", f = "HomeValleNoGaoDeFragment.kt", l = {}, m = "invokeSuspend")
public final class GenerateFailedReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fragment whose page id and biz tag key the failure report.
    public final HomeValleNoGaoDeFragment this$0;
    // Holds the message between create and invokeSuspend.
    public Object L$0;

    public GenerateFailedReporter(HomeValleNoGaoDeFragment homeValleNoGaoDeFragment, Continuation<? super GenerateFailedReporter> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = homeValleNoGaoDeFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        GenerateFailedReporter generateFailedReporter = new GenerateFailedReporter(this.this$0, (Continuation) continuation);
        generateFailedReporter.L$0 = obj;
        return (Continuation<Unit>) (Continuation) generateFailedReporter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to String, so any other type throws before invokeSuspend
        // runs.
        return ((GenerateFailedReporter) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.L$0;
        // Both null and "" skip logging and tracking.
        if (!(str == null || str.length() == 0)) {
            AppLog.logError("HomeValleNoGaoDeFragment", "" + str);
            ConcurrentHashMap<String, ImageGenerateContext> concurrentHashMap = ValleNoTracker.pendingTracks;
            HomeValleNoGaoDeFragment homeValleNoGaoDeFragment = this.this$0;
            HomeValleNoGaoDeFragment.Companion companion = HomeValleNoGaoDeFragment.Companion;
            // The errorMessage field is passed as "", and the message goes in as content. Because
            // the message is non-empty here, the content field is always added. The pending entry
            // is removed, so a later success for the same pair emits nothing.
            ValleNoTracker.trackGenerateFailed(homeValleNoGaoDeFragment.getPageId$sigma_app(), this.this$0.getBizTag$sigma_app(), "", str);
        }
        return Unit.INSTANCE;
    }
}
