/*
 * Holds three integer flags and copies them into an Android Bundle under keys that match their
 * field names.
 */
package com.lorvodex.rn.tracker

import android.os.Bundle
import androidx.annotation.Keep

@Keep
data class RnTechType(
    var preheat: Int,
    var local: Int,
    var nsr: Int
) {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("preheat", preheat)
        bundle.putInt("local", local)
        bundle.putInt("nsr", nsr)
        return bundle
    }
}
