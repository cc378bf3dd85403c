package bridge

/** The object an in-app web view registers as its JavaScript bridge (addJavascriptInterface). */
open class ChipPalette
