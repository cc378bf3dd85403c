package webresource

/**
 * The server's answer for one bundle version: the download links of its builds for the two
 * Hermes engines (69 and 72); a link is null when that build does not exist.
 */
data class ReactBundleResource(val data: Data = Data()) {
    data class Data(val isHermes69: String? = null, val isHermes72: String? = null)
}
