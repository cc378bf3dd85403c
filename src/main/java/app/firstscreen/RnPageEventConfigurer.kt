/*
 * Fills a BridgeUsageEvent builder for event 163 at sample rate 1, tagged with source and channel
 * "rn"; null strings become empty and both flags become 1 or 0.
 */
package app.firstscreen

import app.proto2.ClientProto

/**
 * RN 页面 PageEvent 构建器
 */
internal class RnPageEventConfigurer(
    private val pageName: String?,
    private val bundleVersion: String?,
    private val routeUrl: String?,
    private val isFirstLoad: Boolean,
    private val isHit: Boolean
) : Function1<ClientProto.BridgeUsageEvent.Builder, Unit> {
    override fun invoke(builder: ClientProto.BridgeUsageEvent.Builder) {
        builder.eventId = 163
        builder.sampleRate = 1f
        builder.logSource = "rn"
        builder.logChannel = "rn"
        builder.pageName = pageName ?: ""
        builder.isFirstRender = if (isFirstLoad) 1 else 0
        // bundleVersion is stored as h5Version, and routeUrl as traceId.
        builder.h5Version = bundleVersion ?: ""
        builder.traceId = routeUrl ?: ""
        builder.isHit = if (isHit) 1 else 0
    }
}
