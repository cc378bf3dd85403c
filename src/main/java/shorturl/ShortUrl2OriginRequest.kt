package shorturl

import com.google.gson.annotations.SerializedName

/**
 * 请求体
 */
data class ShortUrl2OriginRequest(
    @SerializedName("shortUrl")
    private val shortUrl: String
)
