/*
 * Gson-mapped response holding the longUrl field, read through getLongUrl.
 */
package shorturl

import com.google.gson.annotations.SerializedName

data class ShortUrl2Origin(
    @SerializedName("longUrl")
    private var longUrl: String
) {
    fun getLongUrl(): String {
        return longUrl
    }
}
