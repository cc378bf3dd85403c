/*
 * Paged query body with private fields, read through serialization and the generated equals and
 * toString; limit defaults to 10.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SelsaRixRequest constructor(
    @SerializedName("limit") private val limit: Int = 10,
    @SerializedName("cursorIndex") private val cursorIndex: String? = null,
    @SerializedName("cityName") private val cityName: String? = null
)
