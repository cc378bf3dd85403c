package events

/**
 * Posted on ObjectRegistry by the preview's bottom bar when it is about to collapse to its short
 * height (isCollapsed true) or grow back; the video holder animates its margin from it.
 */
data class PreviewState(val isCollapsed: Boolean)
