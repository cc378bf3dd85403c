/*
 * Holds the broadcast configuration that the server sends, decoded by Gson through the
 * @SerializedName keys. The top-level fields carry the per-category configs, the pull rules, the
 * TTS speaker and model, and the timeout and upload-interval figures. Each PullRuleDto's config is
 * decoded by RuleConfigDtoDeserializer, which accepts either a nested JSON object or a string
 * holding one. Any other shape, and any parse failure, becomes null. RuleConfigDto reads the JSON
 * key threshold into paceThreshold, so the Kotlin name and the wire name differ.
 */
package com.dorbevo.sigma.voice.service.bean.response

import broadcast3.BroadcastCategoryConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * 播报配置响应
 *
 * 来自服务器的播报配置信息，包含播报策略、内容开关、TTS参数等。
 *
 * @property stateAwareness 状态感知播报配置
 * @property poiInfo POI信息播报配置
 * @property runningKnowledge 跑步知识播报配置
 * @property pullRules 服务器拉取规则列表
 * @property metronomeEnabled 是否启用节拍器功能
 * @property ttsParam TTS语音合成参数
 * @property broadcastTimeoutMs 播报请求超时时间（毫秒）
 * @property realtimeUploadIntervalMeters 实时上报间隔（米）
 * @property realtimeUploadIntervalSeconds 实时上报间隔（秒）
 * @property realtimeAudioExpireMs 实时上报音频过期时间（毫秒）
 */
data class BroadcastConfigResponse(
    /**
     * 状态感知播报配置（跑步状态相关播报）
     */
    @SerializedName("stateAwareness") val stateAwareness: BroadcastCategoryConfig? = null,

    /**
     * POI信息播报配置（兴趣点信息播报）
     */
    @SerializedName("poiInfo") val poiInfo: BroadcastCategoryConfig? = null,

    /**
     * 跑步知识播报配置（跑步技巧和知识播报）
     */
    @SerializedName("runningKnowledge") val runningKnowledge: BroadcastCategoryConfig? = null,

    /**
     * 拉取规则列表
     */
    @SerializedName("pullRules") val pullRules: List<PullRuleDto>? = emptyList(),

    /**
     * 是否启用节拍器功能
     */
    @SerializedName("metronomeEnabled") val metronomeEnabled: Boolean = true,

    /**
     * TTS（文字转语音）参数配置
     */
    @SerializedName("ttsParam") val ttsParam: TTSParam? = null,

    /**
     * 播报请求超时时间（毫秒）
     */
    @SerializedName("broadcastTimeoutMs") val broadcastTimeoutMs: Long = 5000,

    /**
     * 实时跑步数据上报间隔（米）
     */
    @SerializedName("realtimeUploadIntervalMeters") val realtimeUploadIntervalMeters: Int = 100,

    /**
     * 实时跑步数据上报间隔（秒）
     */
    @SerializedName("realtimeUploadIntervalSeconds") val realtimeUploadIntervalSeconds: Int = 5,

    /**
     * 实时上报音频的过期时间（毫秒），默认20秒
     */
    @SerializedName("realtimeAudioExpireMs") val realtimeAudioExpireMs: Long = 20000,
) {
    /**
     * 服务器拉取规则数据传输对象
     *
     * @property ruleId 规则唯一标识
     * @property type 规则类型
     * @property priority 规则优先级
     * @property config 规则配置
     */
    data class PullRuleDto(
        /**
         * 规则唯一标识
         */
        @SerializedName("ruleId") val ruleId: String = "",

        /**
         * 规则类型
         */
        @SerializedName("type") val type: String = "",

        /**
         * 规则优先级
         */
        @SerializedName("priority") val priority: Int = 99,

        /**
         * 规则配置，包含拉取间隔、触发阈值等参数
         */
        @SerializedName("config")
        @JsonAdapter(RuleConfigDtoDeserializer::class)
        val config: RuleConfigDto? = null,
    )

    /**
     * 拉取规则配置数据传输对象
     *
     * 包含各种拉取策略的具体参数配置。
     *
     * @property interval 拉取间隔
     * @property minTrigger 最小触发值
     * @property thresholds 触发阈值列表
     * @property windowKm 窗口大小（千米）
     * @property paceThreshold 配速阈值
     */
    data class RuleConfigDto(
        /**
         * 拉取间隔
         */
        @SerializedName(value = "interval") val interval: Int = 0,

        /**
         * 最小触发值
         */
        @SerializedName(value = "minTrigger") val minTrigger: Int = 0,

        /**
         * 触发阈值列表
         */
        @SerializedName(value = "thresholds") val thresholds: List<Int>? = emptyList(),

        /**
         * 窗口大小（千米）
         */
        @SerializedName(value = "windowKm") val windowKm: Double = 0.0,

        /**
         * 配速阈值，对应JSON字段threshold
         */
        @SerializedName("threshold") val paceThreshold: Int = 0,
    )

    /**
     * RuleConfigDto自定义反序列化器
     *
     * config字段既可能是JSON对象，也可能是包含JSON对象的字符串。
     */
    class RuleConfigDtoDeserializer : JsonDeserializer<RuleConfigDto?> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): RuleConfigDto? {
            // A config key that holds JSON null yields null straight away, before any type checks.
            if (json == null || json.isJsonNull) {
                return null
            }
            // Exceptions from reparsing the string or from the nested deserialize call are caught
            // below and turned into null. One example is a non-numeric interval value.
            return try {
                // Only two shapes are accepted: an object and a string. Numbers, booleans and
                // arrays fall to the else branch and give null.
                when {
                    // Object form, for example {"interval":3}, is handed back to the context for
                    // reflective decoding. The adapter sits on the field and not on the
                    // RuleConfigDto class, so this call does not loop back into this deserializer.
                    // With a null context the result is null.
                    json.isJsonObject -> {
                        // config是JSON对象
                        context?.deserialize<RuleConfigDto>(json, RuleConfigDto::class.java)
                    }

                    // String form, for example "{\"interval\":3,\"threshold\":360}", carries the
                    // config as escaped JSON text. That text must be parsed a second time.
                    json.isJsonPrimitive && json.asJsonPrimitive.isString -> {
                        // config是JSON字符串，需要再次解析
                        val jsonString = json.asString
                        // An empty or whitespace-only string gives null without attempting to
                        // parse.
                        if (jsonString.isNullOrBlank()) {
                            null
                        } else {
                            // Malformed text makes parseString throw, and the catch below turns
                            // that into null.
                            val jsonObject = JsonParser.parseString(jsonString)
                            // A string that holds valid JSON but not an object gives null.
                            // Examples are "5" and "[1,2]".
                            if (jsonObject.isJsonObject) {
                                // Decodes the reparsed object the same way as the object form. In
                                // this example, threshold 360 ends up in paceThreshold.
                                context?.deserialize<RuleConfigDto>(
                                    jsonObject,
                                    RuleConfigDto::class.java
                                )
                            } else {
                                null
                            }
                        }
                    }
                    else -> null
                }
            } catch (e: Exception) {
                // 解析失败，返回null
                null
            }
        }
    }

    /**
     * TTS语音合成参数配置
     *
     * 配置文字转语音合成的相关参数，包括发音人和TTS模型。
     *
     * @property speaker 发音人标识
     * @property ttsModel TTS模型标识
     */
    data class TTSParam(
        /**
         * 发音人标识（默认 fangfang）
         */
        @SerializedName("speaker") val speaker: String = "fangfang",

        /**
         * TTS模型标识（默认 fireredtts-1.0）
         */
        @SerializedName("ttsModel") val ttsModel: String = "fireredtts-1.0",
    )
}
