package app.speech2

import com.google.gson.annotations.SerializedName

/**
 * ASR 返回的识别信息。
 *
 * @property text 识别出的文字
 * @property lan 识别的语言
 * @property region 区域
 * @property confidence 识别置信度
 * @property hasSpeech 是否包含语音
 * @property duration 音频时长（秒）
 */
data class AsrInfo(
    @SerializedName("text") val text: String?,
    @SerializedName("lang") val lan: String?,
    @SerializedName("region") private val region: String?,
    @SerializedName("confidence") private val confidence: Float?,
    @SerializedName("has_speech") private val hasSpeech: Boolean?,
    @SerializedName("dur_s") private val duration: Float?,
)
