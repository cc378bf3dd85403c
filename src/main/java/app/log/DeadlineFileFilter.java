/*
 * Picks which log files a zip pass salvages. It parses each file name up to its last dot as a date
 * and rejects files newer than the strategy's anchor. It then lets each parent directory
 * contribute at most maxFileCount files. Because accept reads and changes the shared
 * SalvageStrategy, the order in which files are offered decides which ones use up a directory's
 * quota.
 */
package app.log;

import app.logzip.DateFormats;
import app.logzip.LogFileZip;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class DeadlineFileFilter implements LogFileZip.ZipPolicy {

    public final AppLog.SalvageStrategy strategy;

    @Override
    public int getMode() {
        return strategy.type;
    }

    @Override
    public int getBackupLimit() {
        // Negative backup counts are clamped to 0.
        return strategy.backupCount < 0 ? 0 : strategy.backupCount;
    }

    public DeadlineFileFilter(AppLog.SalvageStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return false;
        }
        String name = file.getName();
        // A name without a dot has no date part and is rejected.
        int dot = name.lastIndexOf(".");
        if (dot < 0) {
            return false;
        }
        String subStr = name.substring(0, dot);
        long time = -1L;
        try {
            time = ((SimpleDateFormat) DateFormats.formatter.get()).parse(subStr).getTime();
        } catch (ParseException e) {
            // A name that does not parse is logged here, and the still -1 time rejects the file
            // below.
            AppLog.logError("TimeUtil#getTimeStamp", e);
        }

        if (time == -1) {
            return false;
        }
        AppLog.SalvageStrategy salvageStrategy = strategy;
        // Files at or before the anchor pass; for example, anchor 1000 accepts time 1000 and
        // rejects 1001.
        boolean beforeDeadline = salvageStrategy.anchor == -1L || salvageStrategy.anchor >= time;
        if (!beforeDeadline) {
            return false;
        }

        String dir = file.getParent();
        boolean hasQuota = true;
        int maxFileCount = salvageStrategy.maxFileCount;
        HashMap<String, Integer> dirFileCounts = salvageStrategy.dirFileCounts;
        // The first visit to a directory seeds its quota with maxFileCount, and a quota at or
        // below zero rejects the file. With maxFileCount 20, the 21st file offered from one
        // directory is refused.
        if (maxFileCount != -1) {
            if (!dirFileCounts.containsKey(dir)) {
                dirFileCounts.put(dir, salvageStrategy.maxFileCount);
            }
            Integer integer = dirFileCounts.get(dir);
            if ((integer == null ? 0 : integer) <= 0) {
                hasQuota = false;
            }
        }
        if (!hasQuota) {
            return false;
        }

        // One unit of the directory's quota is used only after every check has passed, so rejected
        // files cost nothing.
        String dir1 = file.getParent();
        if (salvageStrategy.maxFileCount != -1 && dirFileCounts.containsKey(dir1)) {
            Integer integer2 = dirFileCounts.get(dir1);
            int remaining = integer2 != null ? integer2 : 0;
            dirFileCounts.put(dir1, remaining - 1);
        }
        AppLog.logDebug("LogFileUtilZip", file + " is Salvaged ");
        return true;
    }
}
