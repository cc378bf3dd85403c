package app.runhealth

import app.payload.UploadRequest

/**
 * The callback of the launch salvage upload (BackgroundTask case 2). UploadRequest keeps it but
 * reports no result through it, so both results are ignored here.
 */
class PersistenceSink : UploadRequest.UploadCallback {
    override fun onSuccess() {}

    override fun onFailure() {}
}
