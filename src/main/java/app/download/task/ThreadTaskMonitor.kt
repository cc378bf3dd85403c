/*
 * Decides which thread tasks get monitored and holds shared helpers for recording them.
 * shouldTrackTask checks the monitoring switch first and then defers to isTrackedTask, which
 * accepts the known thread types and emit-prefixed names. Callers share taskStartTimes, a
 * concurrent map, to record when tasks start. writeLogLine appends lines to a file and also sends
 * them to the thread log.
 */
package app.download.task

import com.dorbevo.sigma.run.notification.AttributionHelper
import com.lorvodex.thread_lib.monitor.task_snapshot.TaskSnapshotReportConfig
import com.blankj.utilcode.util.FileIOUtils
import app.threads.ThreadLog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 线程任务监控的配置与工具
 */
object ThreadTaskMonitor {
    // 线程类型
    val threadTypes = setOf("shortIO", "longIO", "compute", "immediate", "bg", "serial")

    // 异步线程类型
    val asyncThreadTypes = setOf("shortIO", "longIO", "compute", "immediate", "bg")

    // 最终需要监控的线程类型
    val trackedThreadTypes: Set<String> = threadTypes

    // 任务时间记录
    @JvmField val taskStartTimes = ConcurrentHashMap<String, Long>()

    // OOM dump 目录（External_files_dir/oom_dump）
    val oomDumpDir by lazy {
        // Resolved once on first access. It is null when there is no application or external
        // storage is unavailable, and a null result is kept.
        AttributionHelper.getApplication()?.getExternalFilesDir("oom_dump")
    }

    // 监控开关
    @JvmField val monitorEnabled = AttributionHelper.sdkInitialized

    // 时间格式化
    @JvmField val timestampFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())

    // 线程池快照上报配置
    val snapshotConfig =
        TaskSnapshotReportConfig()


    /**
     * 判断是否需要监控该任务
     */
    @JvmStatic
    fun shouldTrackTask(qos: String): Boolean {
        // monitorEnabled is captured once when this object initialises, so a later change in SDK
        // state is not seen here.
        if (!monitorEnabled) return false
        // 判断是否属于需要监控的线程类型
        return isTrackedTask(qos)
    }



    /**
     * 判断是否需要监控该任务（检查异步任务特征）
     */
    @JvmStatic
    fun isTrackedTask(qos: String): Boolean {
        // Empty names are rejected. Because trackedThreadTypes is threadTypes, serial counts too,
        // and so does any name such as emitMain, while io does not.
        if (qos.isEmpty()) return false
        // 检查是否属于需要监控的线程类型
        return trackedThreadTypes.contains(qos) ||
                qos.startsWith("emit")
    }

    // 写入日志文件并输出日志
    fun writeLogLine(file: File, line: String) {
        // Both writes append rather than overwrite, the line first and then the newline.
        FileIOUtils.writeFileFromString(file, line, true)
        FileIOUtils.writeFileFromString(file, "\n", true)
        ThreadLog.logInfo(line)
    }
}
