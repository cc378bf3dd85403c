package logupload

import okhttp3.OkHttpClient

/**
 * Log salvage's log upload service, on the client it is given.
 */
class LogUploadService(val client: OkHttpClient)
