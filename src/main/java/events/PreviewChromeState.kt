package events

/**
 * Posted on ObjectRegistry by the preview's bottom bar after it has set its height directly:
 * isCollapsed is true for the short (56dp) bar, false for the tall one.
 */
data class PreviewChromeState(val isCollapsed: Boolean)
