package app.dispatch4;

import android.os.Looper;

import com.dorbevo.sigma.account.login.LoginEntryActivity;

import app.log.AppLog;
import app.network3.NetRecoverManager;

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
                // No file holds startup.DeferredInit (nor under another name), and no caller makes kind 3.
                break;
            default:
                // Chromium TraceEvent.ViewHierarchyDumper's private lambda (package-private class and fields, a JNI check): not callable from here; no caller makes kind 4 or above.
                break;
        }
    }

    public MaintenanceTask(int i7) {
        this.taskId = i7;
    }
}
