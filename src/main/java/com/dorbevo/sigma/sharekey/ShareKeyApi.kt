/*
 * Retrofit interface with two suspending POST calls to the share-key service. One sends a share
 * key in the body to resolve it, the other fetches the clipboard config without a body, and both
 * return a BaseResponse wrapper.
 */
package com.dorbevo.sigma.sharekey

import app.response.BaseResponse
import app.sharekey.ShareClipboardConfig
import app.sharekey.ShareKeyResolveRequest
import app.sharekey.ShareKeyResolveResult
import retrofit2.http.Body
import retrofit2.http.POST

interface ShareKeyApi {
    @POST("/quidd/share/key/resolve")
    suspend fun resolveShareKey(@Body shareKey: ShareKeyResolveRequest): BaseResponse<ShareKeyResolveResult>

    @POST("/quidd/share/clipboard/config")
    suspend fun fetchClipboardConfig(): BaseResponse<ShareClipboardConfig>
}
