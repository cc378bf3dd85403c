package app.salvage.net

import fileupload.FileUploadService
import logupload.LogUploadService

/**
 * Log salvage's network services, set once at start-up: the log upload and the file upload
 * service, on one shared client.
 */
object SalvageNetwork {
    @JvmField
    var logService: LogUploadService? = null

    @JvmField
    var fileService: FileUploadService? = null
}
