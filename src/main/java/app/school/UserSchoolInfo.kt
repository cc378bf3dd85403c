/*
 * Gson model of a joined school and its nullable entry count.
 */
package app.school

import com.google.gson.annotations.SerializedName

data class UserSchoolInfo(
    @SerializedName("schoolInfo")
    val schoolInfo: SchoolInfo? = null,
    @SerializedName("entryCount")
    val entryCount: Int? = null
)
