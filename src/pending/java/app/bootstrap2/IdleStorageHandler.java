package app.bootstrap2;

import android.os.MessageQueue;

import com.dorbevo.sigma.app.AppLifecycleObserver;

import app.coroutines.f1_2;
import app.coroutines.u0_2;

public final class IdleStorageHandler implements MessageQueue.IdleHandler {
    public final AppLifecycleObserver observer;

    @Override
    public final boolean queueIdle() {
        AppLifecycleObserver appLifecycleObserver = this.observer;
        AppLifecycleObserver.Companion companion = AppLifecycleObserver.companion;
        hb0.f_2.f(f1_2.a, u0_2.b, null, new StorageReportJob(appLifecycleObserver, null), 2);
        // Returning false unregisters this handler after its first idle pass, so each registration
        // queues the storage report only once.
        return false;
    }

    public IdleStorageHandler(AppLifecycleObserver appLifecycleObserver) {
        this.observer = appLifecycleObserver;
    }
}
