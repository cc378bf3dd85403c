package events

/**
 * Posted on ObjectRegistry by the live photo view when its video starts or pauses (isPlaying) and
 * when the video is stopped and the cover shown again (isStopped true).
 */
data class PlayStateEvent(val isPlaying: Boolean, val isStopped: Boolean = false)
