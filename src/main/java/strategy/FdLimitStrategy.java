/*
 * Evaluates file-descriptor pressure for a MemoryMonitorPlugin. On the first call it reads the
 * process's soft open-file limit from /proc and caches it in FDDumpBridge, and only limits of 4096
 * or less are checked further. When fence recycling is enabled, each pass adds open
 * "anon_inode:sync_fence" descriptors to the shared FenceFdRecycler queue. When the sampled fd
 * level leaves NORMAL it closes queued fences, then calls the plugin's trim hook and every copied
 * TriggerListener.
 */
package strategy;

import android.text.TextUtils;

import app.monitor.WaterLevelStrategy;
import app.monitor.TriggerDispatcher;
import app.monitor.TriggerListener;
import threadpool.WaterLevel;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.lorvodex.scalpel.memory.fd.FDDumpBridge;

import app.fd.FenceFd;
import app.fd.FenceFdRecycler;
import com.blankj.utilcode.util.CloseUtils;
import app.log.AppLog;
import app.memory.MemoryMonitorPlugin;
import app.memory.RuntimeInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Checks the fd rate. "Sync Fence" fds are queued and closed once the level is raised.
 */
public final class FdLimitStrategy extends WaterLevelStrategy {
    public FdLimitStrategy(MemoryMonitorPlugin scalpelPlugin) {
        super(scalpelPlugin);
    }

    @Override
    public final WaterLevel evaluate() {
        if (!(this.plugin instanceof MemoryMonitorPlugin)) return WaterLevel.WATER_LEVEL_NORMAL;
        int max_open_fd = FDDumpBridge.maxOpenFdCount;
        // A negative cached limit means it has not been read yet; any result, 0 included, is
        // stored below, so later calls skip the parse unless the cache is set negative again.
        if (max_open_fd < 0) {
            // read the soft limit from the "Max open files" line of /proc/<pid>/limits, 0 if unknown
            RandomAccessFile limitsFile = null;
            try {
                limitsFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/limits", "r");
                // Stays 0 when no "Max open files" line is found.
                max_open_fd = 0;
                String line;
                search:
                while ((line = limitsFile.readLine()) != null) {
                    if (line.contains("Max open files")) {
                        // For a line like "Max open files   32768   65536   files", removing the
                        // label and "files" and splitting on single spaces leaves empty tokens
                        // between runs of spaces; the first non-empty one, 32768, is the soft
                        // limit, and the labeled break leaves both loops.
                        for (String token : line.replace("Max open files", "")
                                .replace("files", "").trim().split(" ")) {
                            if (!TextUtils.isEmpty(token)) {
                                max_open_fd = Integer.parseInt(token);
                                break search;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ComparisonHelper.logException("FDDumpBridge", e);
                // A read or number-parse failure also yields 0, which passes the check below as a
                // low limit.
                max_open_fd = 0;
            } finally {
                CloseUtils.closeIOQuietly(limitsFile);
            }
            FDDumpBridge.maxOpenFdCount = max_open_fd;
        }
        // Limits above 4096, such as 32768, return NORMAL without scanning or closing descriptors,
        // while an unknown limit of 0 takes this branch.
        if (max_open_fd <= 4 * 1024) {
            if (((MemoryMonitorPlugin) this.plugin).getConfig().fenceFdRecycleEnabled) {
                // add Sync Fence FD to recyclerQueue
                FenceFdRecycler recycler = FenceFdRecycler.Holder.INSTANCE;
                // The recycler lock guards its queue, which the trim step below also drains under
                // the same lock.
                synchronized (recycler) {
                    // Each entry in /proc/self/fd is named by its descriptor number, which is
                    // parsed once its target resolves to a sync fence.
                    File[] files = new File("/proc/self/fd").listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            String fdPathName = FDDumpBridge.getFdPathNameNative(file.getAbsolutePath());
                            if (fdPathName.equals("anon_inode:sync_fence")) {
                                int fd = Integer.parseInt(file.getName());
                                FenceFd fenceFd = new FenceFd(fd, System.nanoTime(), fdPathName);
                                // A FenceFd already in the queue by equals() is not added again.
                                if (!recycler.queue.contains(fenceFd)) {
                                    AppLog.logDebug("Scalpel", "FenceFdRecycler add queue " + fenceFd);
                                    recycler.queue.add(fenceFd);
                                }
                            }
                        }
                    }
                }
            }
            // RuntimeInfo.sampleCount is compared against the default fd threshold to pick the
            // level that is logged and returned.
            WaterLevel level = ((MemoryMonitorPlugin) this.plugin).getConfig().getDefaultFdThreshold().levelOf(RuntimeInfo.sampleCount);
            AppLog.logDebug("Scalpel", "fd rate=" + RuntimeInfo.sampleCount +
                ", level=" + level);
            if (level != WaterLevel.WATER_LEVEL_NORMAL) {
                if (((MemoryMonitorPlugin) this.plugin).getConfig().fenceFdRecycleEnabled) {
                    //recycle fence fd (release memory)
                    FenceFdRecycler recycler = FenceFdRecycler.Holder.INSTANCE;
                    synchronized (recycler) {
                        // The threshold's low level is the open-fd count below which no fences are
                        // closed.
                        int recycleThreshold = (int) ((MemoryMonitorPlugin) this.plugin).getConfig().getDefaultFdThreshold().getLowLevel();
                        // Counted once before the loop and not refreshed as fences are closed.
                        int openFdCount = RuntimeInfo.countOpenFds();
                        // Closing stops when the queue empties, the count is under the low level,
                        // the queue falls below 100 entries, or 101 have been closed (closed runs
                        // 0 to 100); e.g. 150 queued with the count above the low level closes 51,
                        // leaving 99.
                        for (int closed = 0; !recycler.queue.isEmpty()
                                && openFdCount >= recycleThreshold
                                && recycler.queue.size() >= 100
                                && closed <= 100; closed++) {
                            FenceFd fenceFd = recycler.queue.remove();
                            // The descriptor is closed natively by number after it leaves the
                            // queue.
                            FDDumpBridge.fdCloseNative(fenceFd.fd);
                            AppLog.logDebug("Scalpel", "FenceFdRecycler trim close fd:" + fenceFd);
                        }
                    }
                }
                // Recounted after the trim for the log only.
                int opened_fd = RuntimeInfo.countOpenFds();
                AppLog.logDebug("Scalpel", "FDStrategy after trim " + opened_fd);
                // notify the registered listeners
                this.plugin.onTrimTriggered();
                // Listeners are copied under the lock so their callbacks run without holding
                // TriggerDispatcher.lock.
                ArrayList<TriggerListener> listeners = new ArrayList<>();
                synchronized (TriggerDispatcher.lock) {
                    listeners.addAll(TriggerDispatcher.listeners);
                }
                for (TriggerListener listener : listeners) {
                    listener.onTrigger();
                }
            }
            // The level is returned as computed, even after fences were closed.
            return level;
        } else {
            return WaterLevel.WATER_LEVEL_NORMAL;
        }
    }
}
