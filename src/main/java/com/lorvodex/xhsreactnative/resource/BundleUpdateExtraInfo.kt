/*
 * Holds an update's download link; @Keep stops code shrinking from removing or renaming it.
 */
package com.lorvodex.xhsreactnative.resource

import androidx.annotation.Keep

@Keep
data class BundleUpdateExtraInfo(
    val downloadUrl: String,
)
