/*
 * Turns any string result into a new storage-permission check for the file; the received string is
 * ignored.
 */
package app.download7

import web.fetch.XhsWebViewFetchFileEntity

class StoragePermissionCallback(
    private val file: XhsWebViewFetchFileEntity,
    private val callback: (String) -> Unit,
    private val resumeAfterPermission: Boolean
) : (String) -> Unit {

    override fun invoke(result: String) {
        DownloadBridge.checkStoragePermission(file, resumeAfterPermission, callback)
    }
}
