package fileupload

import okhttp3.OkHttpClient

/**
 * Log salvage's file upload service, on the client it is given.
 */
class FileUploadService(val client: OkHttpClient)
