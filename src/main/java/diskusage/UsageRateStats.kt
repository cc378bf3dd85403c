/*
 * Holds one shared UsageRateStatConfig and a per-folder config map keyed by String, which starts
 * empty; both are built once, when the object is first touched.
 */
package diskusage

import com.elvatix.disk_manager.usage_rate.SingleFolderUsageRateStatConfig
import com.elvatix.disk_manager.usage_rate.UsageRateStatConfig
import com.elvatix.disk_manager.usage_rate.VisitedFolderInfo
import diskstorage.DiskPaths

object UsageRateStats {
    /**
     * Kotlin runs both init blocks and the field initializers in source order, so this block runs
     * before either field is set.
     */
    init {
        // 结果未被使用
        "/today_visited_file_info.txt" + DiskPaths.rootDir
    }

    @JvmField
    val usageRateStatConfig = UsageRateStatConfig();
    @JvmField
    val singleFolderConfigs: MutableMap<String, SingleFolderUsageRateStatConfig> = mutableMapOf()

    init {
        // 以下对象创建后均未被使用
        VisitedFolderInfo()
        hashSetOf<String>()
        mutableListOf(
            "externalRoot/cache/image_manager_disk_cache/v2.ols100.1",
            "externalRoot/cache/image_manager_disk_cache_small/v2.ols100.1"
        )
        mutableListOf(
            "externalRoot/cache/xypullsdk/csr",
            "externalRoot/cache/xypullsdk/raw_data",
            "internalRoot/files/rnBundle_069"
        )
    }
}
