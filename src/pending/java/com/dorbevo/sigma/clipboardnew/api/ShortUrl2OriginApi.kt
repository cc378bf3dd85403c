package com.dorbevo.sigma.clipboardnew.api

import shorturl.ShortUrl2OriginRequest
import shorturl.ShortUrl2OriginResponse
import app.response.BaseResponse
import xc0.o_2
import xc0.a_2

interface ShortUrl2OriginApi {
    /**
     * Suspending call; the result comes wrapped in BaseResponse.
     */
    @o_2("/quidd/shorturl/origin")
    suspend fun getOriginUrl(@a_2 request: ShortUrl2OriginRequest): BaseResponse<ShortUrl2OriginResponse>
}
