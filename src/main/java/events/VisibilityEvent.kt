package events

/**
 * Posted on ObjectRegistry when a tap on the preview shows (visible true) or hides its title and
 * bottom bars; the video holder shows or hides its overlay to match.
 */
data class VisibilityEvent(val visible: Boolean)
