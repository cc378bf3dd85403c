/*
 * Adds the current process name under process_name to each APM event builder it is applied to.
 */
package app.config5

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.utils.core.ProcessUtils

/**
 * 进程名追踪注入
 *
 * 向事件追踪系统注入当前进程名信息
 */
internal object ProcessNameTracker : Function1<TrackerEventDetail.Builder, Unit> {
    override fun invoke(builder: TrackerEventDetail.Builder) {
        builder.putString("process_name", ProcessUtils.currentProcessName())
    }
}
