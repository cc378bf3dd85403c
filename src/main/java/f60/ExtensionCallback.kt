package f60

/** A callback for the X5 page's extension events, as XYTbsWebView.setExtensionCallback takes it (it uses none). */
interface ExtensionCallback
