/*
 * Bundles a track point with its accuracy, provider, optional durable projection and a post-commit
 * callback.
 */
package accepted.pipeline

import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint

data class AcceptedRunPointCandidate(
    val point: RedMapPoint,
    val accuracyMeters: Float,
    val provider: String?,
    val durableProjection: AcceptedRunPointProjection?,
    val afterDurableCommit: () -> Any?,
)
