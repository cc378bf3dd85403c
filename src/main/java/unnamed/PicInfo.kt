/*
 * Gson-mapped description of one picture: file key, URL, index, type and bottom colour hex, each
 * private and nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PicInfo(
    @SerializedName("fileKey")
    private val fileKey: String?,
    @SerializedName("picUrl")
    private val picUrl: String?,
    @SerializedName("index")
    private val index: Int?,
    @SerializedName("type")
    private val type: Int?,
    @SerializedName("bottomColorHex")
    private val bottomColorHex: String?
)
