/*
 * A record of one React Native load phase that Gson can serialize: stage code, success flag, error
 * code, error message and extra JSON text. getMeasurementName always returns the same measurement
 * name.
 */
package com.lorvodex.rn.tracker

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RevanLoadPhaseTrack(
    @SerializedName("rnStage") var rnStage: String? = "",

    @SerializedName("isSuccess") var isSuccess: Int? = 0,
    @SerializedName("errorCode") var errorCode: String? = "",
    @SerializedName("errorMsg") var errorMsg: String? = "",
    @SerializedName("extraInfo") var extraInfo: String? = ""

) {
    fun getMeasurementName(): String {
        return "rn_load_phase_track"
    }

}
