package com.lorvodex.xhsreactnative.hybrid.monitor

import android.graphics.Bitmap
import android.graphics.Rect
import app.error2.ErrorLog
import app.screen2.WhiteScreenResult
import org.json.JSONObject

/**
 * The first white-screen check of a page, kept until the second check decides what is reported:
 * its result, the report's extras, the uploaded capture's url, the page's error messages, and the
 * captured bitmap with the area that was checked.
 */
data class CheckData(
    val result: WhiteScreenResult,
    val extJson: JSONObject,
    val imageUrl: String?,
    val monitorErrorMsgManager: ErrorLog,
    val extData: JSONObject?,
    val captureBitmap: Bitmap,
    val rect: Rect
)
