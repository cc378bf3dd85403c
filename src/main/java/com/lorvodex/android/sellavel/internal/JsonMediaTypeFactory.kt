package com.lorvodex.android.sellavel.internal

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object JsonMediaTypeFactory : Function0<MediaType?> {
    val SHARED: Function0<MediaType?> = JsonMediaTypeFactory

    /**
     * toMediaTypeOrNull returns null instead of throwing on malformed input, which is why the type
     * is nullable.
     */
    override fun invoke(): MediaType? =
        "application/json; charset=utf-8".toMediaTypeOrNull()
}
