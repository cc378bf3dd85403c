/*
 * Keeps a per-user key-value store with three entries: the shoe list JSON, the last picker
 * operation, and the last selected shoe. parsePickerResult records a prerun selection or skip, and
 * add appends shoes to the list. decideShoe combines the list with that recorded operation to pick
 * the default shoe.
 */
package app.cache2

import app.account3.AccountManager
import app.log.AppLog
import app.shoes.net.ShoesItem
import app.storage.KeyValueStore
import com.sellafen.slytherin.biz_common.bean.RNCrossPlatformParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 跑鞋列表缓存，并记录上次选鞋操作（选中 / 跳过）。
 */
object ShoesListCache {

    /**
     * Each call opens a store named after the current user id; an empty id shares the unsuffixed
     * name.
     */
    fun getKvStore(): KeyValueStore {
        val userId = AccountManager.getUserId2()
        val name = if (userId.isEmpty()) "shoes_list_cache" else "shoes_list_cache_$userId"
        return KeyValueStore.create(name)
    }
    /**
     * getLastOpState recognises "selected" and "skip"; an absent key or any other value reads as
     * no operation.
     */
    private const val KEY_OP_STATE = "shoes_last_op_state"
    /**
     * Holds the selected shoe's JSON, which is used only while the state key is "selected"; a skip
     * removes it.
     */
    private const val KEY_OP_PERSISTENT = "shoes_last_selected_shoes"

    /**
     * In-memory form of the two stored keys, built only by getLastOpState.
     */
    private sealed class LastOpState
    private object NoneState : LastOpState()
    private object SkipState : LastOpState()
    private data class Selected(val shoes: ShoesItem) : LastOpState()

    val gson = Gson()
    /**
     * The TypeToken keeps the element type so Gson parses the list into ShoesItem objects.
     */
    private val listType = object : TypeToken<List<ShoesItem>>() {}.type

    /**
     * 解析选鞋页回传的结果。
     *
     * @return null 表示事件不是 prerun 选鞋完成或解析失败；非 null 时：
     *   - source：跳转来源
     *   - selectedShoes：用户在 prerun 中选中的跑鞋；null 表示跳过
     */
    fun parsePickerResult(rawJson: String): ShoesPickerResult? {
        return runCatching {
            val wrapper = gson.fromJson(rawJson, RNCrossPlatformParams::class.java)
            val value = wrapper?.value
            // Events other than shoesPickerDone return null without touching stored state.
            if (value?.eventKey != "shoesPickerDone") return@runCatching null
            val dataStr = value.data
            if (dataStr.isNullOrEmpty()) return@runCatching null

            val result = gson.fromJson(dataStr, ShoesItem::class.java)
            val source = result?.source
            // Results from sources other than "prerun" return null and leave the recorded
            // operation unchanged.
            if (source != "prerun") {
                AppLog.logDebug("ShoesListCache", "handleShoesPickerDone source=$source")
                return@runCatching null
            }
            // A non-null shoesId means a selection, and a copy with status 1 is persisted. A null
            // shoesId is treated as a skip.
            val selectedShoes = result.shoesId?.let { result.copy(status = 1).also { copy -> saveSelectedShoes(copy) } }
           if (selectedShoes != null) {
                AppLog.logDebug("ShoesListCache", "handleShoesPickerDone selected shoesId=${selectedShoes.shoesId}, source=$source")
            } else {
                // Writing "skip" and dropping the saved shoe makes getLastOpState return
                // SkipState, so decideShoe returns null.
                getKvStore().putString(KEY_OP_STATE, "skip")
                getKvStore().remove(KEY_OP_PERSISTENT)
                AppLog.logDebug("ShoesListCache", "saveSkip")
                AppLog.logDebug("ShoesListCache", "handleShoesPickerDone skip, source=$source")
            }
            // saveSelectedShoes catches its own errors, so this result is returned even if
            // persisting failed.
            ShoesPickerResult(source, selectedShoes)
        }.onFailure {
            AppLog.logError("ShoesListCache", "handleShoesPickerDone 解析失败", it)
        }.getOrNull()
    }

