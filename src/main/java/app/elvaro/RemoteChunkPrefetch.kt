/*
 * Downloads one remote JS chunk, selected by its numeric id in the manifest, together with the
 * chunks it depends on, then resolves the JS promise with a result code. Each download listener
 * counts down one shared CountDownLatch, and any failure sets a shared flag to false. A background
 * task waits on the latch, resolves with code 1 if every awaited download succeeded or 0
 * otherwise, and then asks the prefetch API to collect garbage. A missing chunk resolves right
 * away with code 2.
 */
package app.elvaro

import app.queue.TaskDispatcher
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.lorvodex.prefetch.external.XyJSChunkPrefetchApi
import com.lorvodex.prefetch.external.XyJSChunkPrefetchApiListener
import app.firstscreen.RevanTrackContextEvent
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.xhsreactnative.entities.ReactManifest
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * 远程 RN 产物按 chunk 粒度预加载。
 */
object RemoteChunkPrefetch {

    fun prefetchChunk(
        manifest: ReactManifest?,
        id: Int,
        promise: Promise?,
        stage: PreloadStage
    ) {
        // Chunks are keyed by the id as a string, so id 7 looks up "7".
        val chunkInfo = manifest?.remote?.chunks?.get(id.toString())
        if (chunkInfo == null) {
            val result = WritableNativeMap()
            result.putInt("code", 2)
            promise?.resolve(result)
            return
        }

        // The wait covers dependencies only outside the PRELOAD and PREFETCH stages. For example,
        // 3 dependencies in another stage give a latch of 4, while PRELOAD gives 1, which only
        // waits for the main chunk.
        val downloadCount = if (chunkInfo.dependencies.isNotEmpty() && stage != PreloadStage.PRELOAD && stage != PreloadStage.PREFETCH) {
            chunkInfo.dependencies.size
        } else 0

        val countDownLatch = CountDownLatch(downloadCount + 1)
        // This flag is shared by all listeners. It starts true, and a single failure makes the
        // result code 0.
        val downloadSuccess = Ref.BooleanRef()
        downloadSuccess.element = true

        XyJSChunkPrefetchApi.downloadUrl(chunkInfo.source, chunkInfo.contentHash, object : XyJSChunkPrefetchApiListener {
            // The tracker context is keyed by the main chunk's content hash; dependency listeners
            // below use the same key.
            init {
                // Make sure a tracker context exists for the main chunk's hash
                RevanStartupLinkMonitor.contextsBySession.getOrPut(chunkInfo.contentHash) { RevanTrackContextEvent() }
            }

            override fun onSuccess(file: File) = countDownLatch.countDown()

            override fun onFailure(message: String) {
                downloadSuccess.element = false
                countDownLatch.countDown()
            }
        })

        // Dependencies are downloaded in every stage. When they are not counted, their countDown
        // calls happen at zero and have no effect.
        for (dependency in chunkInfo.dependencies) {
            val dependencyInfo = manifest?.remote?.chunks?.get(dependency.toString())
            if (dependencyInfo == null) {
                // A dependency missing from the manifest still counts down when it was counted, so
                // the latch can reach zero.
                if (downloadCount > 0) countDownLatch.countDown()
                continue
            }
            XyJSChunkPrefetchApi.downloadUrl(dependencyInfo.source, dependencyInfo.contentHash, object : XyJSChunkPrefetchApiListener {
                init {
                    // Make sure a tracker context exists for the main chunk's hash
                    RevanStartupLinkMonitor.contextsBySession.getOrPut(chunkInfo.contentHash) { RevanTrackContextEvent() }
                }

                override fun onSuccess(file: File) = countDownLatch.countDown()

                override fun onFailure(message: String) {
                    downloadSuccess.element = false
                    countDownLatch.countDown()
                }
            })
        }

        // The wait runs on a background dispatcher, so prefetchChunk returns at once. Both the
        // success and failure cases resolve the promise, and only the code tells them apart.
        TaskDispatcher.launchDefault("remoteRequire") {
            countDownLatch.await()
            val resultMap = WritableNativeMap()
            resultMap.putInt("code", if (downloadSuccess.element) 1 else 0)
            if (downloadSuccess.element) {
                promise?.resolve(resultMap)
            } else {
                promise?.resolve(resultMap)
            }
            XyJSChunkPrefetchApi.manualGc()
        }
    }
}
