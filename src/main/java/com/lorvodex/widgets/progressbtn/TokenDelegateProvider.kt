package com.lorvodex.widgets.progressbtn

import com.ixrara.slytherin.core.uploader.UploadService
import com.lorvodex.uploader.api.TokenDelegate
import io.reactivex.Observable
import netapi.XhsApi

/**
 * The uploader's token delegate: asks the upload permit endpoint for the tokens of a business and
 * hands back the raw response.
 */
object TokenDelegateProvider {
    @JvmField
    val delegate: TokenDelegate = object : TokenDelegate {
        override fun configTokenService(business: Int, type: String, fileCount: Int, version: Int): Observable<String> =
            XhsApi.create(UploadService::class.java)
                .getUploadToken(business, business, type, fileCount, version)
                .map { body -> body.use { it.string() } }
    }
}
