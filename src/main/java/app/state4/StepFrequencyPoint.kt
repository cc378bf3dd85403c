/*
 * A single step-frequency sample; Gson reads timestamp and stepFrequency from the keys "time" and
 * "value".
 */
package app.state4

import com.google.gson.annotations.SerializedName

data class StepFrequencyPoint(
    @SerializedName("time")
    val timestamp:Long,
    @SerializedName("value")
    val stepFrequency:Float,
    val stepCount:Int,
    val stepInterval:Float,
    val level:String
)
