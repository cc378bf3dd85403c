/*
 * Samples device memory, app heap use and CPU core count, then turns them into a load level and a
 * go/no-go flag returned as an immutable LoadInfo. collectLoadInfo does all the work in one pass
 * and keeps no stored state. Along the way it logs the raw figures, the chosen level with a
 * recommended task count, and the final result. LoadInfo is a value class whose equality, hash and
 * text form all cover its six fields.
 */
package com.dorbevo.sigma.valleno;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;

import app.log.AppLog;
import kotlin.text.StringsKt;

public final class AppLoadMonitor {

    /**
     * The levels run from least to most loaded, and collectLoadInfo picks exactly one per call.
     */
    public enum LoadLevel {
        LOW,
        MEDIUM,
        HIGH,
        CRITICAL
    }

    public static final class LoadInfo {

        /**
         * This is the larger of system memory use and app heap use, in percent, not the system
         * figure alone.
         */
        public final float usagePercent;

        public final long availableMemoryMb;

        public final long totalMemoryMb;

        public final int cpuCores;

        public final LoadLevel level;

        public final boolean canExecute;

        public LoadInfo(float usagePercent, long availableMemoryMb, long totalMemoryMb, int cpuCores, LoadLevel level, boolean canExecute) {
            this.usagePercent = usagePercent;
            this.availableMemoryMb = availableMemoryMb;
            this.totalMemoryMb = totalMemoryMb;
            this.cpuCores = cpuCores;
            this.level = level;
            this.canExecute = canExecute;
        }

        @Override
        public final int hashCode() {
            // Folds the fields in declaration order with multiplier 31, over the same fields
            // equals compares, so equal objects hash equal.
            int result = Float.hashCode(this.usagePercent) * 31;
            result = (Long.hashCode(this.availableMemoryMb) + result) * 31;
            result = (Long.hashCode(this.totalMemoryMb) + result) * 31;
            result = (Integer.hashCode(this.cpuCores) + result) * 31;
            result = (this.level.hashCode() + result) * 31;
            return Boolean.hashCode(this.canExecute) + result;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            // The text is built with leading newlines and indentation. trimIndent then strips the
            // common indent and the blank first and last lines.
            builder.append("\n                LoadInfo {\n                    内存使用: " + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(this.usagePercent)}, 1)) + "% (");
            builder.append(this.availableMemoryMb);
            builder.append("MB/");
            builder.append(this.totalMemoryMb);
            builder.append("MB)，CPU核心数: ");
            builder.append(this.cpuCores);
            builder.append("，负载等级: ");
            builder.append(this.level);
            builder.append(",可执行任务: ");
            builder.append(this.canExecute);
            builder.append("\n                }\n            ");
            return StringsKt.trimIndent(builder.toString());
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof LoadInfo)) {
                return false;
            }
            LoadInfo loadInfo = (LoadInfo) obj;
            // Float.compare is used so that two NaN percents count as equal and 0.0 differs from
            // -0.0, which keeps equals consistent with Float.hashCode.
            return Float.compare(this.usagePercent, loadInfo.usagePercent) == 0 && this.availableMemoryMb == loadInfo.availableMemoryMb && this.totalMemoryMb == loadInfo.totalMemoryMb && this.cpuCores == loadInfo.cpuCores && this.level == loadInfo.level && this.canExecute == loadInfo.canExecute;
        }
    }

    public static LoadInfo collectLoadInfo(Context context) {
        LoadLevel loadLevel;
        int cpuCores;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long unit = 1024;
        // Integer division truncates to whole megabytes; for example, 8,000,000,000 bytes becomes
        // 7629 MB.
        long totalMb = memoryInfo.totalMem / (unit * unit);
        long availableMb = memoryInfo.availMem / (unit * unit);
        long usedMb = totalMb - availableMb;
        float systemPercent = (((float) usedMb) / ((float) totalMb)) * 100.0f;
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory() / (unit * unit);
        long bytesPerMb = 1024 * 1024;
        // Used heap is the heap currently reserved minus its free part, measured against
        // maxMemory, the most the heap may grow to.
        long totalMemory = (runtime.totalMemory() - runtime.freeMemory()) / bytesPerMb;
        float heapPercent = (((float) totalMemory) / ((float) maxMemory)) * 100.0f;
        AppLog.logDebug("AppLoadMonitor", StringsKt.trimIndent("\n            系统内存: " + usedMb + "MB/" + totalMb + "MB (" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(systemPercent)}, 1)) + "%)\n            应用堆内存: " + totalMemory + "MB/" + maxMemory + "MB (" + String.format("%.1f", Arrays.copyOf(new Object[]{Float.valueOf(heapPercent)}, 1)) + "%)\n        "));
        // Whichever percentage is worse drives the level; for example, 72% system and 85% heap
        // give 85, which is HIGH.
        float max = Math.max(systemPercent, heapPercent);
        try {
            cpuCores = Runtime.getRuntime().availableProcessors();
        } catch (Exception e2) {
            AppLog.logError("AppLoadMonitor", "获取CPU核心数失败: " + e2.getMessage());
            // If the lookup fails, the code assumes two cores, which later caps the recommended
            // count at 4.
            cpuCores = 2;
        }
        // Under 200 MB free forces CRITICAL whatever the percentages. Otherwise 90 and above is
        // CRITICAL, 80 to under 90 is HIGH, 60 to under 80 is MEDIUM, and below 60 is LOW.
        if (availableMb < 200) {
            loadLevel = LoadLevel.CRITICAL;
        } else if (max >= 90.0f) {
            loadLevel = LoadLevel.CRITICAL;
        } else if (max >= 80.0f) {
            loadLevel = LoadLevel.HIGH;
        } else {
            loadLevel = max >= 60.0f ? LoadLevel.MEDIUM : LoadLevel.LOW;
        }
        int taskCount;
        switch (loadLevel) {
            case LOW:
                taskCount = 10;
                break;
            case MEDIUM:
                taskCount = 6;
                break;
            case HIGH:
                taskCount = 3;
                break;
            case CRITICAL:
                taskCount = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Devices with fewer cores get a lower cap on the recommended task count.
        if (cpuCores < 8) {
            // The caps work out as follows: 6 or 7 cores limit the count to 8, 4 or 5 cores to 6,
            // and fewer cores to 4. So LOW on a 4-core device recommends 6 rather than 10, while 8
            // or more cores keep the base count.
            taskCount = cpuCores >= 6 ? Math.min(taskCount, 8) : cpuCores >= 4 ? Math.min(taskCount, 6) : Math.min(taskCount, 4);
        }
        AppLog.logDebug("AppLoadMonitor", "负载等级: " + loadLevel + ", CPU核心数: " + cpuCores + ", 推荐任务数: " + taskCount);
        // canExecute ends up true exactly when the level is anything but CRITICAL.
        boolean canExecute = false;
        if (loadLevel == LoadLevel.CRITICAL) {
            AppLog.logWarn("AppLoadMonitor", "系统负载过高，暂不执行截图任务");
        } else if (availableMb < 200) {
            AppLog.logWarn("AppLoadMonitor", "可用内存不足200MB，暂不执行截图任务");
        } else {
            canExecute = true;
        }
        // The recommended task count is only logged; it is not stored in the returned LoadInfo.
        LoadInfo loadInfo = new LoadInfo(max, availableMb, totalMb, cpuCores, loadLevel, canExecute);
        AppLog.logDebug("AppLoadMonitor", "当前负载信息:\n" + loadInfo);
        return loadInfo;
    }
}
