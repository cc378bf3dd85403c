/*
 * Request body holding the country codes the caller already has fences for, written under the JSON
 * key hasFenceCountryCodes.
 */
package app.callaren

import com.google.gson.annotations.SerializedName

class CountryBoundaryRequest(cachedCountryCodes: List<String> = emptyList()) {

    @SerializedName("hasFenceCountryCodes")
    private val cachedCountryCodes: List<String> = cachedCountryCodes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryBoundaryRequest) return false

        if (cachedCountryCodes != other.cachedCountryCodes) return false

        return true
    }

    override fun hashCode(): Int {
        return cachedCountryCodes.hashCode()
    }

    override fun toString(): String {
        return "CountryBoundaryRequest(cachedCountryCodes=$cachedCountryCodes)"
    }
}
