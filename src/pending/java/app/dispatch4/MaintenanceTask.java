package app.dispatch4;

import J.N;

import android.os.Looper;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

import app.log.AppLog;
import app.network3.NetRecoverManager;
import startup.DeferredInit;

import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.base.ThreadUtils;
import org.chromium.base.TraceEvent;

public final class MaintenanceTask implements Runnable {
    public final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                PopupScheduler.onPrepareTimeout();
                break;
            case 1:
                LoginEntryActivity.isLoginEntryVisible = false;
                break;
            case 2:
                AtomicBoolean probing = NetRecoverManager.probing;
                if (probing.get()) {
                    AppLog.logInfo("NetRecoverCbMgr", "startProbe, source:probeInterval, return, for is probing.");
                } else {
                    probing.set(true);
                    StringBuilder builder = new StringBuilder("startProbe, source : probeInterval, appForeground:");
                    AppLog.logInfo("NetRecoverCbMgr", builder.append(false).append(" , isOffline:false").toString());
                    AppLog.logInfo("NetRecoverCbMgr", "startProbe, return, for background or offline ");
                    probing.set(false);
                }
                break;
            case 3:
                DeferredInit.run();
                break;
            default:
                if (N.MnfJQqTB()) {
                    if (TraceEvent.d_2.c == null) {
                        TraceEvent.d_2.c = new TraceEvent.d_2();
                    }
                    Object obj = ThreadUtils.a;
                    if (!TraceEvent.d_2.b) {
                        Looper.myQueue().addIdleHandler(TraceEvent.d_2.c);
                        TraceEvent.d_2.b = true;
                    }
                } else if (TraceEvent.d_2.c != null) {
                    Object obj2 = ThreadUtils.a;
                    if (TraceEvent.d_2.b) {
                        Looper.myQueue().removeIdleHandler(TraceEvent.d_2.c);
                        TraceEvent.d_2.b = false;
                    }
                }
                break;
        }
    }

    public MaintenanceTask(int i7) {
        this.taskId = i7;
    }
}
