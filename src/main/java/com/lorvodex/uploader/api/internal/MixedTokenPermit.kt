package com.lorvodex.uploader.api.internal

import com.google.gson.annotations.SerializedName
import com.lorvodex.uploader.api.MixedToken

/** The token endpoint's answer: the upload permits for the requested files. */
class MixedTokenPermit {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("upload_temp_permits")
        var uploadTempPermits: List<MixedToken>? = null
    }
}
