/*
 * Moshi adapter that reads event type strings through EventType.fromType and writes the type field
 * back, so matched values round-trip.
 */
package com.lorvodex.android.sellavel.parser

import canvas.style.EventType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class EventTypeAdapter {
    @FromJson
    fun fromJson(type: String): EventType {
        return EventType.fromType(type)
    }

    @ToJson
    fun toJson(type: EventType): String {
        return type.type
    }
}
