/*
 * Keeps the splash material manifest and its asset files on disk up to date, in two phases.
 * syncManifest throttles by the manifest TTL and allows one fetch at a time, then runs
 * fetchManifest under a 1500 ms timeout: it saves the merged latest manifest and queues the asset
 * URLs of deleted creatives in pending_delete_urls. switchSnapshot downloads the latest manifest's
 * missing assets and writes its ready creatives into whichever of the two slots, a or b, is not
 * active, then moves the active pointer to it. Both phases end in recycleUnusedAssets, which
 * touches the pending list only under SplashMaterialRepository.lock. Files are physically deleted,
 * by recycle or by trimToLimit, only after AdGlobals.adDisplayed is true.
 */
package app.splash.material

import app.ads.AdGlobals
import app.ads.ClientDefaults
import app.asset.FileAgeComparator
import app.asset.SplashAssetStore
import app.decision.CachedMaterial
import app.decision.MaterialsClient
import app.decision.MaterialsRequest
import app.decision.SplashEvent
import app.decision.source.DecisionSourceHolder
import com.blankj.utilcode.util.GsonUtils
import app.log.AppLog
import app.splash.batch.SplashEventQueue
import app.storage.KeyValueStore
import com.lorvodex.utils.XYUtilsCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 资源/物料同步器：拉取最新 manifest、下载缺失文件、开屏结束后回收旧素材。
 */
internal object SplashMaterialSyncer {

    /**
     * Byte cap for the assets directory; trimToLimit deletes unreferenced files only while the
     * summed file lengths exceed it.
     */
    private const val ASSET_DISK_LIMIT_BYTES = 31457280L

    /**
     * SupervisorJob keeps one failed launch, a sync or a pending download, from cancelling the
     * scope, so later launches still run on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Single-flight flag for syncManifest: it is set by compareAndSet before launching and cleared
     * in finally, so at most one fetchManifest runs at a time.
     */
    private val syncing = AtomicBoolean(false)
    val trimming = AtomicBoolean(false)

    /** 拉取最新物料清单并保存为 latest manifest。 */
    private suspend fun fetchManifest() {
        // The active slot supplies both the snapshot version and the per-creative versions sent to
        // the server; the version is sent only while that slot still has materials, otherwise the
        // field is blank.
        val active = SplashMaterialRepository.getActiveMaterialSlot()
        val client = MaterialsClient(listOf(2), ClientDefaults.capabilities)
        val request = MaterialsRequest(
            lastMaterialSnapshotVersion = active?.version?.takeUnless { active.materials.isEmpty() } ?: "",
            client = client,
            cachedMaterials = active?.materials?.map {
                CachedMaterial(it.creativeId, it.creativeVersion)
            } ?: emptyList(),
        )
        // A null response ends the sync without touching the latest manifest, pending deletes or
        // last_sync_ms, so the throttle timestamp is not refreshed.
        val response = DecisionSourceHolder.source.fetch(request) ?: run {
            AppLog.logWarn("SplashMaterialSyncer", "materials response null")
            return
        }
        val activeMaterials = SplashMaterialRepository.getActiveMaterialSlot()?.materials ?: emptyList()
        val latestMaterials = SplashMaterialRepository.getLatestManifest()?.materials ?: emptyList()
        // Deleted creatives are looked up in both the latest and the active lists because a
        // creative may sit in either; duplicate URLs collapse in the toSet below.
        val prevAll = latestMaterials + activeMaterials
        // 删除 creative 对应的 URL：先从上一版清单里反查这些 creative 下的资源列表
        val urlsToDelete = mutableListOf<String>()
        for (creativeId in response.deletedCreativeIds) {
            val affected = prevAll.filter { it.creativeId == creativeId }
            affected.forEach { c -> c.assets.forEach { a -> urlsToDelete.add(a.url) } }
        }
        val urlsToDeleteSet = urlsToDelete.toSet()
        // Appending under the repository lock keeps this from interleaving with
        // recycleUnusedAssets removing entries from the same newline-joined key; e.g. pending {u1}
        // plus {u2,u1} is stored as u1 and u2.
        synchronized(SplashMaterialRepository.lock) {
            if (urlsToDeleteSet.isNotEmpty()) {
                val pending = SplashMaterialRepository.readPendingDeleteUrls() + urlsToDeleteSet
                SplashMaterialRepository.kvStore().putString("pending_delete_urls", pending.joinToString("\n"))
            }
        }
        val lastManifest = SplashMaterialRepository.getLatestManifest()
        // An empty material list with the same snapshot version as the stored latest manifest
        // counts as unchanged, so the old list is kept; a different version with an empty list
        // replaces it with nothing.
        val unchanged = response.materials.isEmpty() && lastManifest != null &&
            lastManifest.version == response.materialSnapshotVersion
        var merged = if (unchanged && lastManifest != null) {
            lastManifest.materials // unchanged：复用旧 materials
        } else {
            response.materials
        }
        // Deleted creatives are removed even from a reused list, e.g. unchanged [c1,c2] with
        // deleted [c2] saves [c1].
        if (response.deletedCreativeIds.isNotEmpty()) {
            merged = merged.filter { it.creativeId !in response.deletedCreativeIds }
        }
        // 保存最新清单
        val version = response.materialSnapshotVersion
        val snapshot = MaterialSnapshot(
            version = version,
            ttlSeconds = response.ttlSeconds,
            materials = merged,
            savedAtMs = System.currentTimeMillis(),
        )
        // savedAtMs written here is carried into the committed active snapshot by switchSnapshot.
        KeyValueStore.create("splash_runtime_kv").putString("latest_manifest", GsonUtils.getGson().toJson(snapshot))
        AppLog.logInfo("SplashMaterialRepository", "saveLatestManifest version=$version")
        // This timestamp drives the TTL throttle in syncManifest.
        KeyValueStore.create("splash_runtime_kv").putLong("last_sync_ms", System.currentTimeMillis())
        // 拉完清单后回收 pending 中不再被引用的素材
        recycleUnusedAssets()
        AppLog.logInfo("SplashMaterialSyncer", "manifest synced version=${response.materialSnapshotVersion} materials=${merged.size} unchanged=$unchanged")
    }

