package webscroll

/** The height of a web page's content and of the web view showing it, in pixels. */
data class ContentSize(val contentHeight: Int, val viewHeight: Int)
