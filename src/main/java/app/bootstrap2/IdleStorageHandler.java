/*
 * Runs once the message queue it is added to goes idle, launching StorageReportJob for the held
 * observer on the IO dispatcher in GlobalScope.
 */
package app.bootstrap2;

import android.os.MessageQueue;

import com.dorbevo.sigma.app.AppLifecycleObserver;


public final class IdleStorageHandler implements MessageQueue.IdleHandler {
    public final AppLifecycleObserver observer;

    @Override
    public final boolean queueIdle() {
        AppLifecycleObserver appLifecycleObserver = this.observer;
        AppLifecycleObserver.Companion companion = AppLifecycleObserver.Companion;
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new StorageReportJob(appLifecycleObserver, null));
        // False makes MessageQueue drop this handler after its first idle call, so each
        // registration launches one job.
        return false;
    }

    public IdleStorageHandler(AppLifecycleObserver appLifecycleObserver) {
        this.observer = appLifecycleObserver;
    }
}
