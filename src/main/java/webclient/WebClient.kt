package webclient

import android.webkit.WebViewClient

/** The page-loading client an in-app web view is given. */
open class WebClient : WebViewClient()
