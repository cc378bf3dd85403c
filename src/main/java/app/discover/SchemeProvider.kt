package app.discover

/** Host of the app's URL scheme, which React Native bundles get in their launch params. */
interface SchemeProvider {
    fun getAppScheme(): String
}
