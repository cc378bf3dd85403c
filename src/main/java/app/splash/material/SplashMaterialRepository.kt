/*
 * Reads the splash material state kept in the splash_runtime_kv store: the latest fetched
 * manifest, the snapshot in whichever of two slots is active, and a newline-joined queue of URLs
 * to delete. Each read opens the store again. A parse failure is logged and returned as null
 * rather than thrown.
 */
package app.splash.material

import app.asset.SplashAssetStore
import app.decision.MaterialCreative
import com.blankj.utilcode.util.GsonUtils
import app.log.AppLog
import app.storage.KeyValueStore

/**
 * 开屏物料仓库：splash_runtime_kv 里的 latest manifest、a/b 两个 active 槽位与待删除 URL 队列。
 */
internal object SplashMaterialRepository {

    /** 读改写 pending_delete_urls 时持有 */
    val lock = Any()

    fun kvStore(): KeyValueStore = KeyValueStore.create("splash_runtime_kv")

    /** 最近一次拉取的清单；缺失或解析失败时为 null */
    fun getLatestManifest(): MaterialSnapshot? {
        val raw = kvStore().getString("latest_manifest", null)
        if (raw.isNullOrEmpty()) return null
        return try {
            GsonUtils.getGson().fromJson<MaterialSnapshot>(raw, MaterialSnapshotGsonType().type)
        } catch (e: Exception) {
            AppLog.logError("SplashMaterialRepository", "getLatestManifest parse failed: " + e.message, e)
            null
        }
    }

    /** 当前 active 槽位（"b" 读 gen_b，其余读 gen_a）的快照 */
    fun getActiveMaterialSlot(): MaterialSnapshot? {
        // A missing active key reads as slot a; the elvis also covers a getString that returns
        // null despite the default.
        val slot = kvStore().getString("active", "a") ?: "a"
        // Any value other than exactly "b", for example "B" or "c", selects gen_a.
        val raw = kvStore().getString(if (slot == "b") "gen_b" else "gen_a", null)
        if (raw.isNullOrEmpty()) return null
        return try {
            GsonUtils.getGson().fromJson<MaterialSnapshot>(raw, MaterialSnapshotJsonType().type)
        } catch (e: Exception) {
            AppLog.logError("SplashMaterialRepository", "readSlot parse failed slot=$slot: ${e.message}", e)
            null
        }
    }

    /** 按换行保存的待删除 URL，空行忽略 */
    fun readPendingDeleteUrls(): Set<String> {
        val raw = kvStore().getString("pending_delete_urls", null)
        if (raw.isNullOrEmpty()) return emptySet()
        // Example: "u1\n\nu2\nu1" gives {u1, u2}, because the empty middle entry is dropped and
        // the duplicate collapses.
        return raw.split("\n").filter { it.isNotEmpty() }.toSet()
    }

    /** 没有素材的 creative 不可用；全部必需素材都已在本地可解码时可用 */
    fun isCreativeReady(creative: MaterialCreative): Boolean {
        // Checked first because all over an empty list is true.
        if (creative.assets.isEmpty()) return false
        // Optional assets are never checked, so a creative with only optional assets is ready even
        // when none of them is on disk.
        return creative.assets.filter { it.required }.all { SplashAssetStore.isDecodable(SplashAssetStore.assetFile(it.url)) }
    }
}
