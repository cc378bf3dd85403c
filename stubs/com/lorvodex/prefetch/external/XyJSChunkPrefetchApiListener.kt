// Stand-in for the Xy prefetch SDK's JS chunk download listener (com.lorvodex.prefetch.external),
// which no registry serves: told when a chunk is in the cache or could not be fetched.
package com.lorvodex.prefetch.external

import java.io.File

interface XyJSChunkPrefetchApiListener {
    fun onSuccess(file: File) {
    }

    fun onFailure(message: String) {
    }
}
