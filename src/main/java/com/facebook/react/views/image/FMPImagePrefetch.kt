/*
 * Decides whether early image prefetching still applies to the first screen and sends Fresco
 * prefetches into the bitmap cache. checkCatalystNeedPrefetch picks between a count-based quota
 * and a time window, based on ReactFeatureFlagsFork.enablePrefetchImage. In count mode, the quota
 * shrinks only through decrementPrefetchCount. tryEarlyImagePrefetch drops skipped, already
 * prefetched, missing or resource images, and resized images of known size. It passes the rest to
 * prefetchImageWithoutResize, which builds the request and absorbs any failure.
 */
package com.facebook.react.views.image

import com.facebook.react.bridge.decrementFMPPrefetchImgCount
import com.facebook.react.bridge.startApplicationTime
import com.facebook.react.bridge.remainFMPImagePrefetchCount
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.tracing.Trace
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.config.ReactFeatureFlagsFork
import com.facebook.react.modules.fresco.ReactNetworkImageRequest
import com.facebook.react.views.imagehelper.ImageSource
import com.facebook.common.logging.FLog
import com.facebook.imagepipeline.common.ImageDecodeOptions
import trace.TraceUtils

/**
 * 首屏图标预加载管理工具
 *
 * 提供首屏图标预加载的统一检查和计数管理。
 *
 * 支持拆FMP逻辑：
 * - Count模式：检查是否还有预加载额度
 * - Time模式：检查是否在首屏时间内
 */
object FMPImagePrefetch {
    /**
     * AB实验模式
     */
    object ABMode {
        /**
         * These values are compared against ReactFeatureFlagsFork.enablePrefetchImage; any other
         * flag value turns prefetching off.
         */
        const val USE_COUNT = 1L    // 走Count逻辑
        const val USE_TIME = 2L     // 走Time逻辑
    }

    /**
     * 首屏时间阈值（毫秒）
     */
    private const val FIRST_SCREEN_TIMEOUT = 3000L

    /**
     * 检查是否需要进行首屏图标预加载
     *
     * 根据AB实验模式使用不同的判断逻辑：
     *
     * Count模式（1）：
     * - 条件1：context 是 ReactContext
     * - 条件2：有预加载额度（remainFMPImagePrefetchCount > 0）
     *
     * Time模式（2）：
     * - 条件1：context 是 ReactContext
     * - 条件2：在首屏时间内（当前时间 - startApplicationTime < FIRST_SCREEN_TIMEOUT）
     *
     * @param context 上下文
     * @return true表示需要进行预加载，false表示不需要
     */
    @JvmStatic
    fun checkCatalystNeedPrefetch(context: Context): Boolean {
        // 条件1：context是ReactContext类型
        if (context !is ReactContext) {
            // Non-React contexts never prefetch, and decrementPrefetchCount also ignores them.
            return false
        }

        return when (ReactFeatureFlagsFork.enablePrefetchImage) {
            ABMode.USE_COUNT -> {
                // Count模式：检查是否还有预加载额度
                context.catalystInstance.remainFMPImagePrefetchCount > 0
            }
            ABMode.USE_TIME -> {
                // Time模式：检查是否在首屏时间内
                val catalystInstance = context.catalystInstance
                val startTime = catalystInstance.startApplicationTime
                val currentTime = System.currentTimeMillis()
                // This compares wall-clock milliseconds. For example, with a start of 10000 and a
                // current time of 12500, the difference is 2500, which is below 3000, so
                // prefetching goes ahead; from 13000 onward it stops.
                currentTime - startTime < FIRST_SCREEN_TIMEOUT
            }
            // 异常值情况
            else -> false
        }
    }

    /**
     * 减少剩余图标预加载次数计数
     *
     * @param context 上下文（仅 ReactContext 时生效）
     */
    @JvmStatic
    fun decrementPrefetchCount(context: Context) {
        if(context is ReactContext){
            // In count mode, this lowers the quota that checkCatalystNeedPrefetch compares against
            // zero.
            context.catalystInstance.decrementFMPPrefetchImgCount()
        }
    }

