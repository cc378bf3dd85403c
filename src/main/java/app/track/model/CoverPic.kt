/*
 * Gson-mapped cover picture with value equality over all five fields. The fields are private vals
 * with defaults, and no constructor or setter takes them, so their values come only from
 * deserialization.
 */
package app.track.model

import com.google.gson.annotations.SerializedName

class CoverPic {

    @SerializedName("bottomColorHex")
    private val bottomColorHex: String? = null

    @SerializedName("fileKey")
    private val fileKey: String? = null

    @SerializedName("index")
    private val index: Int = 0

    @SerializedName("picUrl")
    private val picUrl: String? = null

    @SerializedName("type")
    private val type: Int = 0

    /**
     * Compares every field. hashCode uses the same fields, so a new field must be added to equals,
     * hashCode and toString together.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoverPic) return false
        if (bottomColorHex != other.bottomColorHex) return false
        if (fileKey != other.fileKey) return false
        if (index != other.index) return false
        if (picUrl != other.picUrl) return false
        if (type != other.type) return false
        return true
    }

    /**
     * Null strings count as 0. For example, an instance with every field null or 0 hashes to 0.
     */
    override fun hashCode(): Int {
        var result = bottomColorHex?.hashCode() ?: 0
        result = 31 * result + (fileKey?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + (picUrl?.hashCode() ?: 0)
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "CoverPic(bottomColorHex=$bottomColorHex, fileKey=$fileKey, index=$index, picUrl=$picUrl, type=$type)"
    }
}
