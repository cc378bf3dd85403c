/*
 * Downloads an image URL through the injected loader, then measures the file with the injected
 * decoder, yielding its absolute path, width and height, or null.
 */
package app.sharekey

import java.io.File
import java.net.URI
import java.util.Locale

class ImagePreloader(
    private val loader: suspend (String) -> File?,
    private val decoder: (File) -> ImageSize?
) {
    suspend fun preload(url: String): ShareKeyPreloadedImage? {
        // Blank or whitespace-only input becomes null and fails the scheme check below.
        val normalizedUrl = url.trim().takeIf { it.isNotEmpty() }
        val uri = normalizedUrl?.let { raw ->
            runCatching { URI(raw) }.getOrNull()
        }
        // Lowercased, so "HTTPS" is accepted as "https".
        val scheme = uri?.scheme?.lowercase(Locale.ROOT)
        val host = uri?.host
        // Only http(s) URLs with a non-blank host are loaded
        if ((scheme != "http" && scheme != "https") || host.isNullOrBlank()) {
            return null
        }
        // normalizedUrl is non-null here because the scheme check passed.
        val file = loader(normalizedUrl ?: return null) ?: return null
        val size = decoder(file) ?: return null
        // A zero or negative width or height rejects the file.
        if (size.width <= 0 || size.height <= 0) {
            return null
        }
        return ShareKeyPreloadedImage(
            localPath = file.absolutePath,
            width = size.width,
            height = size.height
        )
    }
}
