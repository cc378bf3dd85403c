/*
 * Builds fixed configs for the named pools when the class loads, and lets a remote config override
 * one pool by name. tryApplyDynamicConfig reads the dispatcher's current config, checks its
 * version, and looks up an entry for the pool name. It then stamps that name onto the entry and
 * hands it to the pool registered under the name in the monitor. Any missing piece ends the call
 * quietly after the log lines reached so far.
 */
package threadpool;

import com.lorvodex.thread_lib.config.ThreadPoolConfig;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.threadpool3.PoolStatsSource;
import app.queue.TaskDispatcher;
import app.threads.PoolMonitor;
import app.threads.ThreadLog;

public final class ThreadPoolConfigs {
    public static final ConcurrentLinkedQueue<Object> pendingQueue = new ConcurrentLinkedQueue<>();
    public static final SingleThreadPoolConfig compute;
    public static final SingleThreadPoolConfig shortIO;
    public static final SingleThreadPoolConfig longIO;
    public static final SingleThreadPoolConfig bg;
    public static final SingleThreadPoolConfig immediate;
    public static final SingleThreadPoolConfig serial;
    public static final SingleThreadPoolConfig network;
    public static final SingleThreadPoolConfig frescoIo;
    public static final SingleThreadPoolConfig skynet;
    public static final SingleThreadPoolConfig skynetCore;
    public static final SingleThreadPoolConfig skynetStartup;
    public static final SingleThreadPoolConfig scheduled;

    static {
        // The four-argument calls take core sizes as given. The name-and-size calls scale the size
        // by processor count, so for example bg's 3 becomes 2 on a four-core device.
        compute = new SingleThreadPoolConfig(2, 2, 128, "compute");
        shortIO = new SingleThreadPoolConfig("shortIO", 10);
        longIO = new SingleThreadPoolConfig("longIO", 10);
        bg = new SingleThreadPoolConfig("bg", 3);
        immediate = new SingleThreadPoolConfig("immediate", 10);
        serial = new SingleThreadPoolConfig(1, 1, 256, "serial");
        network = new SingleThreadPoolConfig(15, 15, 128, "network");
        frescoIo = new SingleThreadPoolConfig(6, 5, 128, "fresco_io");
        new SingleThreadPoolConfig(1, 1, 256, "fresco_handoff");
        skynet = new SingleThreadPoolConfig(12, 12, 128, "skynet");
        skynetCore = new SingleThreadPoolConfig(6, 6, 128, "skynet_core");
        skynetStartup = new SingleThreadPoolConfig(4, 4, 128, "skynet_startup");
        // The queue size of Integer.MAX_VALUE passes the at-least-ten clamp unchanged. The core
        // size of 4 is scaled, giving 3 on four cores and 4 on eight.
        scheduled = new SingleThreadPoolConfig(4, Integer.MAX_VALUE, "scheduled", 8L);
        new SingleThreadPoolConfig("dina_screen", 5L, 10, 10, 11, 10);
    }

    public static void tryApplyDynamicConfig(String str) {
        ThreadPoolConfig threadPoolConfig = TaskDispatcher.poolConfig;
        if (threadPoolConfig == null) {
            return;
        }
        // Configs with a version code below 3 are skipped. The log message says the config version
        // is older than the thread library, so the config does not take effect.
        if (!(threadPoolConfig.getConfigVersionCode() >= 3)) {
            ThreadLog.logDebug("tryApplyDynamicThreadPoolConfig(), 0, 配置版本低于线程库版本，配置不生效");
            return;
        }
        ThreadLog.logDebug("tryApplyDynamicThreadPoolConfig, 1, threadPoolName = ".concat(str));
        SingleThreadPoolConfig singleThreadPoolConfig = null;
        // A null or empty map leaves the lookup null, which ends the call below.
        if (!(threadPoolConfig.getThreadPoolConfigMap() == null || threadPoolConfig.getThreadPoolConfigMap().size() == 0)) {
            SingleThreadPoolConfig singleThreadPoolConfig2 = threadPoolConfig.getThreadPoolConfigMap().get(str);
            if (singleThreadPoolConfig2 != null) {
                // The map entry's own name is overwritten with the lookup key, so the applied
                // config carries the pool's name.
                singleThreadPoolConfig2.setThreadPoolName(str);
            }
            singleThreadPoolConfig = singleThreadPoolConfig2;
        }
        if (singleThreadPoolConfig == null) {
            return;
        }
        ThreadLog.logDebug("tryApplyDynamicThreadPoolConfig, 2, threadPoolName = ".concat(str));
        // A pool not registered with the monitor is skipped, so calling this before the pool
        // exists applies nothing.
        PoolStatsSource findRegisteredPool = PoolMonitor.findRegisteredPool(str);
        if (findRegisteredPool == null) {
            return;
        }
        findRegisteredPool.applyConfig(singleThreadPoolConfig);
        ThreadLog.logDebug("tryApplyDynamicThreadPoolConfig, 3, threadPoolName = ".concat(str));
    }
}
