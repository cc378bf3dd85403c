/*
 * Shared static crash record: a thread-safe list of collected throwables, plus volatile timestamp
 * and message fields that start at -1 and an empty string.
 */
package app.diag;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 崩溃状态记录 */
public final class CrashState {
    static {
        new Gson();
    }

    public static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    
    public static volatile long lastTimestamp = -1L;
    public static volatile String lastMessage = "";
}
