/*
 * Join-school result whose school info and redirect URL may each be null.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class JoinSchoolResponse(
    @SerializedName("schoolInfo")
    val schoolInfo: SchoolInfo? = null,
    @SerializedName("redirectUrl")
    val redirectUrl: String? = null
)
