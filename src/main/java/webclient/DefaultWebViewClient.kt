package webclient

/** The page-loading client installed when the caller's own one is not used. */
class DefaultWebViewClient : WebClient()
