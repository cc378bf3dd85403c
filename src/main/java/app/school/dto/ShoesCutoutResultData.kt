/*
 * Holds the parsed reply of a shoe cutout request: one nested record under the cutoutResult key,
 * or null when it is absent.
 */
package app.school.dto

import com.google.gson.annotations.SerializedName

data class ShoesCutoutResultData(
    @SerializedName("cutoutResult")
    var cutoutResult: CutoutResult?
) {
    /**
     * Only uploadRecordId and processStatus have non-null types; all other fields may be null.
     * Every field is a var, so a parsed record can be changed in place.
     */
    data class CutoutResult(
        @SerializedName("uploadRecordId")
        var uploadRecordId: Long,
        @SerializedName("processStatus")
        var processStatus: Int,
        @SerializedName("originFileKey")
        var originFileKey: String?,
        @SerializedName("finalFileKey")
        var finalFileKey: String?,
        @SerializedName("finalPicUrl")
        var finalPicUrl: String?,
        @SerializedName("brandName")
        var brandName: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("retireMileage")
        var retireMileage: Long?,
        @SerializedName("applyDesc")
        var applyDesc: String?,
        @SerializedName("failReason")
        var failReason: String?,
        @SerializedName("scenario")
        var scenario: String?,
        @SerializedName("terrain")
        var terrain: String?
    )
}
