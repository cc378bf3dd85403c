/*
 * Matches ImagePreloader's loader type and downloads a URL into temporary storage through
 * ResourceDownloader.
 */
package app.sharekey

import app.download9.ResourceDownloader
import app.download9.StorageType
import java.io.File

internal val PreloadLiveContinuation: suspend (String) -> File? = { url ->
    ResourceDownloader.download(
        url = url,
        storageType = StorageType.TEMPORARY
    )
}
