package provider

/**
 * The web-view hook that the host may register; each XY web view (system or X5) tells it when the
 * view is attached. With none registered the views fall back to [DefaultProvider].
 */
object ProviderHolder {
    @JvmStatic
    var provider: WebViewProvider? = null
}

/** Hears a web view being attached to its wrapper. */
interface WebViewProvider {
    fun onWebViewAttached()
}

/** The fallback hook: the app registers no attach work of its own, so an attach needs nothing more. */
object DefaultProvider : WebViewProvider {
    override fun onWebViewAttached() {
    }
}
