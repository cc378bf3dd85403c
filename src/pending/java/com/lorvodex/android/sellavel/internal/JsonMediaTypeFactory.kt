package com.lorvodex.android.sellavel.internal

import okhttp3.MediaType

object JsonMediaTypeFactory : Function0<MediaType?> {
    val SHARED: Function0<MediaType?> = JsonMediaTypeFactory

    /**
     * MediaType.parse returns null instead of throwing on malformed input, which is why the type
     * is nullable.
     */
    override fun invoke(): MediaType? =
        MediaType.parse("application/json; charset=utf-8")
}
