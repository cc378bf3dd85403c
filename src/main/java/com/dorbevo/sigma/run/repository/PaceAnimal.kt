package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 配速对应动物配置
 */
@Keep
data class PaceAnimal(
    @SerializedName("animalName")
    val animalName: String? = null,
    @SerializedName("animalIconUrl")
    val animalIconUrl: String? = null,
    @SerializedName("minPace")
    val minPace: Int? = null,
    @SerializedName("maxPace")
    val maxPace: Int? = null
)