    /**
     * 根据缓存的跑鞋列表和上次选鞋操作决定默认跑鞋：
     * - 无使用中（status 为空或 1）的跑鞋，或上次为跳过时，返回 null。
     * - 上次选中的跑鞋仍在使用中则返回它，否则返回最近添加的跑鞋。
     */
    fun decideShoe(): ShoesItem? {
        val raw = getKvStore().getString("shoes_list_json", "")
        AppLog.logDebug("ShoesListCache", "[DBG] getCached 原始JSON=$raw")
        // An empty or unparseable list is treated as having no shoes, so decideShoe returns null.
        val all: List<ShoesItem>? = if (raw.isNullOrEmpty()) null else try {
            gson.fromJson<List<ShoesItem>>(raw, listType).also { list ->
                AppLog.logDebug("ShoesListCache", "[DBG] getCached 反序列化结果 size=${list?.size}, first=${list?.firstOrNull()}")
            }
        } catch (e: Exception) {
            AppLog.logError("ShoesListCache", "解析跑鞋缓存失败，按无缓存处理", e)
            null
        }
        // Shoes are in use when status is null or 1. For example, [A status 1, B status 2, C
        // status null] keeps [A, C].
        val list: List<ShoesItem> = all?.filter { it.status == null || it.status == 1 } ?: emptyList()
        AppLog.logDebug("ShoesListCache", "[DBG] decide 缓存总数=${all?.size ?: 0}, 使用中数=${list.size}")

        if (list.isEmpty()) {
            AppLog.logDebug("ShoesListCache", "[DBG] decide 命中规则①：使用中 list 为空 → 默认态")
            return null
        }
        val lastOp = getLastOpState()
        AppLog.logDebug("ShoesListCache", "[DBG] decide 上次选鞋操作=$lastOp")
        return when (lastOp) {
            is SkipState -> {
                AppLog.logDebug("ShoesListCache", "[DBG] decide 命中规则②：skip → 默认态")
                null
            }
            is Selected -> list.find { it.shoesId == lastOp.shoes.shoesId }
                ?.also { AppLog.logDebug("ShoesListCache", "[DBG] decide 命中规则③：selected(${lastOp.shoes.shoesId}) 仍在 → 展示跑鞋 ${it.shoesId}") }
                ?: findNewestShoes(list).also { AppLog.logDebug("ShoesListCache", "[DBG] decide 命中规则④：selected(${lastOp.shoes.shoesId}) 退役/删除 → 最近添加 ${it?.shoesId}") }
            is NoneState -> findNewestShoes(list).also { AppLog.logDebug("ShoesListCache", "[DBG] decide 命中规则⑤：无操作 + 有鞋 → 最近添加 ${it?.shoesId}") }
        }
    }

    private fun getLastOpState(): LastOpState {
        return when (getKvStore().getString(KEY_OP_STATE, "none")) {
            "selected" -> {
                val json = getKvStore().getString(KEY_OP_PERSISTENT, "")
                // A "selected" state with missing or unparseable shoe JSON degrades to NoneState,
                // which makes decideShoe pick the newest shoe.
                if (json.isNullOrEmpty()) NoneState
                else try {
                    gson.fromJson(json, ShoesItem::class.java)?.let { Selected(it) } ?: NoneState
                } catch (e: Exception) {
                    AppLog.logError("ShoesListCache", "解析上次选中跑鞋失败，按无操作处理", e)
                    NoneState
                }
            }
            "skip" -> SkipState
            else -> NoneState
        }
    }

    data class ShoesPickerResult(
        val source: String?,
        val selectedShoes: ShoesItem?,
    )

    /**
     * A null createTime counts as 0. For createTimes 100, null and 250, the shoe with 250 wins; on
     * a tie the first maximum in list order is kept.
     */
    private fun findNewestShoes(list: List<ShoesItem>): ShoesItem? =
        list.maxByOrNull { it.createTime ?: 0L }

    /**
     * Appends a newly created shoe to the cached list that decideShoe reads; an unreadable cache
     * starts a new list.
     */
    fun add(item: ShoesItem) {
        try {
            // Read-modify-write of the whole list: the stored JSON is parsed, the item is appended
            // at the end, and everything is re-serialised.
            val raw = getKvStore().getString("shoes_list_json", "")
            val list: MutableList<ShoesItem> = if (raw.isNullOrEmpty()) ArrayList() else try {
                gson.fromJson<List<ShoesItem>>(raw, listType)?.toMutableList() ?: ArrayList()
            } catch (e: Exception) {
                AppLog.logError("ShoesListCache", "解析跑鞋缓存失败，按无缓存处理", e)
                ArrayList()
            }
            list.add(item)
            getKvStore().putString("shoes_list_json", gson.toJson(list))
            AppLog.logDebug("ShoesListCache", "add shoesId=${item.shoesId}, size=${list.size}")
        } catch (e: Exception) {
            AppLog.logError("ShoesListCache", "add 失败", e)
        }
    }

    /** 保存用户选中跑鞋（持久化 + 更新状态）*/
    private fun saveSelectedShoes(shoes: ShoesItem) {
        try {
            // The state is written before the shoe JSON. If the second write fails, getLastOpState
            // finds "selected" without JSON and returns NoneState.
            getKvStore().putString(KEY_OP_STATE, "selected")
            getKvStore().putString(KEY_OP_PERSISTENT, gson.toJson(shoes))
            AppLog.logDebug("ShoesListCache", "saveSelectedShoes shoesId=${shoes.shoesId}")
        } catch (e: Exception) {
            AppLog.logError("ShoesListCache", "saveSelectedShoes 失败", e)
        }
    }
}