    /**
     * 清理未被引用的旧素材。
     *
     * 规则：
     * - 只删：pending 队列里的 URL，且未被 active / latest 清单引用；
     * - 开屏结束前不做物理删除。
     */
    fun recycleUnusedAssets() {
        // Only the read is locked; files are deleted outside the lock and the list is read again
        // before removal, so URLs appended meanwhile by fetchManifest survive.
        val pending = synchronized(SplashMaterialRepository.lock) {
            SplashMaterialRepository.readPendingDeleteUrls()
        }
        if (pending.isEmpty()) return
        // 开屏尚未结束，延后回收
        if (!AdGlobals.adDisplayed) {
            AppLog.logInfo("SplashMaterialSyncer", "splash not settled, defer recycle, pending=${pending.size}")
            return
        }
        // 排除当前 active 或 latest manifest 引用的 URL
        val referenced = collectReferencedUrls()
        // Set difference: pending {u1,u2,u3} with u2 still referenced yields {u1,u3}.
        val deletable = pending - referenced
        if (deletable.isEmpty()) {
            AppLog.logInfo("SplashMaterialSyncer", "recycle skipped, all pending still in use=${pending.size}")
            return
        }
        deletable.forEach { url ->
            try {
                val f = SplashAssetStore.assetFile(url)
                if (f.exists()) AppLog.logInfo("SplashAssetStore", "removeAsset deleted=${f.delete()} url=$url")
            } catch (e: Exception) {
                AppLog.logError("SplashAssetStore", "removeAsset failed: $url", e)
            }
        }
        synchronized(SplashMaterialRepository.lock) {
            if (deletable.isNotEmpty()) {
                // Subtracting from a fresh read rather than the earlier snapshot keeps URLs added
                // concurrently.
                val remaining = SplashMaterialRepository.readPendingDeleteUrls() - deletable
                SplashMaterialRepository.kvStore().putString("pending_delete_urls", remaining.joinToString("\n"))
            }
        }
        // remainPending is computed from the snapshot taken at the start, not from the stored
        // list.
        AppLog.logInfo("SplashMaterialSyncer", "recycled urls=${deletable.size} remainPending=${pending.size - deletable.size}")
    }

