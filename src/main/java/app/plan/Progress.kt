/*
 * Pairs done and total amounts; no ratio is computed here.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class Progress(
    @SerializedName("done")
    val done: Float? = null,
    @SerializedName("total")
    val total: Float? = null,
)
