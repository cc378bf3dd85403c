package app.run2;

import app.longlink.send.LongLinkClient;

import com.dorbevo.sigma.valleno.ScreenshotEventManager;
import com.reyun.solar.engine.remoteconfig.RCGlobal;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    public final int kind;

    public BackgroundThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Kinds 0 and 1 name their own threads, and every other value goes to
        // SolarEngine's remote-config thread.
        switch (this.kind) {
            case 0: {
                Thread thread = new Thread(runnable, "run-background-heartbeat");
                // Daemon, so the heartbeat thread never blocks process exit.
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                // Reading the field makes sure ScreenshotEventManager is initialised first.
                ScreenshotEventManager screenshotEventManager = ScreenshotEventManager.INSTANCE;
                return new Thread(runnable, "ScreenshotEventDispatch");
            }
            default:
                return RCGlobal.b(runnable);
        }
    }
}
