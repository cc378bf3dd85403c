/*
 * Fills an APM event builder with the update type and boot-optimisation status as strings, plus a
 * succeed integer that is 1 only when the in-progress value is exactly "false".
 */
package app.config5

import com.lorvodex.android.apm_core.TrackerEventDetail

/**
 * 配置更新追踪事件
 *
 * @property updateType 更新类型
 * @property bootOptEnabled 启动优化状态
 * @property succeedValue 更新进行中标志（为 "false" 时上报成功）
 */
class ConfigUpdateTrackerEvent(
    private val updateType: String,
    private val bootOptEnabled: String,
    private val succeedValue: String
) : Function1<TrackerEventDetail.Builder, Unit> {

    override fun invoke(builder: TrackerEventDetail.Builder) {
        builder.putString("update_type", updateType)
        builder.putString("boot_opt_enabled", bootOptEnabled)
        builder.putInt(
            if (succeedValue == "false") 1 else 0,
            "succeed"
        )
    }
}
