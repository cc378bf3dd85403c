/*
 * Holds one training day that Gson builds from JSON, where every mapped field is nullable or has a
 * default, so absent keys leave null, 0 or false. `cacheKey` joins `date` and `type` into one
 * string, and a null part appears as the text "null". `isPendingOn` combines `date`, `status`,
 * `isRest` and `noteStruct` against a caller-supplied reference date to decide whether the day
 * still awaits training.
 */
package app.plan

import com.google.gson.annotations.SerializedName

/**
 * 训练日数据，由 Gson 按 [SerializedName] 解析。
 *
 * 名称与 JSON 键不同的字段：
 * - "sessionStatus" → [status]
 * - "scoreRatio"    → [trainingProgress]
 */
data class TrainingDay(
    @SerializedName("planId") val planId: String? = null,
    @SerializedName("dayId") val dayId: String? = null,
    @SerializedName("planStatus") val planStatus: Int? = null,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("weekdayLabel") val weekdayLabel: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("colorKey") val colorKey: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("distanceKm") val distanceKm: Float? = null,
    @SerializedName("durationMin") val durationMin: Int? = null,
    @SerializedName("paceRange") val paceRange: String? = null,
    @SerializedName("isRest") val isRest: Boolean? = null,
    @SerializedName("restAdvice") val restAdvice: String? = null,
    @SerializedName("sigAdvice") val sigAdvice: String? = null,
    @SerializedName("sessionStatus") val status: String? = null,
    @SerializedName("aqiProgress") val aqiProgress: Float? = null,
    @SerializedName("sleepProgress") val sleepProgress: Float? = null,
    @SerializedName("bodyReadiness") val bodyReadiness: Float? = null,
    @SerializedName("isSick") val isSick: Boolean? = null,
    @SerializedName("isMenstrual") val isMenstrual: Boolean? = null,
    @SerializedName("weather") val weather: String? = null,
    @SerializedName("temperature") val temperature: Int? = null,
    @SerializedName("weatherCoding") val weatherCoding: String? = null,
    @SerializedName("aqi") val aqi: String? = null,
    @SerializedName("aqiLevel") val aqiLevel: Int? = null,
    @SerializedName("aqiDetail") val aqiDetail: String? = null,
    @SerializedName("completionScore") val completionScore: Int? = null,
    @SerializedName("scoreRatio") val trainingProgress: Float? = null,
    @SerializedName("typeEn") val typeEn: String? = null,
    @SerializedName("trainingSummary") val trainingSummary: String? = null,
    @SerializedName("poi") val poi: String? = null,
    @SerializedName("noteStruct") val noteStruct: NoteStruct? = null,
    @SerializedName("sessions") val sessions: Sessions? = null,
    @SerializedName("completedRun") val completedRun: CompletedRun? = null,
    @SerializedName("iconList") val iconList: List<NoteIcon>? = null,
    @SerializedName("stageIndex") val stageIndex: Int? = null,
    @SerializedName("bindButtonStatus") val bindButtonStatus: Int = 0,
    @SerializedName("showCheckIn") val showCheckIn: Boolean = false,
    @SerializedName("hasCheckedIn") val hasCheckedIn: Boolean = false,
    @SerializedName("healthRecord") val healthRecord: HealthRecord? = null,
) {
    /**
     * 由 date 与 type 组成的键，形如 "date-type"。
     */
    val cacheKey: String get() = "${date}-${type}"

    /**
     * 是否处于“待进行”状态。
     *
     * 判定规则（全部满足时为 true）：
     * - 日期 >= 参考日期（按字符串比较，日期为空时视为 ""）
     * - sessionStatus 为 null 或 pending
     * - isRest 为 false
     * - 不属于：参考日期非空白、日期晚于参考日期且 noteStruct 不为 null
     */
    fun isPendingOn(referenceDate: String): Boolean {
        // A null date becomes the empty string, which sorts below any non-empty reference, so an
        // undated day can only be pending when the reference is also empty.
        val d = date.orEmpty()
        // Excludes days strictly after the reference that carry a `noteStruct`; a blank reference
        // turns this exclusion off. The comparison is lexicographic, character by character, so
        // "10" sorts before "9" and ordering follows the calendar only when both strings share one
        // fixed-width format.
        val isFuture = !referenceDate.isBlank() && d > referenceDate && noteStruct != null
        // `isRest == false` treats a null `isRest` as not pending, and `status` must be exactly
        // "pending" or null. With a non-blank reference, a pending day is either the reference day
        // itself or a later day without a `noteStruct`.
        return d >= referenceDate && (status == "pending" || status == null) && isRest == false && !isFuture
    }
}
