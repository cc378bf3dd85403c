package com.lorvodex.uploader.api

import io.reactivex.Observable

/**
 * Implementations return an Observable string for a given business, type, file count and version.
 */
interface TokenDelegate {
    fun configTokenService(business: Int, type: String, fileCount: Int, version: Int): Observable<String>
}
