package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 笔记信息表情配置
 */
@Keep
data class NoteEmojiConfigResponse(
    @SerializedName("paceAnimal")
    val paceAnimal: PaceAnimalConfig? = null,

    @SerializedName("intensityLevel")
    val intensityLevel: IntensityLevelConfig? = null,

    @SerializedName("calorieFood")
    val calorieFood: CalorieFoodConfig? = null
)
