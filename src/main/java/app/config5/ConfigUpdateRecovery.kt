/*
 * Checks the version store for update markers left by an earlier run; when the type and
 * boot-optimisation status are both present it logs them, reports config_update_abnormal_exit with
 * the in-progress flag as success value, and clears all three keys.
 */
package app.config5

import app.training.AppUtils
import com.lorvodex.v8runtime.utils.MiscUtils

/**
 * 配置更新恢复检查
 *
 * 功能：
 * - 检查上次配置更新是否异常中断
 * - 如果检测到异常退出，上报追踪事件
 * - 清理更新状态标记
 */
internal class ConfigUpdateRecovery(
    val config: ConfigCenterImpl
) : Function0<Unit> {

    override fun invoke() {
        val versionStore = config.getVersionStore()
        val isInProgress = versionStore.getString(
            "config_update_in_progress",
            "false"
        )
        val updateType = versionStore.getString(
            "config_update_type",
            ""
        )
        val bootOptStatus = versionStore.getString(
            "config_update_boot_opt_status",
            ""
        )

        // An empty type or status alone skips reporting and leaves the keys stored.
        if (updateType.isNotEmpty() && bootOptStatus.isNotEmpty()) {
            MiscUtils.logConfigInfo(
                "XYConfigCenterImpl",
                "配置，isInProgress=$isInProgress, updateType=$updateType, bootOptStatus=$bootOptStatus"
            )

            AppUtils.trackApmEvent(
                "config_update_abnormal_exit",
                ConfigUpdateTrackerEvent(
                    updateType = updateType,
                    bootOptEnabled = bootOptStatus,
                    succeedValue = isInProgress
                )
            )

            // Clearing after reporting stops the same leftover markers from being reported on the
            // next check.
            val editor = versionStore.edit()
            editor.remove("config_update_in_progress")
            editor.remove("config_update_type")
            editor.remove("config_update_boot_opt_status")
            editor.commit()
        }
    }
}
