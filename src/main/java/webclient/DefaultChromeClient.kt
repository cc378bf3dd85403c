package webclient

/** The chrome client installed when the caller's own one is not used. */
class DefaultChromeClient : ChromeClient()
