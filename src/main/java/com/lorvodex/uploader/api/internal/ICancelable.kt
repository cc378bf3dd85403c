package com.lorvodex.uploader.api.internal

/** Something under way (an upload flow) that can be told to stop. */
interface ICancelable {
    fun cancel()
}
