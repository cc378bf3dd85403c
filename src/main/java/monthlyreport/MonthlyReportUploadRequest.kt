/*
 * Gson request body that pairs a year and month with a file key.
 */
package monthlyreport

import com.google.gson.annotations.SerializedName

data class  MonthlyReportUploadRequest(
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("fileKey")
    val fileKey: String,
)
