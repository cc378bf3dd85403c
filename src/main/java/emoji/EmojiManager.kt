/*
 * Supplies emoji pack lists, either fetched from a remote API or read from a bundled JSON asset.
 * fetchAndCacheEmojiPack collects the API's response flow through EmojiPackCollector, which fills
 * a shared result reference and also writes cachedEmojiPack; any exception during collection
 * yields an empty list. loadLocalEmojiPack returns cachedEmojiPack when set, so a successful fetch
 * takes precedence over the asset, and otherwise parses emoji_pack.json with Gson.
 */
package emoji

import app.config.AppConfigHolder
import app.emoji.EmojiWrapDto
import app.log.AppLog
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dorbevo.sigma.run.service.EmojiApi
import com.lorvodex.utils.XYUtilsCenter
import java.io.IOException
import kotlin.jvm.internal.Ref

object EmojiManager {

    /**
     * Written by EmojiPackCollector during a fetch and read by loadLocalEmojiPack, possibly on
     * other threads.
     */
    @Volatile
    var cachedEmojiPack: List<EmojiWrapDto>? = null

    /**
     * Lazy, so the service is only created on the first fetch.
     */
    private val apiClient = lazy { AppConfigHolder.getService("edith").create(EmojiApi::class.java) }

    suspend fun fetchAndCacheEmojiPack(): List<EmojiWrapDto> {
        AppLog.logError("EmojiManager", "preloadEmojiPack result 111")

        // Filled by the collector, and stays empty if the flow emits nothing.
        val result = Ref.ObjectRef<List<EmojiWrapDto>>().apply { element = emptyList() }

        try {
            apiClient.value.getEmojiPack(request = EmojiRequest())

            .collect(EmojiPackCollector(result))
        } catch (e: Exception) {
            AppLog.logError("EmojiManager", "preloadEmojiPack result 444, " + e.message)
            return emptyList()
        }

        try {
            AppLog.logError("EmojiManager", "preloadEmojiPack result 333, $cachedEmojiPack")
            return result.element
        } catch (e: Exception) {
            AppLog.logError("EmojiManager", "preloadEmojiPack result 444, " + e.message)
        }

        return emptyList()
    }

    suspend fun preloadEmojiPack() {
        val res = fetchAndCacheEmojiPack()
        AppLog.logError("EmojiManager", "preloadEmojiPack result $res")
    }

    fun loadLocalEmojiPack(): List<EmojiWrapDto> {
        cachedEmojiPack?.let { return it }

        return try {
            val context = XYUtilsCenter.getApplication()

        // 1. 从 assets 读取本地 emoji_pack.json
        val inputStream = context.assets.open("emoji_pack.json")
        val jsonString = inputStream.bufferedReader().use { it.readText() }

        // 2. 使用 Gson 解析 JSON 数据
        val gson = Gson()
        val listType = EmojiListTypeToken().type
        // Gson returns null for empty input, which is mapped here to an empty list.
        gson.fromJson<List<EmojiWrapDto>>(jsonString, listType) ?: emptyList()
    } catch (e: IOException) {
            AppLog.logError("EmojiManager", "Failed to read local JSON: " + e.message)
            emptyList()
        } catch (e: JsonParseException) {
            AppLog.logError("EmojiManager", "JSON parse error: " + e.message)
            emptyList()
        } catch (e: Exception) {
            AppLog.logError("EmojiManager", "Unexpected error: " + e.message)
            emptyList()
        }
    }
}
