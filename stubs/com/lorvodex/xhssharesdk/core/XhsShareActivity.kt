// Stands in for the xhs share SDK's hand-off screen (the xhssharesdk library, not served): opens the
// target app on the shared file, or closes itself when the app is not installed.
package com.lorvodex.xhssharesdk.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

open class XhsShareActivity : Activity() {

    /** Hands the file at [path] (readable through [uri]) to the target app. */
    fun openXhs(path: String?, uri: Uri?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setPackage("com.lorvodex.xhs")
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri ?: path?.let { Uri.parse(it) })
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            XhsShareSdk.c("XhsShare_XhsShareActivity", "target app is not installed", e)
            finish()
        }
    }
}
