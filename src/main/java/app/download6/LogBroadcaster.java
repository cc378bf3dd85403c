/*
 * Singleton LogSink that fans each message out to the sinks registered in a shared map. Each sink
 * is keyed by a weak reference to a DownloadManager, so a sink receives messages only while its
 * manager is still reachable.
 */
package app.download6;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import download.DownloadManager;

/** 日志广播器 */
public final class LogBroadcaster implements LogSink {
    public static final LogBroadcaster INSTANCE = new LogBroadcaster();
    
    public static final ConcurrentHashMap<WeakReference<DownloadManager>, LogSink> listeners = 
        new ConcurrentHashMap<>();

    // 转发给仍存活的监听者，并移除已被回收的
    @Override
    public void log(String message) {
        for (Map.Entry<WeakReference<DownloadManager>, LogSink> e : listeners.entrySet()) {
            if (e.getKey().get() != null) {
                e.getValue().log(message);
            } else {
                // Removing entries during the loop is allowed because ConcurrentHashMap iterators
                // are weakly consistent and do not throw ConcurrentModificationException.
                listeners.remove(e.getKey());
            }
        }
    }
}