    /**
     * 预加载图片（不缩放版本）
     *
     * @param uri 图片URI
     * @param loggingEnabled 是否启用日志
     * @param rgb565Enabled 是否启用RGB565
     * @param headers 请求头
     * @param callerContext 调用者上下文
     * @param uryHashCode 用于 systrace 标记的哈希值
     */
    @JvmStatic
    fun prefetchImageWithoutResize(
        uri: Uri,
        loggingEnabled: Boolean,
        rgb565Enabled: Boolean,
        headers: ReadableMap,
        callerContext: Any?,
        uryHashCode: Int
    ) {
        try {
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
            imageRequestBuilder.setAutoRotateEnabled(true)
            imageRequestBuilder.setProgressiveRenderingEnabled(loggingEnabled)

            // 应用内存节省配置
            if (rgb565Enabled) {
                // RGB_565 uses 2 bytes per pixel and has no alpha channel, so a 100x100 image
                // takes 20,000 bytes. Without the flag, the builder keeps its default decode
                // options.
                val imageDecodeOptionsBuilder = ImageDecodeOptions.newBuilder().apply {
                    setBitmapConfig(Bitmap.Config.RGB_565)
                }
                imageRequestBuilder.setImageDecodeOptions(ImageDecodeOptions(imageDecodeOptionsBuilder))
            }

            // Headers from the React side are attached to the request before it goes to Fresco.
            val imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(imageRequestBuilder, headers)
            // Fills the decoded bitmap cache rather than only the encoded cache, so a later load
            // of the same request can skip decoding.
            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, callerContext)
            if(ReactFeatureFlagsFork.addFmpSystrace){
                // With the flag on, a section named with uryHashCode is begun and ended at once,
                // leaving a point marker in the trace when the prefetch is submitted.
                TraceUtils.SectionBuilder("ImagePrefetch_early_uri_hashcode=$uryHashCode")
                    .begin()
                Trace.endSection()
                FLog.d("FMPImagePrefetch", "🎯 [终点] Early prefetch started: $uri" + " hashcode=" + uryHashCode)
            }
        } catch (e: Exception) {
            // Any exception while building or submitting the request is logged as a warning and
            // not rethrown, so callers never see prefetch failures.
            FLog.w("FMPImagePrefetch", "Early prefetch failed: ${e.message}")
        }
    }

    /**
     * 尝试进行早期图片预加载
     *
     * 根据图片URI和是否需要缩放判断是否进行预加载：
     * - 不需要缩放：直接预加载
     * - 需要缩放：仅当width或height不大于0时，按不缩放方式预加载
     *
     * @param shouldSkipPrefetch 是否应该跳过预加载
     * @param uriSource 图片源，包含URI信息
     * @param alreadyPrefetched 是否已经预加载过
     * @param width 图片宽度
     * @param height 图片高度
     * @param needsResize 是否需要缩放
     * @param loggingEnabled 是否启用日志
     * @param rgb565Enabled 是否启用内存节省模式
     * @param headers 请求头
     * @param callerContext 调用者上下文
     * @param uryHashCode 用于 systrace 标记的哈希值
     */
    @JvmStatic
    fun tryEarlyImagePrefetch(
        shouldSkipPrefetch: Boolean,
        uriSource: ImageSource?,
        alreadyPrefetched: Boolean,
        width: Int,
        height: Int,
        needsResize: Boolean,
        loggingEnabled: Boolean,
        rgb565Enabled: Boolean,
        headers: ReadableMap,
        callerContext: Any?,
        uryHashCode: Int
    ) {
        // 检查是否应该跳过预加载
        if (shouldSkipPrefetch) {
            return
        }

        // 检查是否已经预加载过
        if (alreadyPrefetched) {
            return
        }

        // 检查图片URI是否有效
        if (uriSource == null || uriSource.isResource) {
            // Resource images are never prefetched by this path, and neither are missing sources.
            return
        }

        // 判断是否应该预加载
        val shouldPrefetch = if (needsResize) {
            // 需要缩放但尺寸未知时，按不缩放方式预加载
            width <= 0 || height <= 0
        } else {
            // 不需要缩放时，直接预加载
            true
        }

        // 只有在满足预加载条件时才进行预加载
        if (shouldPrefetch) {
            // When resizing is needed and both dimensions are known, e.g. 200x100, nothing is
            // prefetched. At 0x100 the size counts as unknown, and the unresized prefetch runs.
            prefetchImageWithoutResize(
                uriSource.uri,
                loggingEnabled,
                rgb565Enabled,
                headers,
                callerContext,
                uryHashCode
            )
        }
    }
}
