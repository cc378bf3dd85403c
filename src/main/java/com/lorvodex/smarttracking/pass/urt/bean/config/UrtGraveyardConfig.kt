/*
 * Mutable enable flag and retention time in milliseconds, defaulting to on and 2000 ms.
 */
package com.lorvodex.smarttracking.pass.urt.bean.config

import androidx.annotation.Keep

@Keep
data class UrtGraveyardConfig(
    var enable: Boolean = true,
    var retentionTimeMs: Long = 2000L
)
