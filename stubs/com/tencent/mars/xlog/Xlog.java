// Stand-in for Tencent Mars' Xlog (com.tencent.mars.xlog.Xlog), whose native appender no registry
// serves: appenderOpen makes the cache and log folders and names the day's log file
// (<logDir>/<prefix>_yyyyMMdd.xlog); the level, limits and the console flag are kept.
package com.tencent.mars.xlog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Xlog {
    private static long maxAliveTime;
    private static long maxFileSize;
    private static boolean consoleLogOpen;
    private static int level;
    private static File logFile;

    private Xlog() {
    }

    public static synchronized void setMaxAliveTime(long seconds) {
        maxAliveTime = seconds;
    }

    public static synchronized void setMaxFileSize(long bytes) {
        maxFileSize = bytes;
    }

    public static synchronized void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
            int cacheDays, String pubKey) {
        Xlog.level = level;
        new File(cacheDir).mkdirs();
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        logFile = new File(dir, namePrefix + "_" + day + ".xlog");
    }

    public static synchronized File getLogFile() {
        return logFile;
    }
}
