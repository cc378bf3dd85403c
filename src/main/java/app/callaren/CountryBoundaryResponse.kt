/*
 * Response wrapping a nullable list of CountryFenceInfo. Equality compares the lists element by
 * element through CountryFenceInfo.equals.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class CountryBoundaryResponse {
    @SerializedName("countryFenceList")
    val countryFenceList: List<CountryFenceInfo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryBoundaryResponse) return false

        if (countryFenceList != other.countryFenceList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0 while an empty list hashes to 1, so null and empty stay distinct
        // in both hashCode and equals.
        return countryFenceList?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CountryBoundaryResponse(countryFenceList=$countryFenceList)"
    }
}