    /** 收集当前 active + latest manifest 引用的所有 URL，供回收时跳过。 */
    private fun collectReferencedUrls(): Set<String> {
        // Union of asset URLs from both the active slot and the latest manifest; a URL used by
        // either is spared by recycle and trim.
        val urls = HashSet<String>()
        SplashMaterialRepository.getActiveMaterialSlot()?.materials?.forEach { c -> c.assets.forEach { urls.add(it.url) } }
        SplashMaterialRepository.getLatestManifest()?.materials?.forEach { c -> c.assets.forEach { urls.add(it.url) } }
        return urls
    }

    /** 对外入口，内部按 TTL 节流。 */
    fun syncManifest() {
        val now = System.currentTimeMillis()
        val lastSync = SplashMaterialRepository.kvStore().getLong("last_sync_ms", 0L)
        // TTL is taken from the latest manifest, else the active slot, else 0, then converted to
        // milliseconds; 0 disables throttling. E.g. ttlSeconds 600 and a last sync 120000 ms ago:
        // 120000 < 600000, so the call returns.
        val ttlMs = (SplashMaterialRepository.getLatestManifest()?.ttlSeconds
            ?: SplashMaterialRepository.getActiveMaterialSlot()?.ttlSeconds
            ?: 0L) * 1000L
        if (ttlMs > 0 && now - lastSync < ttlMs) {
            AppLog.logInfo("SplashMaterialSyncer", "manifest throttled (since=${now - lastSync}ms < ttl=${ttlMs}ms)")
            return
        }
        // Checked after the throttle, so a throttled call never claims the flag.
        if (!syncing.compareAndSet(false, true)) {
            AppLog.logInfo("SplashMaterialSyncer", "manifest already syncing, skip")
            return
        }
        scope.launch {
            try {
                // The timeout wraps the fetch and all the saving and recycling after it; a
                // TimeoutCancellationException is an Exception, so it is logged like other
                // failures and finally releases the flag.
                withTimeout(1500L) {
                    fetchManifest()
                }
            } catch (e: Exception) {
                AppLog.logError("SplashMaterialSyncer", "syncManifest failed/timeout: ${e.message}", e)
            } finally {
                syncing.set(false)
            }
        }
    }

    /** Runs PendingDownloadCoroutine in this scope; the caller has already set trimming. */
    fun downloadPendingAsync() {
        // Fire-and-forget on the shared IO scope; returns at once.
        scope.launch { PendingDownloadCoroutine.downloadPending() }
    }

