// Stand-in for the log engine's native library (libxylog), which the host (Robolectric on the JVM) can't load:
// a Robolectric shadow of XyLog's native methods that appends each record as one line to a file in the log directory
// that init names. Listed in src/test/resources/robolectric.properties.
package com.lorvodex.xhs.xylog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@Implements(XyLog.class)
public class ShadowXyLog {
    private static File logFile;
    private static int savedLevel;

    @Implementation
    protected static void nativeInit(String path, long fileSize, boolean compress, int level) {
        logFile = new File(path, "xylog.log");
        savedLevel = level;
    }

    @Implementation
    protected static void nativeInitV2(String path, long fileSize, long blockSize, long cacheSize, boolean compress, int level, int cacheLevel, boolean encrypt, int mode) {
        nativeInit(path, fileSize, compress, level);
    }

    @Implementation
    protected static void nativeLog(String processId, String threadId, String threadName, int level, String tag, String pid, String message, long timestamp) {
        if (logFile == null || level < savedLevel) return;
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(timestamp + " " + processId + "/" + threadId + "(" + threadName + ") " + level + " " + tag + "-" + pid + ": " + message + "\n");
        } catch (IOException e) {
            // a record that can't be written is dropped, as a full log would drop it
        }
    }

    @Implementation
    protected static void setSavedLogLevel(int level) {
        savedLevel = level;
    }

    @Implementation
    protected static void nativeFlush(String path) {
        // each record is written through at once
    }

    @Implementation
    protected static String nativeGetCacheDir(String path) {
        return logFile == null ? "" : logFile.getParent();
    }

    @Implementation
    protected static String nativeGetCallFrom() {
        return logFile == null ? "" : logFile.getPath();
    }

    @Implementation
    protected static int nativeGetSysErrorCode() {
        return 0;
    }

    @Implementation
    protected static int nativeGetXyLogErrorCode() {
        return 0;
    }

    @Implementation
    protected static void nativeDeinit() {
        logFile = null;
    }
}
