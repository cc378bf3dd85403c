/*
 * Pairs a nullable country code with its nullable list of CountryFenceRing entries, and compares
 * and hashes both by value.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class CountryFenceInfo {
    @SerializedName("countryCode")
    val countryCode:String? = null

    @SerializedName("fences")
    val fences: List<CountryFenceRing>? = null

    override fun toString(): String {
        return "CountryFenceInfo(countryCode=$countryCode, fences=$fences)"
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so an instance with both fields null hashes to 31 * 0 + 0 = 0.
        var result = countryCode?.hashCode() ?: 0
        result = 31 * result + (fences?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryFenceInfo) return false

        if (countryCode != other.countryCode) return false
        if (fences != other.fences) return false

        return true
    }
}
