/*
 * Parses layout size strings into DimenValue kinds by suffix. "px" gives SpDimension, "%" gives
 * PointDimension, and "pt" or bare numbers give a DipDimension converted with the system display
 * metrics. Size keywords, blank text and unparsable text give AutoDimension. Every numeric kind
 * keeps the original string beside the number.
 */
package com.lorvodex.android.sellavel.parser

import android.util.TypedValue
import android.content.res.Resources
import canvas.style.AutoDimension
import canvas.style.DipDimension
import canvas.style.PointDimension
import canvas.style.SpDimension
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lorvodex.android.sellavel.data.DimenValue
import render.SafeNumberParser

class LayoutSizeAdapter {
    @FromJson
    fun fromJson(value: String): DimenValue {
        return when {
            // The number is everything before the first "px", e.g. "12px" gives 12f. Text that
            // does not parse becomes 0 through parseFloatOrZero, not AutoDimension.
            value.endsWith("px") -> {
                SpDimension(
                    SafeNumberParser.parseFloatOrZero(value.substring(0, value.indexOf("px"))
                    ), value)
            }

            // For example, "50%" gives PointDimension(50f, "50%"); the number is kept as written,
            // not divided by 100.
            value.endsWith("%") -> {
                PointDimension(
                    SafeNumberParser.parseFloatOrZero(value.substring(0, value.indexOf("%"))
                    ), value)
            }

            // "pt" values take the same dip conversion as bare numbers, e.g. "16pt" and "16" both
            // become DipDimension.
            value.endsWith("pt") -> {
                DipDimension(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SafeNumberParser.parseFloatOrZero(value.substring(0, value.indexOf("pt"))), Resources.getSystem().displayMetrics), value
                )
            }

            value == "wrap_content" || value == "match_parent" || value == "auto" -> {
                AutoDimension()
            }

            else -> {
                // Unlike the suffixed cases, text that is not a number here, e.g. "abc", falls
                // back to AutoDimension rather than 0.
                return if(value.isBlank()){
                    AutoDimension()
                }else {
                    value.toFloatOrNull()?.let {
                        DipDimension(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it, Resources.getSystem().displayMetrics) , value)
                    } ?: AutoDimension()
                }
            }
        }
    }

    /**
     * The same units as fromJson, but "pt" values and bare numbers keep the raw number, for the
     * styles that scale it by the canvas density themselves.
     */
    fun parseRaw(value: String): DimenValue {
        val dimen = fromJson(value)
        // removeSuffix handles both "16pt" and "16", giving DipDimension(16f) without the density
        // scaling.
        return if (dimen is DipDimension) DipDimension(SafeNumberParser.parseFloatOrZero(value.removeSuffix("pt")), value) else dimen
    }

    @ToJson
    fun toJson(dimension: DimenValue): String {
        return dimension.unit
    }

}
