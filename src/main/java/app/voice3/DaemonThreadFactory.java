/*
 * Creates named daemon threads for scheduled timers. Type 0 names them for the metronome preview
 * and any other type names them for run health. Daemon status keeps either timer from holding the
 * process open.
 */
package app.voice3;

import kotlin.Lazy;

import app.runhealth.SyncController;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final int type;

    public DaemonThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0: {
                Thread t = new Thread(r, "metronome-preview-timer");
                t.setDaemon(true);  // ✅ 设置为 daemon 线程
                return t;
            }
            default: {
                // Reading the field makes sure SyncController is initialised
                Lazy<SyncController> lazyInstance = SyncController.lazyInstance;
                Thread t = new Thread(r, "run-health-timer");
                t.setDaemon(true);
                return t;
            }
        }
    }
}