    /** 下载 latest manifest 中缺失的素材，并把就绪的 creative 提交为新的 active 快照。 */
    suspend fun switchSnapshot() {
        // Without a latest manifest there is nothing to download or commit.
        val latest = SplashMaterialRepository.getLatestManifest() ?: return
        val active = SplashMaterialRepository.getActiveMaterialSlot()

        latest.materials.forEach { creative ->
            creative.assets.forEach { asset ->
                val file = SplashAssetStore.assetFile(asset.url)
                // Only files that are missing or fail isDecodable are fetched again.
                if (!SplashAssetStore.isDecodable(file)) {
                    val url = SplashAssetStore.ensureAsset(asset.url)
                    // Only a failed optional asset is reported as an ASSET_FAIL event; a failed
                    // required asset emits no event here.
                    if (url == null && !asset.required) {
                        SplashEventQueue.enqueue(
                            SplashEvent(
                                "",
                                "",
                                creative.creativeId,
                                UUID.randomUUID().toString(),
                                "ASSET_FAIL",
                                mapOf(
                                    "msg" to "optional_asset_miss",
                                    "assetId" to asset.assetId,
                                    "creativeVersion" to creative.creativeVersion,
                                ),
                            )
                        )
                    }
                }
            }
        }

        // 本版本无可用 creativeId -> 不切换，保留旧 active 重试后续 idle
        val readyCreatives = latest.materials.filter { SplashMaterialRepository.isCreativeReady(it) }
        // An empty latest list passes this check and can be committed as an empty active snapshot;
        // a non-empty list with no ready creative keeps the old active one.
        if (latest.materials.isNotEmpty() && readyCreatives.isEmpty()) {
            AppLog.logWarn("SplashMaterialSyncer", "no creative ready, keep old active, retry next idle")
            return
        }

        val activeCreativeSet = active?.materials?.map { it.creativeId }?.toSet() ?: emptySet()
        val latestCreativeSet = readyCreatives.map { it.creativeId }.toSet()
        // The commit is skipped only when both the version and the ready creative ids match the
        // active slot; the same version with a newly ready creative still commits.
        val alreadyActive = latest.version == active?.version && latestCreativeSet == activeCreativeSet
        if (alreadyActive) {
            AppLog.logInfo("SplashMaterialSyncer", "latest already active version=${latest.version}, skip commit")
            return
        }
        // The active snapshot holds only ready creatives, so one not ready now can join on a later
        // call once its assets arrive.
        val activated = MaterialSnapshot(
            version = latest.version,
            ttlSeconds = latest.ttlSeconds,
            materials = readyCreatives,
            savedAtMs = latest.savedAtMs,
        )
        // 写入非当前槽位，再切换 active 槽位
        val current = KeyValueStore.create("splash_runtime_kv").getString("active", "a")
        // Double buffer: with active a, or unset, the snapshot goes to gen_b and then the pointer
        // flips; the pointer is written only after the data, so it names a slot that already holds
        // this snapshot.
        val slot = if ((current ?: "a") == "a") "b" else "a"
        val store = KeyValueStore.create("splash_runtime_kv")
        store.putString(if (slot == "b") "gen_b" else "gen_a", GsonUtils.getGson().toJson(activated))
        store.putString("active", slot)
        AppLog.logInfo("SplashMaterialRepository", "commitSnapshot version=${activated.version} activeSlot=$slot")
        // Runs after the commit, so the referenced set is read after the active pointer has moved.
        recycleUnusedAssets()
        // Trim, like recycle, waits until the splash ad has been shown.
        if (AdGlobals.adDisplayed) {
            trimToLimit()
        } else {
            AppLog.logInfo("SplashMaterialSyncer", "splash not settled, defer trim")
        }
        AppLog.logInfo("SplashMaterialSyncer", "active switched version=${latest.version} ready=${readyCreatives.size}/${latest.materials.size}")
    }

    /** 素材目录超过上限时，按顺序删除未被引用的文件直到回到上限以内。 */
    private fun trimToLimit() {
        // Computed outside the try, so an exception here reaches switchSnapshot's caller instead
        // of being logged.
        val referencedUrls = collectReferencedUrls()
        try {
            val dir = File(XYUtilsCenter.getApplication().filesDir, "splash_runtime/assets")
            if (!dir.exists()) dir.mkdirs()
            // A null listing returns silently; subdirectories are ignored and not counted.
            val files = dir.listFiles()?.filter { it.isFile } ?: return
            var total = files.sumOf { it.length() }
            if (total > ASSET_DISK_LIMIT_BYTES) {
                // Referenced URLs are matched by the file name that assetFile maps them to.
                val referencedFiles = referencedUrls.map { SplashAssetStore.assetFile(it).name }.toSet()
                val evictable = files.filter { it.name !in referencedFiles }
                // FileAgeComparator sets the eviction order; referenced files are never
                // candidates.
                val sorted = evictable.sortedWith(FileAgeComparator<File>())
                for (f in sorted) {
                    // E.g. cap 100, total 130, evictable files of 20 and 15: after the first
                    // delete the total is 110, after the second 95, then the loop breaks.
                    if (total <= ASSET_DISK_LIMIT_BYTES) break
                    val before = f.length()
                    // A failed delete leaves the total unchanged and the loop moves on; if
                    // referenced files alone exceed the cap, the total stays above it.
                    if (f.delete()) {
                        total -= before
                        AppLog.logInfo("SplashAssetStore", "trim FIFO removed=${f.name} freed=$before")
                    }
                }
                AppLog.logInfo("SplashAssetStore", "trimToLimit done total=$total limit=$ASSET_DISK_LIMIT_BYTES")
            }
        } catch (e: Exception) {
            AppLog.logError("SplashAssetStore", "trimToLimit failed: ${e.message}", e)
        }
    }
}
