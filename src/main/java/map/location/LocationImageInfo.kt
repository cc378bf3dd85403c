/*
 * Describes a location style's images by style id, with three image strings and mutable index
 * slots. Equality, hash code and toString use only styleId and the three image strings, so two
 * instances that differ only in their index values are equal and hash alike.
 */
package map.location

class LocationImageInfo(val styleId: String) {
    val userFrontImage: String? = null
    val userBackImage: String? = null
    val waveImage: String? = null
    /**
     * The index fields are left out of equals and hashCode, so changing them while the object is a
     * HashMap key or HashSet element does not disturb lookup.
     */
    var frontImageIndex: Int? = null
    var backImageIndex: Int? = null
    var waveImageIndex: Int? = null

    override fun toString(): String = "LocationImageInfo(" +
            "styleId=${styleId}, " +
            "userFrontImage=${userFrontImage}, " +
            "userBackImage=${userBackImage}, " +
            "waveImage=${waveImage}" +
            ")"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationImageInfo) return false
        return styleId == other.styleId &&
                userFrontImage == other.userFrontImage &&
                userBackImage == other.userBackImage &&
                waveImage == other.waveImage
    }

    /**
     * Each field is folded in with the multiplier 31, and a null image string contributes 0.
     */
    override fun hashCode(): Int {
        var result = styleId.hashCode()
        result = result * 31 + (userFrontImage?.hashCode() ?: 0)
        result = result * 31 + (userBackImage?.hashCode() ?: 0)
        result = result * 31 + (waveImage?.hashCode() ?: 0)
        return result
    }
}
