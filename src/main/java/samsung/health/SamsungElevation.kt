package samsung.health

import com.google.gson.annotations.SerializedName

/**
 * 爬升
 *
 * @property gain 总爬升
 * @property loss 总下降
 * @property max 最大海拔
 * @property min 最低海拔
 */
data class SamsungElevation(
    @SerializedName("gain")
    val gain: Int? = null,
    @SerializedName("loss")
    val loss: Int? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("min")
    val min: Int? = null
)
