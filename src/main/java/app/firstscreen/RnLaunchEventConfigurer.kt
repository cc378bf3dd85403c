/*
 * Fills an RnBundleEvent builder with event id 454 and sample rate 0, turning null strings into
 * empty ones and the cache flag into 1 or 0.
 */
package app.firstscreen

import app.proto2.ClientProto

/**
 * RN 启动 LaunchEvent 构建器
 */
internal class RnLaunchEventConfigurer(
    private val bundleName: String?,
    private val pageType: String?,
    private val durationMs: Long,
    private val isCached: Boolean,
    private val sourceUrl: String?
) : Function1<ClientProto.RnBundleEvent.Builder, Unit> {
    override fun invoke(builder: ClientProto.RnBundleEvent.Builder) {
        builder.eventId = 454
        builder.sampleRate = 0f
        // Names shift here: bundleName goes to scene, pageType to bundle and sourceUrl to traceId.
        builder.scene = bundleName ?: ""
        builder.bundle = pageType ?: ""
        builder.isHitCache = if (isCached) 1 else 0
        builder.traceId = sourceUrl ?: ""
        builder.duration = durationMs
    }
}
