/*
 * Coroutine body that looks up StorageReportService through TheRouter and calls report() when a
 * service is registered, doing nothing otherwise. invoke builds a fresh copy through create and
 * runs it straight away; invokeSuspend has no suspension point, so it returns Unit on the thread
 * that calls it.
 */
package app.bootstrap2;

import android.app.Application;

import com.dorbevo.sigma.app.AppLifecycleObserver;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.therouter.TheRouter;

import storage.StorageReportService;

@DebugMetadata(c = "com.dorbevo.sigma.app.AppLifecycleObserver$scheduleStorageReportOnIdle$1$1", f = "AppLifecycleObserver.kt", l = {}, m = "invokeSuspend")
public final class StorageReportJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppLifecycleObserver observer;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((StorageReportJob) (Continuation) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public StorageReportJob(AppLifecycleObserver appLifecycleObserver, Continuation<? super StorageReportJob> continuation) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, (Continuation) continuation);
        this.observer = appLifecycleObserver;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new StorageReportJob(this.observer, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this coroutine was resumed with a failure, so report() is not reached in
        // that case.
        ResultKt.throwOnFailure(obj);
        StorageReportService requireService = TheRouter.get(StorageReportService.class);
        // A missing service is not an error; the job just returns Unit.
        if (requireService != null) {
            Application application = this.observer.application;
            requireService.report();
        }
        return Unit.INSTANCE;
    }
}
