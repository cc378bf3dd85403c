package storage

import org.json.JSONException
import org.json.JSONObject

/**
 * 键值存储操作接口
 */
interface KeyValueStore {
    /**
     * 查询所有键
     * @return 所有键的列表
     */
    suspend fun getKeys(): List<String>

    /**
     * 查询多个键的值
     * @param keys 需要查询的键列表
     * @return 包含所有匹配键值对的列表
     */
    suspend fun getEntries(keys: List<String>): List<StorageEntry>

    /**
     * 批量插入键值对
     * @param entries 需要插入的键值对列表
     */
    suspend fun insertEntries(entries: List<StorageEntry>)

    /**
     * 批量更新或插入键值对
     * @param entries 需要更新或插入的键值对列表
     */
    suspend fun upsertEntries(entries: List<StorageEntry>)

    /**
     * 批量删除键值对
     * @param keys 需要删除的键列表
     */
    suspend fun deleteKeys(keys: List<String>)

    /**
     * 清空所有数据
     */
    suspend fun clear()

    /**
     * 存储条目合并工具类
     * 专注于处理与已有数据的合并逻辑
     */
    object EntryMerger {
        /**
         * 将条目与已存在的条目进行合并
         * @param store 存储实例
         * @param newEntries 要插入或更新的新条目列表
         */
        @JvmStatic
        @Throws(JSONException::class)
        suspend fun mergeWithStored(store: KeyValueStore, newEntries: List<StorageEntry>) {
            // 获取所有需要处理的键
            val keysToProcess = newEntries.map { it.key }

            // 获取这些键现有的值
            val existingEntries = store.getEntries(keysToProcess)

            // 准备实际需要插入或更新的条目列表
            val entriesToUpsert: MutableList<StorageEntry> = mutableListOf()

            // 处理每个新条目
            for (newEntry in newEntries) {
                // 查找是否已存在该键
                val existingEntry = existingEntries.find { it.key == newEntry.key }

                // 获取现有值
                val existingValue: String? = existingEntry?.value

                // A missing key or null stored value means the new entry is written unchanged,
                // even if its value is null. Duplicate keys in newEntries are each checked against
                // the stored value, not against each other.
                if (existingValue == null) {
                    // 如果不存在或现有值为空，直接添加新条目
                    entriesToUpsert.add(newEntry)
                    continue
                }

                // 尝试解析JSON
                var isExistingJson = true
                var isNewJson = true
                var existingJson: JSONObject? = null
                var newJson: JSONObject? = null

                // Anything that isn't a JSON object, such as an array or plain text, counts as not
                // mergeable. Then the new value replaces the stored one.
                try {
                    existingJson = JSONObject(existingValue)
                } catch (e: JSONException) {
                    isExistingJson = false
                }

                val newValue: String? = newEntry.value
                // A null new value is treated as non-JSON, so it overwrites a stored value with
                // null.
                if (newValue != null) {
                    try {
                        newJson = JSONObject(newValue)
                    } catch (e: JSONException) {
                        isNewJson = false
                    }
                } else {
                    isNewJson = false
                }

                // 如果两者都是JSON，则合并它们
                if (isExistingJson && isNewJson) {
                    // Only when both parse as objects are they combined, the new keys over the
                    // stored ones. The result is stored as its string form.
                    val mergedJson: JSONObject = existingJson!!.also { old -> newJson!!.let { n -> n.keys().forEach { old.put(it, n.get(it)) } } }
                    entriesToUpsert.add(StorageEntry(newEntry.key, mergedJson.toString()))
                } else {
                    // 不能合并JSON，使用新值
                    entriesToUpsert.add(newEntry)
                }
            }

            // 批量更新条目
            store.upsertEntries(entriesToUpsert)
        }
    }
}
