/*
 * Gson-mapped prefetch rule: a match rule and its optional request items.
 */
package com.lorvodex.rn.bridge.requestpreload

import androidx.annotation.Keep

@Keep
data class PreRequestsNew(
    val matchRule: String?,
    val requests: List<PreRequestsItemNew>?
)
