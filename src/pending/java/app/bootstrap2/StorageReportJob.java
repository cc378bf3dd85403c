package app.bootstrap2;

import android.app.Application;

import com.dorbevo.sigma.app.AppLifecycleObserver;

import app.coroutines.f0;

import storage.StorageReportService;

/**
 * Coroutine body that reports storage once. It never suspends, so it always finishes within a
 * single invokeSuspend call.
 */
@q80.e(c = "com.dorbevo.sigma.app.AppLifecycleObserver$scheduleStorageReportOnIdle$1$1", f = "AppLifecycleObserver.kt", l = {}, m = "invokeSuspend")
public final class StorageReportJob extends q80.i_2 implements v80.o_2 {
    public final AppLifecycleObserver observer;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0 coroutineScope = (f0) obj;
        // Each invocation builds a fresh job through create instead of reusing this instance.
        StorageReportJob storageReportJob = (StorageReportJob) create(coroutineScope, (o80.d_2) obj2);
        return storageReportJob.invokeSuspend(j80.n.a);
    }

    public StorageReportJob(AppLifecycleObserver appLifecycleObserver, o80.d_2<? super StorageReportJob> continuation) {
        super(2, (o80.d_2) continuation);
        this.observer = appLifecycleObserver;
    }

    @Override
    public final o80.d_2<j80.n> create(Object obj, o80.d_2<?> continuation) {
        return (o80.d_2<j80.n>) (o80.d_2) new StorageReportJob(this.observer, (o80.d_2) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        // If no StorageReportService is found, the job ends quietly without reporting.
        StorageReportService requireService = ln.e.b(StorageReportService.class);
        if (requireService != null) {
            Application application = this.observer.application;
            requireService.report();
        }
        return j80.n.a;
    }
}
