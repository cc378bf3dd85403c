package run.recovery

/**
 * SettledTrack may have a null trackId, and UnknownTrack is a separate outcome from NoActiveTrack.
 */
sealed interface TrackState {
    data class ActiveTrack(val trackId: String) : TrackState
    data class SettledTrack(val trackId: String?) : TrackState
    data object NoActiveTrack : TrackState
    data object UnknownTrack : TrackState
}
