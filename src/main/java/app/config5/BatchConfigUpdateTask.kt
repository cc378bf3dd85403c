/*
 * Applies a fetched configuration state to the production store under the config center's lock,
 * either as a batch of updates and deletions or as a full replacement that also removes the stored
 * keys the collector reports as gone. Both paths first diff each incoming value against the stored
 * string, then write and commit, save the state's hash as the version, and set
 * config_update_in_progress to "false" in the version store. Changed keys that are present in
 * valueCache are posted one by one to mainHandler as listener tasks. After either branch, and
 * outside the lock, notifyCallbacks(0, null) signals that loading finished.
 */
package app.config5

import app.tasks3.DispatchTask
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchRunnable
import com.lorvodex.v8runtime.utils.MiscUtils
import config.ConfigState

/**
 * 批量配置更新任务
 *
 * 功能：
 * - 处理增量配置更新（isBatchUpdate = true）
 * - 处理全量配置更新（isBatchUpdate = false）
 * - 比较新旧配置，触发变更通知
 * - 删除已移除的配置项
 * - 更新版本号
 *
 * @property state 配置状态（包含具体的配置数据）
 * @property config 配置中心实例
 */
class BatchConfigUpdateTask(
    private val state: ConfigState,
    private val config: ConfigCenterImpl
) : Function0<Unit> {

    override fun invoke() {
        // isBatchUpdate selects an incremental apply of updates plus explicit deletions; otherwise
        // the configs replace the stored set.
        if (state.isBatchUpdate) {
            // 增量更新（Batch Update）
            MiscUtils.logConfigWarn(
                "XYConfigCenterImpl",
                "batch configs"
            )

            val updates = state.configs
            val deletions = state.delete
            val version = state.hash

            // Holding the config instance's monitor keeps the diff, writes, version save and
            // posting from interleaving with other code that locks the same instance.
            synchronized(config) {
                val boolean_store = config
                // The in-progress key is set back to "false" only after the writes and version
                // save below, so an interruption before that point leaves whatever value the store
                // held for ConfigUpdateRecovery to report.
                boolean_store.markUpdateStarted("batch")

                val updatedConfigs = HashMap<String, Pair<String, String>>()

                if (updates.isNotEmpty()) {
                    // 检查特定配置项是否存在
                    val debugKey = "android_config_sdk_debug"
                    val isDebugExist = updates.containsKey(debugKey)
                    val debugValue = updates[debugKey]

                    MiscUtils.logConfigWarn(
                        "XYConfigCenterImpl",
                        "batch update config, $debugKey exist : $isDebugExist, value is $debugValue"
                    )

                    // 比较新旧配置，记录变更
                    for ((key, newValue) in updates.entries) {
                        // Missing keys read as "", so a new "" value is not a change; an absent
                        // key receiving "on" is recorded as ("", "on").
                        val oldValue = config.getProductionStore().getString(key, "") ?: ""
                        if (oldValue != newValue) {
                            updatedConfigs[key] = Pair(oldValue, newValue)
                        }
                    }

                    // 应用新配置
                    val edit = boolean_store.getProductionStore().edit()
                    for (entry in updates.entries) {
                        edit.putString(entry.key, entry.value)
                    }
                    // Diffs were taken before this commit because afterwards the store only holds
                    // the new values.
                    edit.commit()
                }

                // Deleted keys never enter updatedConfigs, so removals post no listener task.
                if (deletions.isNotEmpty()) {
                    // 删除指定配置项
                    val edit_delete = boolean_store.getProductionStore().edit()
                    for (key_delete in deletions) {
                        edit_delete.remove(key_delete)
                    }
                    edit_delete.commit()

                    MiscUtils.logConfigWarn(
                        "XYConfigCenterImpl",
                        "delete config, delete list is $deletions."
                    )
                }

                // Runs even when both updates and deletions are empty, so the version still
                // advances to the state's hash.
                boolean_store.saveVersion(version)

                // 清除更新中标记
                val resetEdit = boolean_store.getVersionStore().edit()
                resetEdit.putString("config_update_in_progress", "false")
                resetEdit.commit()

                MiscUtils.logConfigWarn(
                    "XYConfigCenterImpl",
                    "标记配置更新完成"
                )

                // 通知变更的配置项
                val filteredUpdates = LinkedHashMap<String, Pair<String, String>>()
                for ((key, value) in updatedConfigs.entries) {
                    // Only changed keys already held in valueCache are notified; with three
                    // changed keys of which one is cached, one task is posted.
                    if (boolean_store.valueCache.containsKey(key)) {
                        filteredUpdates[key] = value
                    }
                }

                // 逐个通知监听器
                for ((key, value) in filteredUpdates.entries) {
                    // Posting defers each listener task to the main handler's queue, so it runs
                    // after this synchronized block has exited.
                    boolean_store.mainHandler.post(
                        SwitchRunnable(
                            4,
                            boolean_store,
                            key,
                            value
                        )
                    )
                }
            }
        } else {
            // 全量更新（Full Update）
            MiscUtils.logConfigWarn(
                "XYConfigCenterImpl",
                "update all configs"
            )

            val fullConfigs = state.configs
            val version = state.hash

            synchronized(config) {
                // An empty full set writes, deletes and versions nothing and leaves the
                // in-progress key untouched; only the final notifyCallbacks still runs.
                if (fullConfigs.isEmpty()) {
                    MiscUtils.logConfigInfo(
                        "XYConfigCenterImpl",
                        "configs.isEmpty(), version is $version"
                    )
                } else {
                    config.markUpdateStarted("full")

                    val changedConfigs = HashMap<String, Pair<String, String>>()

                    // 比较新旧配置
                    for ((key, newValue) in fullConfigs.entries) {
                        val oldStr = config.getProductionStore().getString(key, "") ?: ""
                        if (oldStr != newValue) {
                            changedConfigs[key] = Pair(oldStr, newValue)
                        }
                    }

                    val fullEdit = config.getProductionStore().edit()

                    // 收集需要删除的配置项
                    val allStored = config.getProductionStore().getAll()
                    val removedKeys = ArrayList<String>()
                    // removedKeys is filled from the stored entries and the incoming set, then
                    // removed in the same edit as the new values.
                    ConfigCenterImpl.Companion.collectRemovedKeys(
                        removedKeys,
                        allStored,
                        fullConfigs
                    )

                    MiscUtils.logConfigInfo(
                        "XYConfigCenterImpl",
                        "start modify kvstore, delete list is $removedKeys, new data size is ${fullConfigs.size}"
                    )

                    // 写入新配置
                    for (entry in fullConfigs.entries) {
                        fullEdit.putString(entry.key, entry.value)
                    }

                    // 删除过期配置
                    for (key_delete in removedKeys) {
                        fullEdit.remove(key_delete)
                    }

                    MiscUtils.logConfigWarn(
                        "XYConfigCenterImpl",
                        "sp commit start"
                    )

                    // The commit result is only logged; the version save and flag reset below run
                    // whether or not it succeeded.
                    val commitSuccess = fullEdit.commit()

                    MiscUtils.logConfigWarn(
                        "XYConfigCenterImpl",
                        "sp commit finish, data count = ${fullConfigs.size}, commitResult = $commitSuccess, " +
                                "android_config_sdk_debug exist : ${fullConfigs.containsKey(
                                    "android_config_sdk_debug"
                                )}, value is ${fullConfigs["android_config_sdk_debug"]}"
                    )

                    // 保存版本号
                    config.saveVersion(version)

                    // 清除更新中标记
                    val clearEdit = config.getVersionStore().edit()
                    clearEdit.putString("config_update_in_progress", "false")
                    clearEdit.commit()

                    MiscUtils.logConfigWarn(
                        "XYConfigCenterImpl",
                        "标记配置更新完成"
                    )

                    // 通知变更
                    val filteredChanges = LinkedHashMap<String, Pair<String, String>>()
                    for ((key, value) in changedConfigs.entries) {
                        // Same valueCache filter as the batch path; keys dropped as removed are
                        // not notified because only the diff of incoming values is considered.
                        if (config.valueCache.containsKey(key)) {
                            filteredChanges[key] = value
                        }
                    }

                    for ((key, value) in filteredChanges.entries) {
                        config.mainHandler.post(
                            DispatchTask(
                                6,
                                config,
                                key,
                                value
                            )
                        )
                    }
                }
            }
        }

        config.javaClass


        // 通知回调加载完成
        config.notifyCallbacks(0, null)
    }
}
