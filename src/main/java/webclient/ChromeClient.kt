package webclient

import android.webkit.WebChromeClient

/** The chrome client an in-app web view is given. */
open class ChromeClient : WebChromeClient()
