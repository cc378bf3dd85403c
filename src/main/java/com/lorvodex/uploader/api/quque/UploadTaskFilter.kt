package com.lorvodex.uploader.api.quque

import com.lorvodex.uploader.api.RobusterParams

/** Picks the upload tasks to cancel by their parameters. */
fun interface UploadTaskFilter {
    fun apply(params: RobusterParams): Boolean
}
