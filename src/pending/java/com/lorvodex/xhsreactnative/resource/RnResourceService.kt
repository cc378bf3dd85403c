package com.lorvodex.xhsreactnative.resource

import okhttp3.ResponseBody
import retrofit2.y
import xc0.j_2

/**
 * Sends the given URL and headers, and hands back the raw response body unparsed.
 */
interface RnResourceService {
    @xc0.f_2
    fun getResponseFromRn(
        @xc0.y url: String,
        @j_2 headers: Map<String, String>
    ): o70.h_2<y<ResponseBody>>
}
