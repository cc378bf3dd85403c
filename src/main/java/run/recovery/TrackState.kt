package run.recovery

/**
 * Settled may have a null trackId, and Unknown is a separate outcome from NoActive.
 */
internal sealed interface TrackState {
    data class Active(val trackId: String) : TrackState
    data class Settled(val trackId: String?) : TrackState
    data object NoActive : TrackState
    data object Unknown : TrackState
}
