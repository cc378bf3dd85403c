package webscroll

/** Told when an in-app web view scrolls, with its new and old scroll positions. */
fun interface ScrollListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
}
