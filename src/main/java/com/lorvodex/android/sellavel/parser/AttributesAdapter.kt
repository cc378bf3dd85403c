/*
 * Moshi adapter that wraps a decoded JSON object map in TypedAttributes and writes that same
 * wrapped map back when encoding.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.TypedAttributes
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AttributesAdapter {
    @FromJson
    fun fromJson(attributesMap: Map<String, Any>): TypedAttributes {
        return TypedAttributes(attributesMap)
    }

    @ToJson
    fun toJson(nodeAttributes: TypedAttributes): Map<String, Any> {
        return nodeAttributes.map
    }
}
