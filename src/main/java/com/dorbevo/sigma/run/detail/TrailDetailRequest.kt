/*
 * Pairs an optional note id with screen measurements for one request.
 */
package com.dorbevo.sigma.run.detail

import androidx.annotation.Keep

@Keep
data class TrailDetailRequest constructor(
    val noteId: String?,
    val screenParam: ScreenParam,) {

}
