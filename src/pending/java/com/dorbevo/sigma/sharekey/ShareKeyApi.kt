package com.dorbevo.sigma.sharekey

import app.response.BaseResponse
import app.sharekey.ShareClipboardConfig
import app.sharekey.ShareKeyResolveRequest
import app.sharekey.ShareKeyResolveResult
import xc0.a_2
import xc0.o_2

interface ShareKeyApi {
    /**
     * Both calls return a BaseResponse wrapper; only the resolve call sends a request body.
     */
    @o_2("/quidd/share/key/resolve")
    suspend fun resolveShareKey(@a_2 shareKey: ShareKeyResolveRequest): BaseResponse<ShareKeyResolveResult>

    @o_2("/quidd/share/clipboard/config")
    suspend fun fetchClipboardConfig(): BaseResponse<ShareClipboardConfig>
}
