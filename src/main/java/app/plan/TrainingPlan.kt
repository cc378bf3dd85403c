/*
 * Holds one training plan as parsed from JSON by Gson, where each property is bound to the key
 * named in its SerializedName annotation rather than to its Kotlin name. Every property is
 * nullable and defaults to null, so a key absent from the JSON leaves that property null. Nested
 * objects such as progress, stages and growth data come in as their own types.
 */
package app.plan

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "FAQ" is uppercase but maps to the lowercase property faq. Because typeLegend is a
 * List of Any, Gson fills it with generic values such as maps, strings or doubles instead of typed
 * objects.
 */
data class TrainingPlan(
    @SerializedName("planId")
    val planId: String? = null,
    @SerializedName("planName")
    val planName: String? = null,
    @SerializedName("planType")
    val planType: String? = null,
    @SerializedName("planStatus")
    val planStatus: Int? = null,
    @SerializedName("planDescription")
    val planDescription: String? = null,
    @SerializedName("creationRationale")
    val creationRationale: String? = null,
    @SerializedName("projectOverview")
    val projectOverview: String? = null,
    @SerializedName("planIntro")
    val planIntro: String? = null,
    @SerializedName("targetBgImgUrl")
    val targetBgImgUrl: String? = null,
    @SerializedName("difficulty")
    val difficulty: Int? = null,
    @SerializedName("difficultyMedalUrl")
    val difficultyMedalUrl: String? = null,
    @SerializedName("activityTagUrl")
    val activityTagUrl: String? = null,
    @SerializedName("selectedWeekdays")
    val selectedWeekdays: List<Int>? = null,
    @SerializedName("runsPerWeek")
    val runsPerWeek: Int? = null,
    @SerializedName("startDate")
    val startDate: String? = null,
    @SerializedName("endDate")
    val endDate: String? = null,
    @SerializedName("FAQ")
    val faq: String? = null,
    @SerializedName("totalProgressPct")
    val totalProgressPct: Float? = null,
    @SerializedName("completedSessions")
    val completedSessions: Int? = null,
    @SerializedName("totalSessions")
    val totalSessions: Int? = null,
    @SerializedName("kmProgress")
    val kmProgress: Progress? = null,
    @SerializedName("caloriesProgress")
    val caloriesProgress: Progress? = null,
    @SerializedName("keyMetric")
    val keyMetric: KeyMetric? = null,
    @SerializedName("overview")
    val overview: Overview? = null,
    @SerializedName("typeLegend")
    val typeLegend: List<Any>? = null,
    @SerializedName("stages")
    val stages: List<Stage>? = null,
    @SerializedName("growthData")
    val growthData: GrowthData? = null
) {
    // The JvmStatic annotation lets Java code call TrainingPlan.copyWithStages directly, without
    // named copy arguments. Passing null clears the stages. The copy is shallow, so every other
    // property still refers to the same objects as the original plan.
    companion object {
        /** Copy of the plan with its stages replaced. */
        @JvmStatic
        fun copyWithStages(plan: TrainingPlan, stages: List<Stage>?): TrainingPlan = plan.copy(stages = stages)
    }
}
